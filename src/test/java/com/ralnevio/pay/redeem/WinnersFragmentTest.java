/*
 * Holds the show, redeem and text helpers that other redeem tests import, and checks
 * WinnersFragment. A redeem made through the API must appear in the two-column grid with its
 * amount and today's date. A winner's photo is set only when the data carries one. A load that
 * cannot reach the server must still close the progress dialog. item finds a row by the text it
 * shows.
 */
package com.ralnevio.pay.redeem;

import static com.ralnevio.pay.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.pay.AppTests;
import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;
import com.ralnevio.pay.api.ApiInterface;
import com.ralnevio.pay.model.User;
import com.ralnevio.pay.model.Winner;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WinnersFragmentTest {
    /**
     * The photo value given to one winner in aWinnerPhotoIsSetOnlyWhenPresent.
     */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /** Opens a new Home and shows the fragment in its container. */
    static <F extends Fragment> F show(F fragment) {
        // Each call builds a new Home and commits with commitAllowingStateLoss, which skips the
        // saved-state check. The idle below runs the commit, so the fragment's view exists when
        // the fragment is returned.
        Robolectric.buildActivity(HomeActivity.class).setup().get().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    static void redeem(User user, String amount, String name, int type) throws Exception {
        // Redeems straight through the API at a fixed cost of 20,000,000 points, with the type
        // passed as given. The response is not checked.
        CPApp.getApiService().redeemCredit(CPApp.getZenderNonce(), CPApp.getSignatureHash(), user.id, amount,
                20000000L, user.email, name, type).execute();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View item(View list, String name) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // The match is the name's text view, and its grandparent is taken as the row. This depends
        // on the row layout nesting the name two levels deep.
        return found.isEmpty() ? null : (View) found.get(0).getParent().getParent();
    }

    @Test
    public void aRedeemShowsAsAWinnerInTheTwoColumnGrid() throws Exception {
        User user = AppTests.signedUpUser();
        // A unique name, since the server's winners list may hold entries from earlier tests.
        String name = "Winner " + System.nanoTime();
        redeem(user, "10", "Runner-up", 11);
        redeem(user, "5", name, 11);
        ViewGroup grid = show(new WinnersFragment()).getView().findViewById(R.id.lst_winner);
        waitFor(() -> item(grid, name) != null);

        // The grid's first row holds two items, one per column.
        assertEquals(2, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        assertEquals("$5", text(item(grid, name), R.id.txt_score));
        // Today's date, formatted the way the fragment shows it.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), text(item(grid, name), R.id.txt_date));
    }

    @Test
    public void aWinnerPhotoIsSetOnlyWhenPresent() {
        AppTests.signedUpUser();
        WinnersFragment fragment = show(new WinnersFragment());
        // Items are added only after the first load has finished.
        waitFor(() -> !fragment.progressDialog.isShowing());
        fragment.adapter.addItem(new Gson().fromJson("{name:'With photo',photo:'" + PNG + "'}", Winner.class));
        fragment.adapter.addItem(new Gson().fromJson("{name:'No photo'}", Winner.class));
        View list = fragment.getView();
        waitFor(() -> item(list, "No photo") != null);

        assertNotNull(((ImageView) item(list, "With photo").findViewById(R.id.img_winner)).getDrawable());
        assertNull(((ImageView) item(list, "No photo").findViewById(R.id.img_winner)).getDrawable());
    }

    @Test
    public void aFailedLoadClosesTheProgressDialog() throws Exception {
        AppTests.signedUpUser();
        int closedPort;
        // Binding port 0 lets the system pick a free port. Closing the socket leaves nothing
        // listening there, so calls to that port fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        CPApp.apiService = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closedPort + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        WinnersFragment fragment = show(new WinnersFragment());
        // The failure path must still dismiss the progress dialog, and the wait passes only once
        // it has.
        waitFor(() -> !fragment.progressDialog.isShowing());
    }
}
