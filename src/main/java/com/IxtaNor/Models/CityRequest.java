/*
 * Request body with a city ID and a state ID, which Gson writes under "CityID" and "StateID";
 * either may stay null, and nothing here requires one or both.
 */
package com.IxtaNor.Models;

import com.google.gson.annotations.SerializedName;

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

    @SerializedName("CityID")
    private String CityID;

    @SerializedName("StateID")
    private String StateID;
}
