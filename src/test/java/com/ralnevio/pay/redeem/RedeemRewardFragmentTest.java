/*
 * Drives RedeemRewardFragment with a balance held both in the store and in database rows.
 * withPoints signs up a user, adds credit, checks that dbSum sees the same amount, and then shows
 * the fragment. The tests open the redeem dialog, fill it in and confirm. They check the deduction
 * in both places, the server's record and its refusal, a doubled tap, and leaving the screen while
 * the check or the answer is still pending.
 */
package com.ralnevio.pay.redeem;

import static com.ralnevio.pay.AppTests.waitFor;
import static com.ralnevio.pay.redeem.WinnersFragmentTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.ralnevio.pay.AppTests;
import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;
import com.ralnevio.pay.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedeemRewardFragmentTest {

    private static long dbSum() {
        // The array lets the callback write the sum from the task. -1 marks no answer yet, so
        // waitFor polls until the callback stores a value of 0 or more.
        long[] sum = {-1};
        new CPApp.SumTask(s -> sum[0] = s).execute();
        waitFor(() -> sum[0] >= 0);
        return sum[0];
    }

    private static RedeemRewardFragment withPoints(long points) {
        AppTests.signedUpUser();
        CPApp.getStore().addCredit(points);
        // The database must agree with the store before the fragment is shown.
        assertEquals(points, dbSum());
        return show(new RedeemRewardFragment());
    }

    private static void openRedeem(RedeemRewardFragment fragment) {
        fragment.getView().findViewById(R.id.img_google5).performClick();
        // The dialog is created only after an asynchronous step, so the field is polled.
        waitFor(() -> fragment.redeemDialog != null);
    }

    @Test
    public void tabsSwitchTierAndAShortBalanceShowsTheRedMessageWithItsBanner() {
        RedeemRewardFragment fragment = withPoints(0);
        View view = fragment.getView();
        // The $10 tab hides the $5 group and shows the $10 one, and going back to $5 shows it
        // again.
        view.findViewById(R.id.txt_10dollar).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.redeem5).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.redeem10).getVisibility());
        view.findViewById(R.id.txt_5dollar).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.redeem5).getVisibility());

        // With 0 points the balance is short, so a message with the earn_points text appears in
        // red along with a banner.
        view.findViewById(R.id.img_amazon5).performClick();
        waitFor(() -> fragment.messageText != null);
        assertEquals(fragment.getString(R.string.earn_points), fragment.messageText.getText().toString());
        assertEquals(fragment.getResources().getColor(R.color.red), fragment.messageText.getCurrentTextColor());
        // getRootView reaches the message dialog's own window, where the banner lives.
        View dialog = fragment.messageText.getRootView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_banner).getVisibility());

        dialog.findViewById(R.id.ad_close).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_banner).getVisibility());
        waitFor(() -> CPApp.getInstance().showBanner == 0);
    }

    @Test
    public void redeemFlagsAnEmptyNameThenDeductsTheCostWithAGreenMessage() throws Exception {
        // 25,000,000 points less the cost of 20,000,000 leaves 5,000,000, both in the store and in
        // the rows.
        RedeemRewardFragment fragment = withPoints(25000000L);
        openRedeem(fragment);
        fragment.emailEdit.setText("me@mail.example");
        // The name is left empty, so the click sets an error and sends nothing.
        fragment.redeemDialog.findViewById(R.id.txt_ok).performClick();
        assertNotNull(fragment.nameEdit.getError());

        fragment.nameEdit.setText("Me");
        fragment.redeemDialog.findViewById(R.id.txt_ok).performClick();
        waitFor(() -> fragment.messageDialog != null);
        assertEquals(5000000L, (long) CPApp.getStore().getCredit());
        assertEquals(5000000L, dbSum());
        assertTrue(fragment.messageDialog.isShowing());
        assertEquals(fragment.getResources().getColor(R.color.green), fragment.messageText.getCurrentTextColor());
        // The server must now hold exactly one redeem for this user.
        assertEquals(1, ((List<?>) CPApp.getApiService().redeemHistory(CPApp.getZenderNonce(),
                CPApp.getSignatureHash(), CPApp.getStore().getUser().id).execute().body().data).size());
    }

    @Test
    public void aRefusalShowsOnTheEmailFieldAndKeepsTheDialog() {
        RedeemRewardFragment fragment = withPoints(20000000L);
        User user = CPApp.getStore().getUser();
        // An id the server does not know makes it refuse the redeem.
        user.id = "unknown";
        CPApp.getStore().setUser(user);
        openRedeem(fragment);
        fragment.nameEdit.setText("Me");
        fragment.emailEdit.setText("me@mail.example");
        fragment.redeemDialog.findViewById(R.id.txt_ok).performClick();
        waitFor(() -> fragment.emailEdit.getError() != null);

        // The refusal text lands on the email field, and the dialog stays open for another try.
        assertEquals("Unknown user", fragment.emailEdit.getError().toString());
        assertTrue(fragment.redeemDialog.isShowing());
    }

    @Test
    public void aQuickSecondTapOpensNoSecondDialog() {
        RedeemRewardFragment fragment = withPoints(20000000L);
        // The second tap comes before the first tap's check has answered.
        fragment.getView().findViewById(R.id.img_google5).performClick();
        fragment.getView().findViewById(R.id.img_amazon5).performClick();
        // Called only for its wait, so the taps' pending work has run before the dialog is
        // cancelled.
        dbSum();
        fragment.redeemDialog.findViewById(R.id.txt_cancel).performClick();

        // After the cancel, no AlertDialog may still be showing. One would be if the second tap
        // had opened its own dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog && dialog.isShowing());
        }
    }

    @Test
    public void leavingBeforeTheCheckOrTheAnswerShowsNothingYetDeductsTheCost() {
        RedeemRewardFragment fragment = withPoints(20000000L);
        HomeActivity home = (HomeActivity) fragment.getActivity();
        fragment.getView().findViewById(R.id.img_google5).performClick();
        // The fragment is replaced before its check answers, so its dialog must never be created.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new ApiScreen()).commitAllowingStateLoss();
        home.getFragmentManager().executePendingTransactions();
        dbSum();
        assertNull(fragment.redeemDialog);

        // A new Home takes the place of the one a rotation would bring.
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        RedeemRewardFragment left = new RedeemRewardFragment();
        rotated.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, left).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        openRedeem(left);
        left.nameEdit.setText("Me");
        left.emailEdit.setText("me@mail.example");
        left.redeemDialog.findViewById(R.id.txt_ok).performClick();
        // The activity is torn down while the redeem is in flight. The cost is still taken,
        // bringing 20,000,000 down to 0, yet no message dialog is made.
        rotated.pause().stop().destroy();
        waitFor(() -> CPApp.getStore().getCredit() == 0);
        assertNull(left.messageDialog);
    }
}
