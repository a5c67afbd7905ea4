package com.IxtaNor.network;

import com.IxtaNor.Models.SPAAYBLPostRequest;
import com.IxtaNor.Models.SPAAYBLPostResponse;

import retrofit2.http.POST;

public interface YblPostApiService {
    @POST("/EKYSALAPP/wsGPRS.svc/JSONService/SPAAYBLPostResponse")
    retrofit2.Call<SPAAYBLPostResponse> postYbl(@retrofit2.http.Body SPAAYBLPostRequest request);
}
