package com.skt.pdf.styletag.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.SignInWebPage;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Hashtable;

import stubserver.SignInStandIn;

/**
 * The main tabs as the app opens them, with the servers from stubs/, and the steps of a login:
 * the login prompt, a provider's sign-in page, the nickname screen.
 */
class Account {

	final Context context = RuntimeEnvironment.getApplication();
	final StyletagGlobalAppData app = (StyletagGlobalAppData) context;
	final AppHost host = new AppHost();
	MainTabActivity tabs;

	Account() throws Exception {
		Servers.app();
		SignInStandIn.start();
	}

	/** A name no other test uses: letters then digits. */
	static String unique(String word) {
		return word + System.nanoTime() % 1000000000L;
	}

	MainTabActivity open(String tab) {
		tabs = (MainTabActivity) host.start(new Intent(context, MainTabActivity.class).putExtra("TAB", tab));
		return tabs;
	}

	/** The activity of the tab shown. */
	Activity tab() {
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps a tab button that needs a login and takes the prompt's "Sign in": the login screen. */
	Activity ask(int tabButton) {
		tabs.findViewById(tabButton).performClick();
		AppHost.settle(100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return host.follow();
	}

	/** Taps a view that opens a provider's sign-in page and approves it as account. */
	Activity signIn(Activity screen, int button, String account) throws Exception {
		screen.findViewById(button).performClick();
		Activity page = host.follow();
		SignInWebPage.approve(page, account);
		return page;
	}

	/** Types the nickname and confirms it on the nickname screen: the screen reached. */
	Activity nickname(Activity screen, String nickname) {
		((EditText) screen.findViewById(R.id.loginNicknameInput_EditText)).setText(nickname);
		AppHost.settle(300);
		screen.findViewById(R.id.nicknameInput_Button).performClick();
		return screen;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	Hashtable<String, Object> job(String name, String... keyValues) {
		return Servers.job(context, name, keyValues);
	}

	/** A value of the member's own settings at the server. */
	String info(String memNo, String key) {
		return (String) job("userInfo", "mem_no", memNo).get(key);
	}
}
