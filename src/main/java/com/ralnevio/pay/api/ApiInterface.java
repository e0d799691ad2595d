/*
 * Declares the server endpoints as Retrofit calls that post form-encoded fields. Every method
 * sends zender_nonce and sk first, then the fields for that endpoint, and returns a Call that the
 * caller enqueues with its own Callback. Most endpoints reply with MessageResponse, but hideBanner
 * replies with ApiResponse. The paths are relative, so they resolve against the base URL of the
 * Retrofit instance that creates the service.
 */
package com.ralnevio.pay.api;

import com.ralnevio.pay.model.ApiResponse;
import com.ralnevio.pay.model.MessageResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("cpreg")
    Call<MessageResponse> registration(@Field("zender_nonce") String zenderNonce, @Field("sk") String signatureHash,
                                       @Field("name") String name, @Field("email") String email);

    @FormUrlEncoded
    @POST("cprl")
    Call<MessageResponse> redeemHistory(@Field("zender_nonce") String zenderNonce, @Field("sk") String signatureHash,
                                        @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("cpldrb")
    Call<MessageResponse> getWinner(@Field("zender_nonce") String zenderNonce, @Field("sk") String signatureHash);

    @FormUrlEncoded
    @POST("cprcc")
    Call<MessageResponse> redeemCredit(@Field("zender_nonce") String zenderNonce, @Field("sk") String signatureHash,
                                       @Field("user_id") String userId, @Field("amount") String amount, @Field("points") Long points,
                                        @Field("email") String email,@Field("name") String name, @Field("type") int type);

    @FormUrlEncoded
    @POST("cpecc")
    Call<MessageResponse> extraCredit(@Field("zender_nonce") String zenderNonce, @Field("sk") String signatureHash,
                                      @Field("user_id") String userId, @Field("points") Long points, @Field("cash") float cash,
                                      @Field("scratch") Long scratch, @Field("scratch_count") String scratchCount,
                                      @Field("option1") int playCounts, @Field("option2") String timestamps, @Field("option3") String timeRecords);

    @FormUrlEncoded
    @POST("cpbs")
    Call<ApiResponse> hideBanner(@Field("zender_nonce") String zenderNonce, @Field("sk") String signatureHash,
                                 @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("cpep")
    Call<MessageResponse> editProfile(@Field("zender_nonce") String zenderNonce, @Field("sk") String signatureHash,
                                      @Field("user_id") String userId, @Field("name") String name,
                                      @Field("email") String email);

    @FormUrlEncoded
    @POST("cpdp")
    Call<MessageResponse> deleteProfile(@Field("zender_nonce") String zenderNonce, @Field("sk") String signatureHash,
                                        @Field("user_id") String userId);
}
