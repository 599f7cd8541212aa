package smc.ng;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Shadows;

import backend.BackendServer;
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
		fail("timed out");
	}
}
