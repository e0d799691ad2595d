/*
 * Handles a confirmed account deletion. It shows the activity's progress dialog, sends
 * deleteProfile with the stored user's id, and closes the confirm dialog while the request runs.
 * On HTTP 200 with success == 1, it builds a Google sign-in client and signs out. In that callback
 * it clears all preferences, logs out of Facebook, empties the local records table and restarts at
 * SplashActivity. Any other response only hides the progress dialog. When the status is 200, it
 * also shows a toast with the server message.
 */
package com.ralnevio.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.ralnevio.pay.model.MessageResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    ConfirmDeleteListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.homeActivity.progressDialog.show();
        // getUser() must return a saved user here, because its id is read before the request is
        // built.
        CPApp.getApiService().deleteProfile(CPApp.getZenderNonce(), CPApp.getSignatureHash(), CPApp.getStore().getUser().id).enqueue(new Callback<MessageResponse>() {
            @Override
            public final void onResponse(Call<MessageResponse> call, final Response<MessageResponse> response) {
                // Dismissed first on every response, so the non-cancelable progress dialog never
                // stays up, whatever the status.
                ConfirmDeleteListener.this.homeActivity.progressDialog.dismiss();
                if(response.code() == 200) {
                    if(response.body().success == 1) {
                        HomeActivity activity = homeActivity;
                        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail();
                        String clientKey = activity.getString(R.string.client_key);
                        // request an ID token for the server client id; throws if the builder
                        // already holds a different server client id.
                        builder.requestIdToken(clientKey);
                        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, builder.build());
                        // Stored in SplashActivity's static field, so that screen gets the client
                        // built here.
                        SplashActivity.googleSignInClient = signInClient;
                        // sign out of Google, then wipe the local account data
                        signInClient.signOut()
                                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {

                            @Override
                            public void onComplete(Task<Void> task) {
                                PreferenceStore prefs = CPApp.getStore();
                                // clear() followed by apply() removes every key in the shared
                                // preference file at once, including the user, balances and
                                // scratch cards.
                                prefs.editor.clear();
                                prefs.editor.apply();
                                LoginManager.getInstance().logOut();
                                // Opens the encrypted database with the password from CPApp.
                                // DELETE_ALL_SQL removes every row but keeps the table.
                                PayDatabaseHelper.getInstance(CPApp.getInstance())
                                        .getReadableDatabase(CPApp.getPWD())
                                        .execSQL(PayDatabaseHelper.DELETE_ALL_SQL);
                                // response is final, so this later sign-out callback can still
                                // read the original server message.
                                Toast.makeText(homeActivity, response.body().message, Toast.LENGTH_SHORT).show();
                                // HomeActivity is finished after SplashActivity starts, so back
                                // does not return to the deleted account's home screen.
                                homeActivity.startActivity(new Intent(homeActivity, SplashActivity.class));
                                homeActivity.finish();
                            }
                        });
                    } else {
                        Toast.makeText(homeActivity, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public final void onFailure(Call<MessageResponse> call, Throwable throwable) {
                // A network failure only hides the progress dialog. No message is shown and no
                // local data is touched.
                ConfirmDeleteListener.this.homeActivity.progressDialog.dismiss();
            }
        });
        // Runs right after enqueue, before any response arrives.
        dialog.dismiss();
    }
}
