// Stand-in for the support library's FragmentManager: hands on to the activity's android.app.FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    private final Activity activity;

    FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction a() {
        return new FragmentTransaction(activity, activity.getFragmentManager().beginTransaction());
    }

    public Fragment a(int id) {
        return (Fragment) activity.getFragmentManager().findFragmentById(id);
    }

    public void c() {
        activity.getFragmentManager().popBackStack();
    }

    public int d() {
        return activity.getFragmentManager().getBackStackEntryCount();
    }
}
