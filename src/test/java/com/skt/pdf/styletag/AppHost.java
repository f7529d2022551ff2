/*
 * Models the app's back stack under Robolectric as two parallel lists, activity controllers and
 * the intents that built them, so that when an activity finishes the intent that started it can be
 * handed back along with its result. start pushes the first intent and follow then loops: it
 * settles the main looper, pushes any in-app activity just started, and pops any top activity that
 * is finishing. chain grows with each push or out-of-app intent and is never trimmed. mapDataDir
 * must run before the app first touches its hard-coded data path; dump and screenshot read
 * whatever activity follow leaves on top.
 */
package com.skt.pdf.styletag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part under Robolectric: starts an activity, runs the main looper, follows each
 * activity the app starts (handing results back to the one below) until one stays.
 */
public class AppHost {

	/**
	 * Simple names of pushed activities and notes for intents that left the app, in the order
	 * seen; popping does not remove entries.
	 */
	public final List<String> chain = new ArrayList<String>();
	/**
	 * Index i here and index i in intents always belong to the same activity; push and pop change
	 * both together.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Intent> intents = new ArrayList<Intent>();

	/** The app hard-codes /data/data/<package>; on the host it is the app's own data folder. */
	public static void mapDataDir(Context context) throws Exception {
		Path link = Paths.get("/data/data/" + context.getPackageName());
		Path target = context.getDataDir().toPath();
		Files.createDirectories(target.resolve("databases"));
		Files.createDirectories(link.getParent());
		// An old link from an earlier run is removed first, since createSymbolicLink fails when
		// the path already exists.
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, target);
	}

	/** Runs the main looper, with the clock, while background work comes back to it. */
	public static void settle(long millis) {
		// Wall-clock deadline: each pass runs 100 ms of scheduled looper time, then sleeps 20 ms
		// so other threads can post back to the main looper.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public Activity start(Intent intent) {
		push(intent);
		return follow();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Follows started and finished activities until nothing changes. */
	public Activity follow() {
		Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
		// At most 50 rounds of 700 ms each, so follow gives up after roughly 35 seconds even if
		// activities keep starting.
		for (int round = 0; round < 50; round++) {
			settle(700);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				// Only one started intent is handled per round; a finishing top is checked only
				// once no start is pending.
				if (resolve(app, next)) {
					push(next);
				} else {
					chain.add("(outside the app: " + next + ")");
				}
				continue;
			}
			Activity top = top();
			if (top != null && top.isFinishing()) {
				pop();
				continue;
			}
			break;
		}
		return top();
	}

	private boolean resolve(Context context, Intent intent) {
		// An explicit intent counts only if it names this package; an implicit one is resolved and
		// given a component, because push loads the class by name.
		if (intent.getComponent() != null)
			return intent.getComponent().getPackageName().equals(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		if (info == null || !context.getPackageName().equals(info.activityInfo.packageName))
			return false;
		intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		return true;
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// A finishing top is left alone here; pop destroys it later.
			if (!stack.isEmpty() && !top().isFinishing())
				stack.get(stack.size() - 1).pause().stop();
			// setup takes the new activity through create, start and resume and makes it visible.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			stack.add(c);
			intents.add(intent);
			chain.add(cls.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private void pop() {
		ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
		Intent started = intents.remove(intents.size() - 1);
		// Kept before destroy so its result code and result intent can still be read below.
		Activity done = c.get();
		c.pause().stop().destroy();
		if (stack.isEmpty())
			return;
		ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
		try {
			shadowOf(below.get()).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		} catch (RuntimeException notForResult) {
			// started with startActivity: no result to hand back
		}
		// The activity below may finish while handling the result; it is then left for the next
		// follow round to pop instead of being resumed.
		if (!below.get().isFinishing())
			below.restart().resume();
	}

	/** The visible view tree, one line a view, with its id name, size and text. */
	public static String dump(View v) {
		StringBuilder sb = new StringBuilder();
		dump(v, "", sb);
		return sb.toString();
	}

	private static void dump(View v, String indent, StringBuilder sb) {
		// An invisible view and its whole subtree are left out.
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		try {
			// Views without a positive id, or whose id has no resource entry, print an empty name.
			id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		} catch (RuntimeException e) {
		}
		sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id).append(' ')
				.append(v.getWidth()).append('x').append(v.getHeight());
		if (v instanceof android.widget.TextView)
			sb.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
		sb.append('\n');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ", sb);
	}

	/** Writes a PNG of what the activity shows. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Width and height are raised to at least 1 because createBitmap rejects zero, as with a
		// decor view not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
