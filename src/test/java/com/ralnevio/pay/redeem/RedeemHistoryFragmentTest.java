/*
 * Checks RedeemHistoryFragment against redeems made straight through the API with
 * WinnersFragmentTest.redeem. Two redeems of different type and amount must come back newest
 * first, with trailing zeros dropped from the amounts. The pending status must be red, and each
 * row's logo is chosen by type. A user with no redeems sees the empty text.
 */
package com.ralnevio.pay.redeem;

import static com.ralnevio.pay.AppTests.waitFor;
import static com.ralnevio.pay.redeem.WinnersFragmentTest.redeem;
import static com.ralnevio.pay.redeem.WinnersFragmentTest.show;
import static com.ralnevio.pay.redeem.WinnersFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.pay.AppTests;
import com.ralnevio.pay.R;
import com.ralnevio.pay.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedeemHistoryFragmentTest {

    @Test
    public void historyListsNewestFirstWithTrimmedAmountsRedPendingAndLogos() throws Exception {
        User user = AppTests.signedUpUser();
        // Type 11 comes first, then type 12. The checks below pair type 11 with the Google logo
        // and type 12 with the Amazon one.
        redeem(user, "10.00", user.name, 11);
        redeem(user, "5.0", user.name, 12);
        ViewGroup list = show(new RedeemHistoryFragment()).getView().findViewById(R.id.lst_history);
        waitFor(() -> list.getChildCount() == 2);

        // Rows are newest first: "5.0" comes back as $5 and "10.00" as $10.
        assertEquals("$5", text(list.getChildAt(0), R.id.txt_payout));
        assertEquals("$10", text(list.getChildAt(1), R.id.txt_payout));
        TextView status = list.getChildAt(0).findViewById(R.id.txt_status);
        assertEquals("Pending", status.getText().toString());
        assertEquals(list.getContext().getColor(R.color.red), status.getCurrentTextColor());
        assertEquals(R.drawable.ic_amazon, logo(list.getChildAt(0)));
        assertEquals(R.drawable.ic_google, logo(list.getChildAt(1)));
    }

    private static int logo(View row) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the logo is
        // compared by id.
        return shadowOf(((ImageView) row.findViewById(R.id.img_logo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void noHistoryShowsTheEmptyText() {
        AppTests.signedUpUser();
        View empty = show(new RedeemHistoryFragment()).getView().findViewById(R.id.txt_empty);
        // The empty text turns visible only once the empty answer has arrived.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
