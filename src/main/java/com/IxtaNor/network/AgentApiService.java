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

import d.y.o;

public interface AgentApiService {
    @o("/sales_graph/wsGPRS.svc/JSONService/Stateresponse")
    d.b_2<StateResponse> getState();

    @o("/sales_graph/wsGPRS.svc/JSONService/SPAATermIDCheckResponse")
    d.b_2<AgentVerifyResponse> verifyAgent(@d.y.a_2 AgentVerifyRequest request);

    @o("/sales_graph/wsGPRS.svc/JSONService/SPAAAgentDetailsresponse")
    d.b_2<AgentDetResponse> getAgentDetails(@d.y.a_2 AgentDetRequest request);

    @o("/sales_graph/wsGPRS.svc/JSONService/SPAAYBLKYCResponse")
    d.b_2<EnableProductResponse> enableProduct(@d.y.a_2 EnableProductRequest request);

    @o("/sales_graph/wsGPRS.svc/JSONService/Cityresponse")
    d.b_2<CityResponse> getCities(@d.y.a_2 CityRequest request);

}
