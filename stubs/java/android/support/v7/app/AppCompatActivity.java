// Stand-in for the support library's AppCompatActivity: getDelegate() gives a delegate that hands on to the framework action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    public AppCompatDelegate getDelegate() {
        return new AppCompatDelegate();
    }

    public class AppCompatDelegate {
        public void setSupportActionBar(Toolbar toolbar) {
            setActionBar(toolbar);
        }

        /**
         * A null framework bar is still wrapped here, so later calls throw, while the library
         * returns null when there is no action bar.
         */
        public ActionBar getSupportActionBar() {
            return new ActionBar(getActionBar());
        }
    }

    public static class ActionBar {
        private final android.app.ActionBar bar;

        ActionBar(android.app.ActionBar bar) {
            this.bar = bar;
        }

        public void setDisplayHomeAsUpEnabled(boolean enabled) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }

        public void setDisplayShowTitleEnabled(boolean enabled) {
            bar.setDisplayShowTitleEnabled(enabled);
        }

        public void show() {
            bar.show();
        }
    }
}
