package com.skt.pdf.styletag.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import android.app.Instrumentation;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.MainTabActivity;
import com.skt.pdf.styletag.activity.SettingActivity;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.SettingInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Hashtable;

/**
 * The setting tab of a logged-in member, opened as the app opens it (MainTabActivity with TAB
 * "setting"), and the screens or device apps it starts for a result: the result goes back to
 * SettingActivity (the tab's activity) while the tabs are paused, and the tabs resume after it.
 */
class SettingTab {

	final Context context = RuntimeEnvironment.getApplication();
	final AppHost host = new AppHost();
	final String mem;
	final MainTabActivity main;
	final SettingActivity setting;
	private ShadowActivity.IntentForResult started;

	/** Logs the account in (Facebook) and opens its setting tab. */
	SettingTab(String account, String nickname) throws Exception {
		this(login(account, nickname));
	}

	/** Opens the setting tab of a member the server knows, logged in on the device. */
	SettingTab(String memNo) {
		mem = memNo;
		((StyletagGlobalAppData) context).setLoginId(mem);
		SettingInfo.setLogin(context, mem);
		main = (MainTabActivity) host.start(new Intent(context, MainTabActivity.class).putExtra("TAB", "setting"));
		setting = (SettingActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	private static String login(String account, String nickname) throws Exception {
		Context context = Servers.app();
		return Servers.login(context, account, nickname);
	}

	/** Logs another member in at the server only; this member stays logged in on the device. */
	String member(String account, String nickname) throws Exception {
		String other = Servers.login(context, account, nickname);
		((StyletagGlobalAppData) context).setLoginId(mem);
		SettingInfo.setLogin(context, mem);
		return other;
	}

	/** Clicks a view of the tab; returns the intent it started for a result (the tabs pause). */
	Intent click(int id) {
		setting.findViewById(id).performClick();
		return started();
	}

	/** The intent the tab has just started for a result (the tabs pause); null when none. */
	Intent started() {
		AppHost.settle(100);
		started = shadowOf(setting).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started == null)
			return null;
		new Instrumentation().callActivityOnPause(main);
		return started.intent;
	}

	/** Clicks a view that opens one of the app's screens for a result; returns that screen. */
	<T extends Activity> T open(int id, Class<T> screen) {
		return Robolectric.buildActivity(screen, click(id)).setup().get();
	}

	/** The screen has finished: its result goes back to the tab. */
	void back(Activity screen) {
		AppHost.settle(100);
		result(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** What the screen or device app hands back; the tabs resume and the tab reloads. */
	void result(int resultCode, Intent data) {
		shadowOf(setting).internalCallDispatchActivityResult(null, started.requestCode, resultCode, data);
		new Instrumentation().callActivityOnResume(main);
		AppHost.settle(1000);
	}

	String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	Hashtable<String, Object> job(String name, String... keyValues) {
		return Servers.job(context, name, keyValues);
	}

	/** A value of the member's own settings at the server. */
	String info(String key) {
		return (String) job("userInfo", "mem_no", mem).get(key);
	}
}
