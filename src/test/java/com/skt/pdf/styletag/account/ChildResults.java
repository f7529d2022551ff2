package com.skt.pdf.styletag.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Results for an activity inside MainTabActivity's tabs, as the platform hands them: a tab's
 * activity starts for a result through its parent, and the result goes back through the parent's
 * ActivityGroup to the child with that embedded id. Robolectric records no child for such a start
 * and dispatches past ActivityGroup, so the tab's activity never got it. As Instrumentation's
 * shadow (@Config(shadows = ChildResults.class)) this keeps the child and request code of each
 * start; deliver() hands a finished activity's result to that child, before AppHost.follow()
 * resumes the tabs.
 */
@Implements(Instrumentation.class)
public class ChildResults extends ShadowInstrumentation {

	private static final Map<Intent.FilterComparison, Object[]> started = new HashMap<Intent.FilterComparison, Object[]>();

	@Implementation
	@Override
	protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
			Intent intent, int requestCode, Bundle options) {
		String child = target == null ? null : (String) ReflectionHelpers.getField(target, "mEmbeddedID");
		if (child == null)
			return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
		started.put(new Intent.FilterComparison(intent), new Object[] { child, requestCode });
		return super.execStartActivity(who, contextThread, token, child, intent, requestCode, options);
	}

	/** Hands the result of done (finishing) to the tab's activity of tabs that started it. */
	public static void deliver(Activity tabs, Activity done) {
		Object[] start = started.remove(new Intent.FilterComparison(done.getIntent()));
		ReflectionHelpers.callInstanceMethod(Activity.class, tabs, "dispatchActivityResult", ClassParameter.from(String.class, start[0]),
				ClassParameter.from(int.class, start[1]), ClassParameter.from(int.class, shadowOf(done).getResultCode()),
				ClassParameter.from(Intent.class, shadowOf(done).getResultIntent()), ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
	}
}
