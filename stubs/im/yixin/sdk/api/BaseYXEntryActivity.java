// Stand-in for the Yixin SDK's entry activity base: the SDK's API (from a()) hands the started
// intent's request or response to the subclass.
package im.yixin.sdk.api;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseYXEntryActivity extends Activity {

	protected abstract c a();

	public abstract void a(a_2 req);

	public abstract void a(b resp);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!a().a(getIntent(), this)) {
			finish();
		}
	}
}
