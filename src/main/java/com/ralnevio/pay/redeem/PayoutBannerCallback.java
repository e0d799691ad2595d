/*
 * Handles the reply to the hideBanner request sent from PayoutFragment. Only an HTTP 200 reply
 * whose body reports success 1 copies the body's data into CPApp's shared bannerStatus. Failures
 * and other replies are ignored, so bannerStatus keeps its old value.
 */
package com.ralnevio.pay.redeem;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class PayoutBannerCallback implements Callback<ApiResponse> {
    final PayoutFragment fragment;

    PayoutBannerCallback(PayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<ApiResponse> call, Throwable error) {
    }

    @Override
    public final void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.code() == 200) {
            if (response.body().success.intValue() == 1) {
                // The fragments read this value only when they build their views, so the change
                // shows on the next screen built, not on the current one.
                CPApp.getInstance().bannerStatus = response.body().data;
            }
        }
    }
}
