// Stand-in for the support library's FragmentActivity: an android.app.Activity whose d() wraps its FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager d() {
        return new FragmentManager(this);
    }
}
