// Stand-in for the support library's FragmentTransaction: hands on to android.app.FragmentTransaction, replacing into the view with id name "container".
package android.support.v4.app;

import android.app.Activity;

public class FragmentTransaction {
    private final Activity activity;
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(Activity activity, android.app.FragmentTransaction transaction) {
        this.activity = activity;
        this.transaction = transaction;
    }

    public FragmentTransaction a(Fragment fragment) {
        int container = activity.getResources().getIdentifier("container", "id", activity.getPackageName());
        transaction.replace(container, fragment);
        return this;
    }

    public FragmentTransaction a() {
        transaction.addToBackStack(null);
        return this;
    }

    public int c() {
        return transaction.commit();
    }

    public int d() {
        return transaction.commitAllowingStateLoss();
    }
}
