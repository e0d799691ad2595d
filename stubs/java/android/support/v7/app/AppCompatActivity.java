// Stand-in for the support library's AppCompatActivity: e() gives a delegate that hands on to the framework action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    public Delegate e() {
        return new Delegate();
    }

    public class Delegate {
        public void a(Toolbar toolbar) {
            setActionBar(toolbar);
        }

        public Bar a() {
            return new Bar(getActionBar());
        }
    }

    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        public void a(boolean enabled) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }

        public void a() {
            bar.setDisplayShowTitleEnabled(false);
        }

        public void d() {
            bar.show();
        }
    }
}
