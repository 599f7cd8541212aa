/*
 * Checks MyApplication's start-up, where one onCreate runs two start-up paths. One path stores the
 * running version and clears caches on upgrade. The other sets text sizes, starts AssertService
 * only when storage is mounted, and logs a stored user back in. restart simulates a new process by
 * closing the database helper and calling onCreate again on the same application object.
 */
package smc.ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.ng.core.AppConfig;
import com.ng.custom.util.PasswordEncoder;
import com.ng.custom.util.ValueCallback;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import smc.ng.activity.camera.service.AssertService;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.FavoriteManager;
import smc.ng.data.pojo.UserInfo;
import smc.ng.db.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

	private MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Starts the process again: a new database helper and the Application's start-up. Replies
	 * still under way are let in first, as a process that ends would not see them later.
	 */
	private void restart() throws InterruptedException {
		// The sleep lets replies still under way reach the looper queue. waitFor(() -> true) then
		// idles the looper once to deliver them before the helper closes.
		Thread.sleep(500);
		waitFor(() -> true);
		AppDatabase.getInstance().getHelper().close();
		app().onCreate();
	}

	@Test
	public void bothStartUpsRun() throws Exception {
		backend();
		MyApplication app = app();
		// com.ng's start-up stored the running version
		assertEquals(AppConfig.getVersionCode(app), AppConfig.getConfig(app).getInt("app-ver", 0));
		assertTrue(AppConfig.isMainProcess);
		// smc's start-up set the text sizes; the camera service starts only with storage mounted
		assertTrue(ApiHelper.textSizeLarge > ApiHelper.textSizeXXSmall);
		// Storage is not mounted at this point, so the first start-up started no service.
		assertNull(Shadows.shadowOf(app).getNextStartedService());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.onCreate();
		Intent service = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(AssertService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void upgradeClearsCachesOnce() throws Exception {
		backend();
		MyApplication app = app();
		File cached = new File(app.getCacheDir(), "old.bin");
		assertTrue(cached.createNewFile());
		app.onCreate();
		// A stored app-ver equal to the running version code leaves the cache alone. Setting it to
		// 0 makes the next start-up see an upgrade and empty the cache dir.
		assertTrue("same version keeps the cache", cached.exists());
		AppConfig.getConfig(app).putInt("app-ver", 0);
		app.onCreate();
		assertFalse("a new version clears it", cached.exists());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void storedUserLogsInAgainAtStart() throws Exception {
		BackendServer backend = backend();
		UserInfo user = register("13800000001", "secret");
		JSONObject favorite = new JSONObject();
		// A favourite on the backend for the registered user, so the start-up's favourite load has
		// one record to return.
		favorite.put("userId", user.getId());
		favorite.put("sectionId", 3);
		favorite.put("contentId", 42);
		favorite.put("contentType", 20000);
		favorite.put("contentName", "新闻");
		backend.favorites.add(favorite);

		restart();
		// Right after restart the user is not yet logged in, because the stored login is replayed
		// asynchronously against the backend.
		assertFalse(AccountManager.getInstance().isLoggedIn());
		waitFor(() -> AccountManager.getInstance().isLoggedIn());
		assertEquals("13800000001", AccountManager.getInstance().getCurrentUser().getAccount());
		assertEquals("the com.ng screens see the same user", "13800000001",
				com.ng.core.manager.UserSession.getInstance().getUser().getAccount());
		// the start-up stores loaded the user's favourites from the stand-in
		waitFor(() -> FavoriteManager.getInstance().remoteFavorites != null);
		assertEquals(42, FavoriteManager.getInstance().remoteFavorites.get(0).getContentId());
	}

	@Test
	public void storedUserWithRejectedPasswordStaysLoggedOut() throws Exception {
		backend();
		UserInfo user = register("13800000002", "secret");
		// The stored user now carries the encoded form of a password the backend never registered,
		// so the start-up replay must fail.
		user.setPassword(PasswordEncoder.encode("changed".getBytes()));
		user.setLoginType(0);
		assertTrue(AccountManager.getInstance().saveLoginUser(user));

		restart();
		// An explicit login with that password gives code 1, the same rejection the start-up
		// replay met.
		assertEquals("the stand-in rejects the stored password", 1, login("13800000002", "changed"));
		assertFalse(AccountManager.getInstance().isLoggedIn());
	}
}
