/*
 * Retrofit builds the implementation; each call returns at once and later hands the raw Response
 * to its Callback.
 */
package com.Zaltenia;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/** The shopping operations, form-posted to the backend. */
public interface RegisterAPI {
    /**
     * Both methods post to the same path, so the server tells them apart by the OPERATIONNAME
     * field.
     */
    @FormUrlEncoded
    @POST("/api")
    void getCatagory(@Field("OPERATIONNAME") String operation, @Field("mcode") String mcode, @Field("deviceid") String deviceid,
                     @Field("loginip") String loginip, @Field("parentid") String parentid, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/api")
    void insertUser(@Field("OPERATIONNAME") String operation, @Field("mcode") String mcode, @Field("deviceid") String deviceid,
                    @Field("loginip") String loginip, @Field("catid") String catid, Callback<Response> callback);
}
