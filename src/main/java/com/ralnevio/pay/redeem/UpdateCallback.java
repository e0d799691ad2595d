/*
 * Finishes the editProfile request started by ProfileFragment. The progress dialog is dismissed on
 * every outcome. An HTTP 200 reply with success 1 stores the returned user, refreshes the name in
 * HomeActivity and shows the message in green. Success 0 shows the message in red, and any other
 * code or value shows nothing.
 */
package com.ralnevio.pay.redeem;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.model.MessageResponse;
import com.ralnevio.pay.model.User;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class UpdateCallback implements Callback<MessageResponse> {
    final ProfileFragment fragment;

    UpdateCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<MessageResponse> call, Throwable error) {
        // A network failure only closes the progress dialog, with no message to the user.
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public final void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
        this.fragment.progressDialog.dismiss();
        if (response.code() == 200) {
            if (response.body().success.intValue() != 1) {
                if (response.body().success.intValue() == 0) {
                    this.fragment.showMessage(response.body().message, "red");
                }
            } else {
                // If data is an empty string, no user came back and the stored user is kept. The
                // name refresh and green message still run.
                if (!"".equals(response.body().data)) {
                    User user = new Gson().fromJson(new Gson().toJson(response.body().data), User.class);
                    CPApp.getStore().setUser(user);
                }

                HomeActivity.updateNameText();
                this.fragment.showMessage(response.body().message, "green");
            }
        }
    }
}
