/*
 * Runs the app from its launcher intent as a JUnit test, because Robolectric sets up an Android
 * environment only inside its test runner. main runs the nested Start class through JUnitCore,
 * prints each failure's trace and exits 0 or 1. Start maps the data folder, hands the launch
 * intent to AppHost, prints the activity chain, dumps the view tree when the dump property is set,
 * and writes target/screen.png.
 */
package com.skt.pdf.styletag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the manifest's launcher activity under Robolectric (the app's host), follows
 * the activities it starts until one stays, prints that chain and writes a PNG of the screen.
 */
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (org.junit.runner.notification.Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Native graphics mode makes the screenshot draw real pixels; the qualifiers fix the screen at
	 * 360 by 640 dp.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public static class Start {
		@Test
		public void start() throws Exception {
			Context context = RuntimeEnvironment.getApplication();
			// Mapped before launch, since the app reads its hard-coded data path from the first
			// activity on.
			AppHost.mapDataDir(context);
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			AppHost host = new AppHost();
			Activity reached = host.start(launch);
			System.out.println("activities: " + String.join(" -> ", host.chain));
			// Any value of the dump system property turns the dump on.
			if (System.getProperty("dump") != null)
				System.out.println(AppHost.dump(reached.getWindow().getDecorView()));
			File png = new File("target/screen.png");
			AppHost.screenshot(reached, png);
			System.out.println("screen: " + png.getPath());
		}
	}
}
