/*
 * Drives the ApiScreen deck inside HomeActivity against the local API server. One test checks the
 * first deal of 50 cards and the day records. It then holds the server's answer so the sync can be
 * seen restoring progress that was wiped locally. The other tests tap the last card, whose unlock
 * rule shows in a dialog, and walk the four special cards at the end of the deck. Cards sit three
 * to a row, so card n is child n % 3 of row n / 3.
 */
package com.ralnevio.pay.redeem;

import static com.ralnevio.pay.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.pay.AppTests;
import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;
import com.ralnevio.pay.api.ApiClient;
import com.ralnevio.pay.api.ApiInterface;
import com.ralnevio.pay.model.Timestamp;
import com.ralnevio.pay.model.TimestampHolder;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ApiScreenTest {

    @Test
    public void dealsTheDeckRecordsTheDayAndSyncsTheProgress() throws Exception {
        AppTests.signedUpUser();
        // This is the count the sync carries. After the local value is set to 0, it must come back
        // as 7.
        CPApp.getStore().setScratchCount(7);
        // The answer is held until the local progress has been lost, so that SyncCallback restores it.
        CountDownLatch answer = new CountDownLatch(1);
        // The client is rebuilt from ApiClient.retrofit so the base URL and converters stay. Only
        // the OkHttp client changes, and its interceptor blocks every call on the latch.
        CPApp.apiService = ApiClient.retrofit.newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return chain.proceed(chain.request());
        }).build()).build().create(ApiInterface.class);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup cards = home.findViewById(R.id.lst_cards);
        // 50 cards at three to a row give 16 full rows plus one row of 2, so 17 rows.
        waitFor(() -> cards.getChildCount() == 17);
        assertEquals(50, CPApp.getStore().getScratchCards().size());
        assertEquals("Win $50", ((TextView) home.findViewById(R.id.txt_win)).getText().toString());
        // One entry in each of the five-day and two-day lists is the day's record made when the
        // deck opened.
        assertEquals(1, CPApp.getStore().getTimestamp5List().size());
        assertEquals(1, CPApp.getStore().getTimestamp2List().size());

        // Wiping the local state while the answer is held means only the server's reply can bring
        // these values back.
        CPApp.getStore().setScratchCount(0);
        CPApp.getStore().setTimestamp5List(new ArrayList<>());
        CPApp.getStore().setTimestamp2List(new ArrayList<>());
        // Releasing the latch lets the held request through. Its callback then writes back the
        // count of 7 and one record in each list.
        answer.countDown();
        waitFor(() -> CPApp.getStore().getScratchCount() == 7);
        assertEquals(1, CPApp.getStore().getTimestamp5List().size());
        assertEquals(1, CPApp.getStore().getTimestamp2List().size());
    }

    @Test
    public void aLockedCardShowsHowItUnlocksInARedDialog() {
        AppTests.signedUpUser();
        // Card 49, the last, needs 96 plays. A new user has none, so the card stays locked.
        ScratchFragmentTest.tapCard(49);

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.txt_msg);
        assertEquals("Unlocks after 96 plays", message.getText().toString());
        assertEquals(dialog.getContext().getColor(R.color.red), message.getCurrentTextColor());
        // The tap counts once on CPApp's counter even though no card opens.
        assertEquals(1, CPApp.getCounter());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void specialCardsUnlockByTheirRules() {
        AppTests.signedUpUser();
        // Starts CPApp's clock now, so getElapsedSeconds gives the reference time the records
        // below count back from.
        CPApp.startTimer(System.currentTimeMillis());
        long now = CPApp.getElapsedSeconds();
        ArrayList<TimestampHolder> fiveDays = new ArrayList<>();
        ArrayList<Timestamp> twoDays = new ArrayList<>();
        // Builds five records, one per day from five days back to yesterday, at 86400 seconds a
        // day. With now = N, the first record is N - 432000.
        for (int day = 5; day > 0; day--) {
            fiveDays.add(new TimestampHolder(now - day * 86400L));
        }
        // Two records, two days and one day back, meet the two-day card's rule.
        twoDays.add(new Timestamp(now - 2 * 86400L));
        twoDays.add(new Timestamp(now - 86400L));
        CPApp.getStore().setTimestamp5List(fiveDays);
        CPApp.getStore().setTimestamp2List(twoDays);
        // 96 plays meets the play-count card's rule, so every special card is open.
        CPApp.getStore().setScratchCount(96);

        HomeActivity home = ScratchFragmentTest.tapCard(49);
        // Cards 49 down to 46 must open with these prize types, in this order.
        String[] types = {"96counts", "2days", "5days", "dollar"};
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                // Back returns to the deck, which is rebuilt, so the card list is looked up again
                // on each round.
                home.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                ViewGroup cards = home.findViewById(R.id.lst_cards);
                waitFor(() -> cards.getChildCount() > 0);
                // Round i taps card 49 - i. For example, i = 2 taps card 47, which is child 2 of
                // row 15.
                int position = 49 - i;
                ((ViewGroup) cards.getChildAt(position / 3)).getChildAt(position % 3).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(types[i], ((ScratchFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).getPrizeType());
        }
    }
}
