/*
 * Checks the profile form, plus the banners and share menus of screens in the redeem package. Each
 * screen is shown in a fresh HomeActivity through WinnersFragmentTest.show. assertMessage waits
 * for the latest dialog's message view and checks its text and color. chooserOf reads the chooser
 * the fragment's activity started and unwraps the Intent inside it. Profile edits go to the local
 * API server, and the store's user is read back to see what was kept.
 */
package com.ralnevio.pay.redeem;

import static com.ralnevio.pay.AppTests.waitFor;
import static com.ralnevio.pay.redeem.WinnersFragmentTest.show;
import static com.ralnevio.pay.redeem.WinnersFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.pay.AppTests;
import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.R;
import com.ralnevio.pay.model.MessageResponse;
import com.ralnevio.pay.model.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private static void assertMessage(String message, int color) {
        // Polls until the latest dialog carries a message view, because the dialog appears only
        // once the server has answered.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals(message, text.getText().toString());
        // Colors are compared as resolved ints, so the resource id is turned into a color through
        // the text view's own context.
        assertEquals(text.getContext().getColor(color), text.getCurrentTextColor());
    }

    private static Intent chooserOf(Fragment fragment) {
        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real Intent in EXTRA_INTENT, and callers check that inner
        // Intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void profileFlagsAnEmptyNameThenSavesAndRenamesTheHeader() {
        User user = AppTests.signedUpUser();
        ProfileFragment fragment = show(new ProfileFragment());
        View view = fragment.getView();
        EditText name = view.findViewById(R.id.edt_name);
        // The form opens already filled from the stored user.
        assertEquals(user.name, name.getText().toString());
        assertEquals(user.email, text(view, R.id.edt_email));

        name.setText("");
        view.findViewById(R.id.btn_edit).performClick();
        // An empty name is refused before any request: the error is set and the progress dialog
        // never shows.
        assertNotNull(name.getError());
        assertFalse(fragment.progressDialog.isShowing());

        name.setText("Renamed");
        view.findViewById(R.id.btn_edit).performClick();
        assertMessage("Profile updated", R.color.green);
        assertEquals("Renamed", CPApp.getStore().getUser().name);
        // getRootView reaches the activity's header outside the fragment, and the header must show
        // the new name too.
        assertEquals("Renamed", text(view.getRootView(), R.id.txt_name));

        // Calls the callback directly with a success whose data is empty. The message still shows
        // in green, and the stored name is left as it was.
        new UpdateCallback(fragment).onResponse(null,
                Response.success(new Gson().fromJson("{success:1,message:'Saved',data:''}", MessageResponse.class)));
        assertMessage("Saved", R.color.green);
        assertEquals("Renamed", CPApp.getStore().getUser().name);
    }

    @Test
    public void anEmailInUseIsRefusedInRedAndTheUserIsKept() {
        // The first sign-up supplies an email the server already holds. The second becomes the
        // stored user, as the final check shows.
        User other = AppTests.signedUpUser();
        User user = AppTests.signedUpUser();
        View view = show(new ProfileFragment()).getView();
        ((EditText) view.findViewById(R.id.edt_email)).setText(other.email);
        view.findViewById(R.id.btn_edit).performClick();

        // The server refuses in red, and the store keeps the second user's own email.
        assertMessage("Email already in use", R.color.red);
        assertEquals(user.email, CPApp.getStore().getUser().email);
    }

    @Test
    public void playAndPayoutBannersShowLinkAndClose() {
        AppTests.signedUpUser();
        // The same URL serves both screens. Setting bannerStatus to 1 before each show makes that
        // screen's banner visible.
        CPApp.getInstance().bannerUrl = "http://banner.example/";
        for (Fragment fragment : new Fragment[] {new PlayFragment(), new PayoutFragment()}) {
            CPApp.getInstance().bannerStatus = 1;
            View view = show(fragment).getView();
            assertEquals(View.VISIBLE, view.findViewById(R.id.rl_banner).getVisibility());
            view.findViewById(R.id.ad_banner).performClick();
            assertEquals("http://banner.example/", chooserOf(fragment).getDataString());

            view.findViewById(R.id.ad_close).performClick();
            assertEquals(View.GONE, view.findViewById(R.id.rl_banner).getVisibility());
            // Closing hides the banner at once, but bannerStatus reaches 0 only later, hence the
            // wait.
            waitFor(() -> CPApp.getInstance().bannerStatus == 0);
        }
    }

    @Test
    public void shareItemsOfPlayProfileAndWinnersStartASendChooser() {
        AppTests.signedUpUser();
        for (Fragment fragment : new Fragment[] {new PlayFragment(), new ProfileFragment(), new WinnersFragment()}) {
            // RoboMenuItem carries only the id, which is all onOptionsItemSelected is given here.
            show(fragment).onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
            assertEquals(Intent.ACTION_SEND, chooserOf(fragment).getAction());
        }
    }
}
