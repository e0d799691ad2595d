/*
 * Opens the spin wheel from the first entry of the home menu and spins once. It checks that the
 * credit won is one of the values in array_wheel, that the spin count is 1, and that the points
 * text and the prize dialog show the same amount. A new user starts at 0, so the credit after one
 * spin equals the prize.
 */
package com.ralnevio.pay.redeem;

import static com.ralnevio.pay.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.pay.AppTests;
import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScratchFragment2Test {

    @Test
    public void aSpinPaysOnePrizeAndCountsTheSpin() {
        AppTests.signedUpUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup menu = home.findViewById(R.id.lst_menu);
        // All 15 rows must be laid out before row 0 can be clicked.
        waitFor(() -> menu.getChildCount() == 15);
        menu.getChildAt(0).performClick();
        // Idling runs the fragment transaction that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScratchFragment2);

        home.findViewById(R.id.btn_spin).performClick();
        long credit = CPApp.getStore().getCredit();
        // The wheel's entries are strings, so the credit is compared through String.valueOf.
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.array_wheel)).contains(String.valueOf(credit)));
        assertEquals(1, CPApp.getStore().getSpinCount());
        assertEquals(String.valueOf(credit), ((TextView) home.findViewById(R.id.txt_points)).getText().toString());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals("You won " + credit + " Points", message.getText().toString());
    }
}
