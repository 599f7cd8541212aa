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
		BackendServer server = BackendServer.start();
		server.reset();
		return server;
	}

	/** Registers a user on the stand-in through the app, which leaves it stored and logged in. */
	public static UserInfo register(String account, String password) throws InterruptedException {
		final UserInfo[] result = new UserInfo[1];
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
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			System.out.println("DUMP " + e.getKey().getName() + " " + e.getKey().getState());
			for (StackTraceElement el : e.getValue()) {
				System.out.println("DUMP     " + el);
			}
		}
		fail("timed out");
	}
}
