// Stand-in for the support library's Fragment: hands on to android.app.Fragment.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;

public class Fragment extends android.app.Fragment {
    public LayoutInflater aa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return false;
    }

    public final FragmentActivity k() {
        return (FragmentActivity) getActivity();
    }

    public final void n() {
        setHasOptionsMenu(true);
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final void e(Bundle args) {
        setArguments(args);
    }

    public final Resources l() {
        return getResources();
    }

    public final LayoutInflater f(Bundle savedInstanceState) {
        aa = getActivity().getLayoutInflater();
        return aa;
    }
}
