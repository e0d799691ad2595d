/*
 * Robolectric tests of HomeActivity, each on a newly signed-up user. They cover the heading and
 * colors of the fifteen-row menu, opening and closing the drawer, and the one-time rate prompt and
 * its buttons. They also cover the rate, share, web-page, help and delete rows, with fallbacks
 * when no app handles an intent, the order of back presses, and account deletion on the server and
 * in the encrypted local records. Helpers open the drawer, click a row by index and unwrap chooser
 * intents.
 */
package com.ralnevio.pay;

import static com.ralnevio.pay.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.pay.model.User;
import com.ralnevio.pay.redeem.ApiScreen;
import com.ralnevio.pay.redeem.ProfileFragment;
import com.ralnevio.pay.redeem.ScratchFragment;
import com.ralnevio.pay.redeem.ScratchFragment2;
import com.ralnevio.pay.redeem.WinnersFragment;

import net.sqlcipher.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Rate targets: the store app's link first, then the web page when nothing handles that link.
     */
    private static final String MARKET = "market://details?id=com.ralnevio.pay";
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.ralnevio.pay";

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls the looper until all 15 menu rows exist, before any test touches the menu.
        waitFor(() -> menu(home).getChildCount() == 15);
        return home;
    }

    private static ViewGroup menu(HomeActivity home) {
        return home.findViewById(R.id.lst_menu);
    }

    private static void openDrawer(HomeActivity home) {
        // The drawer opens through the home options item, as the toolbar would deliver it.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(menu(home).isShown());
    }

    private static void clickRow(HomeActivity home, int row) {
        openDrawer(home);
        menu(home).getChildAt(row).performClick();
        // Idling lets the fragment transaction or started activity settle before the drawer check.
        idle();
        assertFalse(menu(home).isShown());
    }

    private static Intent chosen(HomeActivity home) {
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share and mail go out wrapped in a chooser, and the inner intent sits in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object current(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int records() {
        // Opens the sqlcipher database with CPApp's password and counts the rows of the records
        // table. The cursor is closed, so repeated counts leave nothing open.
        Cursor rows = PayDatabaseHelper.getInstance(CPApp.getInstance()).getReadableDatabase(CPApp.getPWD())
                .rawQuery("SELECT * FROM records", null);
        int count = rows.getCount();
        rows.close();
        return count;
    }

    private static boolean userKnownToServer(User user) throws Exception {
        // A success of 1 is read as the server still knowing the id, and after deletion it is no
        // longer 1.
        return CPApp.getApiService().redeemHistory(CPApp.getZenderNonce(), CPApp.getSignatureHash(), user.id)
                .execute().body().success == 1;
    }

    @Test
    public void headingMenuDrawerAndProfileLink() {
        AppTests.signedUpUser();
        HomeActivity home = home();
        ImageView heading = home.findViewById(R.id.img_heading);
        assertEquals(R.drawable.lbl_heading, shadowOf(heading.getDrawable()).getCreatedFromResId());
        // Row 14 is delete, drawn red with white text, and row 3 is checked for a white
        // background.
        View delete = menu(home).getChildAt(14);
        assertEquals(home.getColor(R.color.red), ((ColorDrawable) delete.getBackground()).getColor());
        assertEquals(home.getColor(R.color.white), ((TextView) delete.findViewById(R.id.txt_menu)).getCurrentTextColor());
        assertEquals(home.getColor(R.color.white), ((ColorDrawable) menu(home).getChildAt(3).getBackground()).getColor());

        openDrawer(home);
        // The drawer's own back button closes it.
        home.findViewById(R.id.menu_back).performClick();
        assertFalse(menu(home).isShown());

        openDrawer(home);
        // The profile link closes the drawer and opens ProfileFragment.
        home.findViewById(R.id.txt_profile).performClick();
        idle();
        assertFalse(menu(home).isShown());
        assertTrue(current(home) instanceof ProfileFragment);
    }

    @Test
    public void ratePromptOnFirstHomeOnlyThanksClosesIt() {
        AppTests.signedUpUser();
        home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_thanks).performClick();
        assertFalse(prompt.isShowing());

        home();
        // A second home screen shows no new dialog, so the latest one is still the first prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void remindClosesTheRatePrompt() {
        AppTests.signedUpUser();
        home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_remind).performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void rateOpensStoreApp() {
        AppTests.signedUpUser();
        HomeActivity home = home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_rate).performClick();
        assertFalse(prompt.isShowing());
        // Robolectric starts any intent by default, so the market link goes out unchanged.
        assertEquals(MARKET, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithoutStoreAppOpensStorePage() {
        AppTests.signedUpUser();
        HomeActivity home = home();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "com.example.browser";
        // Only the web page has a handler, and checkActivities makes starting the market link
        // fail, so the activity falls back to the page.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        shadowOf(home.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuRateShareWebPagesAndHelp() {
        AppTests.signedUpUser();
        HomeActivity home = home();
        // Row 6 rates, row 7 shares, rows 11 and 12 open the two web pages and row 13 asks for
        // mail.
        clickRow(home, 6);
        assertEquals(MARKET, shadowOf(home).getNextStartedActivity().getDataString());

        clickRow(home, 7);
        Intent share = chosen(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.share_txt), share.getStringExtra(Intent.EXTRA_TEXT));

        String[] pages = {"privacy_policy.html", "terms_of_use.html"};
        for (int i = 0; i < 2; i++) {
            clickRow(home, 11 + i);
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(CPApp.getBaseLink() + pages[i], web.getStringExtra("url"));
            // WebActivity is built from the started intent to show that it loads the url extra.
            WebView view = Robolectric.buildActivity(WebActivity.class, web).setup().get().findViewById(R.id.webview);
            assertEquals(CPApp.getBaseLink() + pages[i], shadowOf(view).getLastLoadedUrl());
        }

        clickRow(home, 13);
        Intent mail = chosen(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // ACTION_SENDTO with a mailto address matches only apps that handle mail.
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void helpWithoutMailAppShowsToast() {
        AppTests.signedUpUser();
        HomeActivity home = home();
        // With activity checks on and no mail handler registered, the help row ends in the toast
        // instead of a chooser.
        shadowOf(home.getApplication()).checkActivities(true);
        clickRow(home, 13);
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDrawerThenBackStackThenWheelThenFinish() {
        AppTests.signedUpUser();
        HomeActivity home = home();
        Object deck = current(home);
        clickRow(home, 2);
        assertTrue(current(home) instanceof WinnersFragment);

        openDrawer(home);
        // With the drawer open, back only closes the drawer.
        home.onBackPressed();
        idle();
        assertFalse(menu(home).isShown());
        assertTrue(current(home) instanceof WinnersFragment);

        // Back from a menu page returns to a new deck fragment, not the instance seen before.
        home.onBackPressed();
        idle();
        assertTrue(current(home) instanceof ApiScreen);
        assertNotSame(deck, current(home));

        // The wheel is put in place directly, with no back stack entry, and back still leads to
        // the deck.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new ScratchFragment2()).commitAllowingStateLoss();
        idle();
        home.onBackPressed();
        idle();
        assertTrue(current(home) instanceof ApiScreen);

        // On the deck itself, back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnScratchCardStaysOnlyWhileRevealed() {
        AppTests.signedUpUser();
        HomeActivity home = home();
        ViewGroup cards = home.findViewById(R.id.lst_cards);
        // Cells appear once the deck is loaded, and the wait covers that.
        waitFor(() -> cards.getChildCount() > 0);
        ((ViewGroup) cards.getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertTrue(current(home) instanceof ScratchFragment);

        // revealed is static and set directly here, as ScratchListener sets it when a card is
        // scratched.
        ScratchFragment.revealed = true;
        home.onBackPressed();
        idle();
        assertTrue(current(home) instanceof ScratchFragment);

        ScratchFragment.revealed = false;
        home.onBackPressed();
        idle();
        assertTrue(current(home) instanceof ApiScreen);
    }

    @Test
    public void cancelDeleteKeepsAccount() throws Exception {
        User user = AppTests.signedUpUser();
        HomeActivity home = home();
        clickRow(home, 14);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the user in the store and on the server, and no other dialog
        // opens.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(user.id, CPApp.getStore().getUser().id);
        assertTrue(userKnownToServer(user));
    }

    @Test
    public void confirmDeleteWipesAccountAndOpensSplash() throws Exception {
        User user = AppTests.signedUpUser();
        HomeActivity home = home();
        // addCredit adds one row to the records table, so one row is expected once the sum
        // arrives.
        CPApp.getStore().addCredit(500L);
        // SumTask queues behind InsertTask, so the table is not read while InsertTask closes it.
        int[] sum = {0};
        new CPApp.SumTask(total -> sum[0] = total).execute();
        waitFor(() -> sum[0] == 500);
        assertEquals(1, records());
        clickRow(home, 14);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wait ends when the activity finishes, and then the server, store, table, toast and
        // started splash are checked.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);

        // After deletion the server no longer reports success for this id, and every local trace
        // is gone.
        assertFalse(userKnownToServer(user));
        assertNull(CPApp.getStore().getUser());
        assertEquals(0L, (long) CPApp.getStore().getCredit());
        assertEquals(0, records());
        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
