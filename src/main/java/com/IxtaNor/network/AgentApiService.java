/*
 * Retrofit contract for the sales_graph JSON service: a state lookup with no body, agent
 * verification, agent details, product enabling and a city lookup. Each one is a POST whose
 * request and response models the client's Gson converter serializes.
 */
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AgentApiService {
    /**
     * Because of the leading slash, each path resolves from the host root, and any path in the
     * base URL is dropped.
     */
    @POST("/sales_graph/wsGPRS.svc/JSONService/Stateresponse")
    Call<StateResponse> getState();

    @POST("/sales_graph/wsGPRS.svc/JSONService/SPAATermIDCheckResponse")
    Call<AgentVerifyResponse> verifyAgent(@Body AgentVerifyRequest request);

    @POST("/sales_graph/wsGPRS.svc/JSONService/SPAAAgentDetailsresponse")
    Call<AgentDetResponse> getAgentDetails(@Body AgentDetRequest request);

    @POST("/sales_graph/wsGPRS.svc/JSONService/SPAAYBLKYCResponse")
    Call<EnableProductResponse> enableProduct(@Body EnableProductRequest request);

    @POST("/sales_graph/wsGPRS.svc/JSONService/Cityresponse")
    Call<CityResponse> getCities(@Body CityRequest request);

}
