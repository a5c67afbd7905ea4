package com.IxtaNor.Models;

import b.a.a.v.c_2;

public class CityRequest {

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String stateID) {
        StateID = stateID;
    }

    @c_2("CityID")
    private String CityID;

    @c_2("StateID")
    private String StateID;
}
