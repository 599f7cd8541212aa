/*
 * Static holder for one Context; getContext returns null until setContext runs.
 */
package smc.ng;

import android.content.Context;

public class AppContext {
    private static Context context = null;

    public static Context getContext() {
        return AppContext.context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

}
