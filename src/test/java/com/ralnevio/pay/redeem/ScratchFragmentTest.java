/*
 * Plays scratch cards through HomeActivity: tapCard opens the deck and taps a card, and scratchAll
 * sweeps touch strokes over the whole cover. The tests check a normal card's payout, the card's
 * removal and the timed return to the deck, and that leaving early keeps the new screen. They also
 * check that won special cards reset the play count, and how the ad counter and interval decide
 * when an ad is logged. The main looper is idled by hand so that posted and delayed work runs.
 */
package com.ralnevio.pay.redeem;

import static com.ralnevio.pay.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.pay.AppTests;
import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ScratchFragmentTest {

    /** Opens the home deck and taps the card at the given position. */
    static HomeActivity tapCard(int position) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup cards = home.findViewById(R.id.lst_cards);
        waitFor(() -> cards.getChildCount() > 0);
        ((ViewGroup) cards.getChildAt(position / 3)).getChildAt(position % 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Scratches the whole cover with strokes as far apart as the touch radius. */
    static void scratchAll(View cover) {
        // Before layout the cover has width 0, and a stroke would cover nothing.
        waitFor(() -> cover.getWidth() > 0);
        long time = SystemClock.uptimeMillis();
        // Rows are 20 pixels apart, so a cover 100 high gets strokes at y = 0, 20, ..., 100, six
        // in all. Each stroke is a down, a move to the right edge and an up.
        for (int y = 0; y <= cover.getHeight(); y += 20) {
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, cover.getWidth(), y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, cover.getWidth(), y, 0));
        }
    }

    @Test
    public void scratchingPastTheThresholdPaysRemovesTheCardAndReturnsToTheDeck() {
        AppTests.signedUpUser();
        HomeActivity home = tapCard(0);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScratchFragment);
        View cover = home.findViewById(R.id.scratch_view);

        scratchAll(cover);

        assertTrue(ScratchFragment.revealed);
        // Card 0 pays 750 credit, and the database rows must sum to the same 750.
        assertEquals(750L, (long) CPApp.getStore().getCredit());
        // The scratched card leaves the deck, so 50 cards become 49.
        assertEquals(49, CPApp.getStore().getScratchCards().size());
        assertEquals(1, (int) CPApp.getStore().getScratchCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_score).getVisibility());
        AtomicInteger rows = new AtomicInteger();
        new CPApp.SumTask(rows::set).execute();
        waitFor(() -> rows.get() == 750);

        // After three seconds the app has gone back to the deck by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ApiScreen);
    }

    @Test
    public void leavingWithinASecondOfThePayoutKeepsTheScreenLeftTo() {
        AppTests.signedUpUser();
        HomeActivity home = tapCard(0);
        scratchAll(home.findViewById(R.id.scratch_view));
        // 700 ms after the payout is still inside the second before the return. The replace
        // happens first, and the delayed return must not undo it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new WinnersFragment()).commitAllowingStateLoss();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WinnersFragment);
    }

    @Test
    public void wonSpecialCardsStartTheirCounterAgain() {
        AppTests.signedUpUser();
        // 96 plays opens card 49. Scratching it pays 9000 and sets the play count back to 0.
        CPApp.getStore().setScratchCount(96);
        HomeActivity home = tapCard(49);
        scratchAll(home.findViewById(R.id.scratch_view));
        assertEquals(0, (int) CPApp.getStore().getScratchCount());
        assertEquals(9000L, (long) CPApp.getStore().getCredit());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup cards = home.findViewById(R.id.lst_cards);
        waitFor(() -> cards.getChildCount() > 0);
        ((ViewGroup) cards.getChildAt(46 / 3)).getChildAt(46 % 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scratchAll(home.findViewById(R.id.scratch_view));
        assertEquals(0.25f, CPApp.getStore().getDollar(), 0f);
        assertEquals(1L, (long) CPApp.getStore().getDollarCount());
        assertEquals(9000L, (long) CPApp.getStore().getCredit());
    }

    @Test
    public void adsFollowTheCounterAndTheInterval() {
        AppTests.signedUpUser();
        // With adMode 2 and the counter at 6, opening a card logs one ad under the tag checked
        // below and sets the counter back to 0.
        CPApp.getInstance().adMode = 2;
        CPApp.setCounter(6);
        HomeActivity home = tapCard(0);
        assertEquals(0, CPApp.getCounter());
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());

        // With adMode 1, an interval of 3 and the counter at 3, the next ScratchFragment logs a
        // second ad and resets the counter.
        CPApp.getInstance().adMode = 1;
        CPApp.getInstance().adInterval = 3;
        CPApp.setCounter(3);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new ScratchFragment()).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CPApp.getCounter());
        assertEquals(2, ShadowLog.getLogsForTag("StartAppAd").size());
    }
}
