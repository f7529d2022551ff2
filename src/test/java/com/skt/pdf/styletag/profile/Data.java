package com.skt.pdf.styletag.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.activity.MainTabActivity;


/** The main tabs as these tests open them, and the views they look for. */
class Data {

	/** Starts the main tabs on a tab, as the app's own intents do, and returns that tab's activity. */
	static Activity tab(AppHost host, Context context, String tab) {
		MainTabActivity main = (MainTabActivity) host.start(new Intent(context, MainTabActivity.class).putExtra("TAB", tab));
		AppHost.settle(1000);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The first visible view under root whose text is text (or, for a TextView's parent, contains it). */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}
}
