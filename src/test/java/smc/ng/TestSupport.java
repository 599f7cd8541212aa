/*
 * Shared helpers for the Robolectric tests. A single BackendServer is started for each class and
 * emptied for each test, and the account helpers go through AccountManager. The other helpers
 * build on waitFor to turn the app's asynchronous replies into ordered steps. Every helper that
 * waits runs the main looper itself, so callbacks posted to the main thread are delivered while
 * the test thread polls.
 */
package smc.ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.ng.custom.util.ValueCallback;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;
import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.UserInfo;
import smc.ng.db.AppDatabase;

/**
 * Base of the app's tests: starts the backend stand-in, waits for the app's background work and
 * ends the "process" after each test, so the database singletons start anew in the next one.
 */
public abstract class TestSupport {

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@After
	public void endProcess() {
		AppDatabase.getInstance().getHelper().close();
	}

	/** The running backend, emptied. */
	public static BackendServer backend() throws Exception {
		// Calling start again is how the running server is obtained here. reset then empties the
		// lists the tests fill.
		BackendServer server = BackendServer.start();
		server.reset();
		return server;
	}

	/** Registers a user on the stand-in through the app, which leaves it stored and logged in. */
	public static UserInfo register(String account, String password) throws InterruptedException {
		final UserInfo[] result = new UserInfo[1];
		// -1 marks that no answer has come; the callback's code replaces it.
		final AtomicInteger code = new AtomicInteger(-1);
		AccountManager.getInstance().register(RuntimeEnvironment.getApplication(), account, account, password,
				new ValueCallback<Integer, UserInfo>() {
					@Override
					public void onCallBack(Integer retCode, UserInfo user) {
						result[0] = user;
						code.set(retCode);
					}
				});
		waitFor(() -> code.get() != -1);
		// 2 is the code a successful register gives; any other code fails here, and the assertion
		// reports it.
		assertEquals(2, code.get());
		return result[0];
	}

	/** Logs in through the app with a password; returns AccountManager's result code. */
	public static int login(String account, String password) throws InterruptedException {
		final AtomicInteger code = new AtomicInteger(-1);
		AccountManager.getInstance().loginWithPassword(RuntimeEnvironment.getApplication(), account, password,
				new ValueCallback<Integer, UserInfo>() {
					@Override
					public void onCallBack(Integer retCode, UserInfo user) {
						code.set(retCode);
					}
				});
		waitFor(() -> code.get() != -1);
		return code.get();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The ten-second limit is wall-clock time, not looper time. Each round idles the looper,
		// checks the condition, then sleeps 20 ms so background threads can post their replies.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after idling, so a reply already queued is delivered before
			// the first check.
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// On timeout every thread's stack is printed before failing, to show where background work
		// is stuck.
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			System.out.println("DUMP " + e.getKey().getName() + " " + e.getKey().getState());
			for (StackTraceElement el : e.getValue()) {
				System.out.println("DUMP     " + el);
			}
		}
		fail("timed out");
	}

	/** Puts 40 comments ("第1条" to "第40条") on the stand-in for one content. */
	@SuppressWarnings("unchecked")
	public static void addFortyComments(BackendServer backend, int contentId, int contentType) {
		// Ids and contents run 1 to 40 in order, which the newest-first check in loadCommentPages
		// relies on.
		for (int i = 1; i <= 40; i++) {
			org.json.simple.JSONObject comment = new org.json.simple.JSONObject();
			comment.put("id", i);
			comment.put("contentId", contentId);
			comment.put("contentType", contentType);
			comment.put("userName", "观众");
			comment.put("content", "第" + i + "条");
			backend.comments.add(comment);
		}
	}

	/**
	 * Loads the 40 comments into a list of pages of 18 through its load-more footer: load more
	 * shows while more remain, and none is skipped or repeated, newest first.
	 */
	public static void loadCommentPages(android.widget.ListView list) throws InterruptedException {
		// 18 + 2 is one page of 18 comments plus two non-record adapter items, the last being the
		// load-more footer.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 18 + 2);
		android.view.View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(android.view.View.VISIBLE, more.getVisibility());
		// The same footer view is clicked for each page: the second page adds 18 comments, the
		// third only the remaining 4.
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 36 + 2);
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 40 + 2);
		// The short third page turns the footer gone, checked on that same view object.
		assertEquals(android.view.View.GONE, more.getVisibility());
		for (int i = 1; i <= 40; i++) {
			// Position 0 is not a comment, so positions 1 to 40 must hold 第40条 down to 第1条.
			assertEquals("第" + (41 - i) + "条", ((com.smc.pms.core.pojo.CommentInfo) list.getItemAtPosition(i)).getContent());
		}
	}
}
