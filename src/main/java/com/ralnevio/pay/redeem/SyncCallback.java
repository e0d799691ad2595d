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
            return;
        }

        @Override
        public final void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
            if (response.code() == 200) {
                if (response.body().success.intValue() == 1) {
                    AppConfig config = new Gson().fromJson(new Gson().toJson(response.body().data), com.ralnevio.pay.model.AppConfig.class);
                    CPApp.getInstance();
                    CPApp.decodeImage(config.createdDate);
                    CPApp.getStore().setScratchCount(config.option1.intValue());
                    if (config.option2 != null) {
                        ArrayList holders = ((ArrayList) new Gson().fromJson(config.option2, new TypeToken<ArrayList<TimestampHolder>>() {
                            
                        }.getType()));
                        CPApp.getStore().setTimestamp5List(holders);
                    }
                    if (config.option3 != null) {
                        ArrayList timestamps = ((ArrayList) new Gson().fromJson(config.option3, new TypeToken<ArrayList<Timestamp>>() {
                            
                        }.getType()));
                        CPApp.getStore().setTimestamp2List(timestamps);
                    }
                }
            }
            return;
        }
    }
