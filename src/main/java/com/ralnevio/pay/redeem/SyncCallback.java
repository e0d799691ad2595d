/*
 * Applies a server configuration reply to local state. Only an HTTP 200 reply whose body reports
 * success 1 is used. createdDate goes to CPApp.decodeImage, option1 sets the stored scratch count,
 * and option2 and option3, when present, are parsed from JSON text into lists stored as the
 * timestamp5 and timestamp2 lists. Failures are ignored, so the stored values stay as they were.
 */
package com.ralnevio.pay.redeem;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.model.AppConfig;
import com.ralnevio.pay.model.MessageResponse;
import com.ralnevio.pay.model.TimestampHolder;
import com.ralnevio.pay.model.Timestamp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class SyncCallback implements Callback<MessageResponse> {
        final ApiScreen screen;

        SyncCallback(ApiScreen screen) {
            this.screen = screen;
        }

        @Override
        public final void onFailure(Call<MessageResponse> call, Throwable error) {
        }

        @Override
        public final void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
            if (response.code() == 200) {
                if (response.body().success.intValue() == 1) {
                    // The data value is serialized and parsed again to turn whatever Gson built
                    // for it into an AppConfig.
                    AppConfig config = new Gson().fromJson(new Gson().toJson(response.body().data), AppConfig.class);
                    CPApp.decodeImage(config.createdDate);
                    CPApp.getStore().setScratchCount(config.option1.intValue());
                    if (config.option2 != null) {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds TimestampHolder objects rather than plain maps.
                        ArrayList<TimestampHolder> holders = new Gson().fromJson(config.option2, new TypeToken<ArrayList<TimestampHolder>>() {
                            
                        }.getType());
                        CPApp.getStore().setTimestamp5List(holders);
                    }
                    if (config.option3 != null) {
                        // If the option3 text is not a JSON array, fromJson throws here, after the
                        // scratch count and timestamp5 list have already been saved.
                        ArrayList<Timestamp> timestamps = new Gson().fromJson(config.option3, new TypeToken<ArrayList<Timestamp>>() {
                            
                        }.getType());
                        CPApp.getStore().setTimestamp2List(timestamps);
                    }
                }
            }
        }
    }
