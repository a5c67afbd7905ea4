package com.IxtaNor.network;

import com.IxtaNor.Models.AgentDetRequest;
import com.IxtaNor.Models.AgentDetResponse;
import com.IxtaNor.Models.AgentVerifyRequest;
import com.IxtaNor.Models.AgentVerifyResponse;
import com.IxtaNor.Models.CityRequest;
import com.IxtaNor.Models.CityResponse;
import com.IxtaNor.Models.EnableProductRequest;
import com.IxtaNor.Models.EnableProductResponse;
import com.IxtaNor.Models.StateResponse;

import retrofit2.http.POST;

public interface AgentApiService {
    @POST("/sales_graph/wsGPRS.svc/JSONService/Stateresponse")
    retrofit2.Call<StateResponse> getState();

    @POST("/sales_graph/wsGPRS.svc/JSONService/SPAATermIDCheckResponse")
    retrofit2.Call<AgentVerifyResponse> verifyAgent(@retrofit2.http.Body AgentVerifyRequest request);

    @POST("/sales_graph/wsGPRS.svc/JSONService/SPAAAgentDetailsresponse")
    retrofit2.Call<AgentDetResponse> getAgentDetails(@retrofit2.http.Body AgentDetRequest request);

    @POST("/sales_graph/wsGPRS.svc/JSONService/SPAAYBLKYCResponse")
    retrofit2.Call<EnableProductResponse> enableProduct(@retrofit2.http.Body EnableProductRequest request);

    @POST("/sales_graph/wsGPRS.svc/JSONService/Cityresponse")
    retrofit2.Call<CityResponse> getCities(@retrofit2.http.Body CityRequest request);

}
