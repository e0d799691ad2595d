// Stand-in for the support library's FragmentManager: hands on to the activity's android.app.FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    private final Activity activity;

    FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity.getFragmentManager().beginTransaction());
    }

    /**
     * Searches the platform manager; the support library keeps its own fragments apart.
     */
    public Fragment findFragmentById(int id) {
        return (Fragment) activity.getFragmentManager().findFragmentById(id);
    }

    public void popBackStack() {
        activity.getFragmentManager().popBackStack();
    }

    public int getBackStackEntryCount() {
        return activity.getFragmentManager().getBackStackEntryCount();
    }
}
