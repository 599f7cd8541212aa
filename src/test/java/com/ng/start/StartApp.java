package com.ng.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.activity.home.RecommendActivity;
import com.ng.activity.more.Welcome;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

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

	@Test
	public void start() throws Exception {
		backend();
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		show("Welcome", welcome);
		Intent next = waitForNext(welcome);
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		if (screen.findViewById(R.id.guide_enter) != null) {
			show("Guide", screen);
			screen.findViewById(R.id.guide_enter).performClick();
			next = Shadows.shadowOf(screen).getNextStartedActivity();
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		show(screen.getClass().getSimpleName(), screen);
		// Robolectric cannot embed activities in a TabHost (LocalActivityManager), so the first
		// tab's screen is started from the tab's intent and drawn into the tab content area.
		Activity tab = Robolectric.buildActivity(RecommendActivity.class, new Intent(screen, RecommendActivity.class))
				.setup().get();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		show("Tab1 " + tab.getClass().getSimpleName(), tab);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(screen.getWindow().getDecorView(), canvas, 1920);
		draw(tab.getWindow().getDecorView(), canvas, screen.findViewById(R.id.tab_indicator).getTop());
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void draw(View root, Canvas canvas, int height) {
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, height);
		root.draw(canvas);
	}

	/** Lets the app's clock and background work run until the screen starts the next one. */
	private static Intent waitForNext(Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> {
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
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
