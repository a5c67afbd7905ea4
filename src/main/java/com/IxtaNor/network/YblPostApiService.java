package com.IxtaNor.network;

import com.IxtaNor.Models.SPAAYBLPostRequest;
import com.IxtaNor.Models.SPAAYBLPostResponse;

import d.y.o;

public interface YblPostApiService {
    @o("http://203.0.113.5/EKYSALAPP/wsGPRS.svc/JSONService/SPAAYBLPostResponse")
    d.b_2<SPAAYBLPostResponse> postYbl(@d.y.a_2 SPAAYBLPostRequest request);
}
