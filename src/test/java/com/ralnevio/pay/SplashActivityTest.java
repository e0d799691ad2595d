/*
 * Checks the two ways out of SplashActivity. A user already in the store sends it straight to
 * HomeActivity, whose header and menu are then checked. With no user, the sign-up form must reject
 * an empty field before it registers with the local API server and opens Home. Both tests read the
 * shared store through CPApp.getStore().
 */
package com.ralnevio.pay;

import static com.ralnevio.pay.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void storedUserGoesStraightToHomeWithHeaderAndMenu() {
        // Runs before the splash is set up, which lets the splash find a stored user and skip the
        // form.
        AppTests.signedUpUser();
        // A balance of 3.5 is expected back in the header as "$3.50", with two decimal places.
        CPApp.getStore().addDollar(3.5f);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // setupActivity has already run onCreate through onResume, so the redirect is recorded by
        // then and can be read without waiting.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the very Intent the splash started, so it sees whatever that Intent
        // carries.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The menu fills asynchronously, so waitFor polls until all 15 rows are laid out before
        // the header is read.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.lst_menu)).getChildCount() == 15);
        assertEquals(CPApp.getStore().getUser().name, ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("$3.50", ((TextView) home.findViewById(R.id.txt_dollar)).getText().toString());
        // No points were added in this test, so the points text reads 0.
        assertEquals("0", ((TextView) home.findViewById(R.id.txt_points)).getText().toString());
    }

    @Test
    public void signUpFlagsAnEmptyFieldThenRegistersAndOpensHome() {
        // No user is stored here, so the splash shows the form, and the sign-up goes to the server
        // started on this line.
        ApiServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        EditText name = splash.findViewById(R.id.edt_name);
        EditText email = splash.findViewById(R.id.edt_email);

        name.setText("Ann");
        // Only the name is filled, so the click must flag the email field alone and start no
        // activity.
        splash.findViewById(R.id.btn_signup).performClick();
        assertNotNull(email.getError());
        assertNull(name.getError());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The nanoTime suffix makes the email different on every run, so it cannot collide with an
        // address registered earlier.
        email.setText("ann-" + System.nanoTime() + "@mail.example");
        splash.findViewById(R.id.btn_signup).performClick();
        // The registration is answered off the main thread, and the store's user appears only once
        // the response is handled.
        waitFor(() -> CPApp.getStore().getUser() != null);
        assertEquals("Ann", CPApp.getStore().getUser().name);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
