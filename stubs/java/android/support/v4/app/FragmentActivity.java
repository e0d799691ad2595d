// Stand-in for the support library's FragmentActivity: an android.app.Activity whose getSupportFragmentManager() wraps its FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    /**
     * A new wrapper is made on every call, while the library's activity always returns the same
     * support manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(this);
    }
}
