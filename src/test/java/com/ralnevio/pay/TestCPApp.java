/*
 * Resets the process-wide state before handing over to CPApp.onCreate. It clears the Retrofit
 * client, the ad manager, the counters, the record lists, the scratch flag and the elapsed time.
 * It also cancels the earlier application's Timer and drops PayDatabaseHelper's static instance.
 */
package com.ralnevio.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.ralnevio.pay.api.ApiClient;
import com.ralnevio.pay.redeem.ScratchFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

/**
 * The host's part. Robolectric installs the app unsigned, so the package gets a signature before
 * CPApp reads it; and as each test is a fresh start of the app, the statics that a new process
 * would start empty are emptied, and the clock of the test before is stopped.
 * Robolectric uses this class in place of CPApp by its name.
 */
public class TestCPApp extends CPApp {
    @Override
    public void onCreate() {
        // getInternalMutablePackageInfo edits the package record Robolectric keeps, so later
        // package-info reads return this signature.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("0a1b2c3d")};
        ApiClient.retrofit = null;
        AdManager.instance = null;
        CPApp.counter = 0;
        CPApp.timeRecords = new ArrayList<>();
        CPApp.otherRecords = new ArrayList<>();
        ScratchFragment.revealed = false;
        CPApp.elapsedSeconds = 0L;
        try {
            // instance is read before super.onCreate runs, so a non-null value comes from an
            // earlier start. The timer field is private, so reflection is used to reach it.
            if (CPApp.instance != null) {
                Field timer = CPApp.class.getDeclaredField("timer");
                timer.setAccessible(true);
                if (timer.get(CPApp.instance) != null) {
                    ((Timer) timer.get(CPApp.instance)).cancel();
                }
            }
            // Nulling the static field leaves PayDatabaseHelper holding no object from an earlier
            // test.
            Field helper = PayDatabaseHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field means the names used here no longer match the class, and failing the
            // start makes that visible at once.
            throw new IllegalStateException(e);
        }
        // Called last, so CPApp starts from the emptied state.
        super.onCreate();
    }
}
