/*
 * Runs the launch path end to end under Robolectric with native graphics. It waits for Welcome to
 * start its successor, clicks through the guide screen if one is shown, and lets the main tabs
 * settle for three seconds. It then logs every visible text and renders the decor view to a PNG.
 * The @Config shadows take the place of Robolectric's own for TabHost and the package manager. The
 * ActivityThread field is set before any activity is built.
 */
package com.ng.start;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ng.activity.more.Welcome;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import smc.ng.TestSupport;
import smc.ng.xintv.a.R;

/**
 * The start command (see README): starts the backend stand-in, launches the launcher screen as the
 * system does, follows it through the guide to the main tabs, prints the text the screen shows and
 * writes target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TestSupport {

	/** Robolectric's TabHost shadows keep the specs and start nothing: these leave the real code to run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** SDK 35's activity launch asks the package manager for the SDK sandbox's package. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SandboxPackageManager extends ShadowApplicationPackageManager {
		@Implementation
		protected String getSdkSandboxPackageName() {
			// Any fixed name answers the query; nothing here checks the value.
			return "com.android.sdksandbox";
		}
	}

	@Test
	@Config(shadows = {RealTabHost.class, RealTabSpec.class, SandboxPackageManager.class})
	public void start() throws Exception {
		backend();
		// an embedded activity's launch needs the system context, which Robolectric leaves unset
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		show("Welcome", welcome);
		Intent next = waitForNext(welcome);
		// The next screen's class is read from the started intent's component. The intent itself
		// is passed on, so the screen sees the extras it was started with.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// guide_enter is present only on the guide screen, so its presence decides whether one
		// more hop is needed before the main tabs.
		if (screen.findViewById(R.id.guide_enter) != null) {
			show("Guide", screen);
			screen.findViewById(R.id.guide_enter).performClick();
			next = Shadows.shadowOf(screen).getNextStartedActivity();
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		// the main tabs embed the first tab's screen themselves (LocalActivityManager)
		long end = System.currentTimeMillis() + 3000;
		// Unlike waitFor, this loop has no exit condition. It idles the main looper every 50 ms
		// for the full three seconds, giving the embedded first-tab screen and its loads time to
		// run.
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		show(screen.getClass().getSimpleName(), screen);
		View tab = screen.findViewById(android.R.id.tabcontent);
		StringBuilder text = new StringBuilder();
		collect(tab, text);
		// The current tab's tag is printed before the tab content's text, so the output names
		// which tab was shown.
		System.out.println("[tab " + ((TabHost) screen.findViewById(android.R.id.tabhost)).getCurrentTabTag() + "]" + text);
		// 1080 by 1920 matches the sizes draw lays out to, so the bitmap covers exactly the drawn
		// area.
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		draw(screen.getWindow().getDecorView(), new Canvas(bitmap), 1920);
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Forces an exact measure and layout at 1080 wide and the given height before drawing, so the
	 * picture does not depend on any earlier layout pass.
	 */
	private static void draw(View root, Canvas canvas, int height) {
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, height);
		root.draw(canvas);
	}

	/** Lets the app's clock and background work run until the screen starts the next one. */
	private static Intent waitForNext(Activity activity) throws InterruptedException {
		// A one-element array lets the lambda hand back the intent it got. getNextStartedActivity
		// removes that intent from the queue, so it must be kept on the first success.
		final Intent[] next = new Intent[1];
		waitFor(() -> {
			// Advancing the looper clock by 100 ms each round lets delayed posts come due, not
			// just those already pending.
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	private static void show(String name, Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		System.out.println("[" + name + "]" + text);
	}

	private static void collect(View view, StringBuilder text) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so the output holds only shown strings, each prefixed by a
		// separator.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
