/*
 * Retrofit contract for a single JSON POST on the EKYSALAPP service path, which sends an
 * SPAAYBLPostRequest and returns an SPAAYBLPostResponse.
 */
package com.IxtaNor.network;

import com.IxtaNor.Models.SPAAYBLPostRequest;
import com.IxtaNor.Models.SPAAYBLPostResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YblPostApiService {
    @POST("/EKYSALAPP/wsGPRS.svc/JSONService/SPAAYBLPostResponse")
    Call<SPAAYBLPostResponse> postYbl(@Body SPAAYBLPostRequest request);
}
