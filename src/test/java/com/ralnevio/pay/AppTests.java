/*
 * Test helpers. waitFor drives the main looper until a condition holds, so enqueued callbacks get
 * delivered. signedUpUser registers a fresh user through CPApp's API service with a blocking call
 * and stores it, as SplashActivity does.
 */
package com.ralnevio.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnevio.pay.model.MessageResponse;
import com.ralnevio.pay.model.User;
import com.google.gson.Gson;

import apiserver.ApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the tests: the server stand-in, a signed-up user and waiting for callbacks.
 */
public final class AppTests {
    private static int users = 0;

    private AppTests() {
    }

    /** Waits, running the main looper, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // 1000 rounds of a 10 ms sleep set the roughly 10 s limit. The looper is idled before each
        // check, so posted results count.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Starts the server stand-in, signs a new user up through the app's API and stores it. */
    public static User signedUpUser() {
        ApiServer.start();
        // With the counter and nanoTime, every call sends a different name and email.
        users++;
        try {
            MessageResponse response = CPApp.getApiService().registration(CPApp.getZenderNonce(),
                    CPApp.getSignatureHash(), "Player " + users, "player" + users + "-" + System.nanoTime() + "@mail.example")
                    .execute().body();
            // Same round trip as sign-up: data arrives as a generic map and is parsed again as
            // User.
            User user = new Gson().fromJson(new Gson().toJson(response.data), User.class);
            CPApp.getStore().setUser(user);
            return user;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
