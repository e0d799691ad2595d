/*
 * Entry screen: starts CPApp's clock on every creation, then either forwards to HomeActivity when
 * the store already holds a user, or shows a name and email form. A tap on the sign-up button
 * checks the fields and sends them, with CPApp's nonce and signature hash, through the
 * registration call. On a success of 1 the untyped data becomes a User, which is stored before
 * home opens. openHome finishes this activity, so back from home does not return here.
 */
package com.ralnevio.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnevio.pay.model.MessageResponse;
import com.ralnevio.pay.model.User;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The first screen. It starts the app's clock, then goes to HomeActivity with a stored user, or
 * signs the user up with a name and an email first.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    // Set by ConfirmDeleteListener when the account is deleted.
    public static com.google.android.gms.auth.api.signin.GoogleSignInClient googleSignInClient;

    private EditText nameField;
    private EditText emailField;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clock starts before the user check, so it runs on both paths.
        CPApp.startTimer(System.currentTimeMillis());
        // Returning before setContentView leaves nameField, emailField and progressDialog null on
        // this path, and no click listener is ever set.
        if (CPApp.getStore().getUser() != null) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_splash);
        nameField = (EditText) findViewById(R.id.edt_name);
        emailField = (EditText) findViewById(R.id.edt_email);
        findViewById(R.id.btn_signup).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Signing up...");
        // Not cancelable, so the form stays blocked until onResponse or onFailure dismisses it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Only the first empty field is flagged, and nothing is sent then.
        if (nameField.getText().toString().isEmpty()) {
            nameField.setError("Please enter your name");
        } else if (emailField.getText().toString().isEmpty()) {
            emailField.setError("Please enter your email");
        } else {
            progressDialog.show();
            // Retrofit's enqueue runs the call off the main thread and delivers both callbacks on
            // it, so the dialog and the toast can be touched there.
            CPApp.getApiService().registration(CPApp.getZenderNonce(), CPApp.getSignatureHash(), nameField.getText().toString(), emailField.getText().toString()).enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    progressDialog.dismiss();
                    // Any code other than 200, like a failure below, only closes the dialog with
                    // no message, which leaves the form open for another try.
                    if (response.code() == 200) {
                        if (response.body().success == 1) {
                            // Gson reads the Object field as a generic map, so it is written back
                            // to JSON and parsed again as User.
                            User user = new Gson().fromJson(new Gson().toJson(response.body().data), User.class);
                            CPApp.getStore().setUser(user);
                            openHome();
                        } else {
                            Toast.makeText(SplashActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
