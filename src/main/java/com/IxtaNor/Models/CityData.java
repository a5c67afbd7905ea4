/*
 * One city entry with an ID and a name, both strings preset to empty, so an entry parsed without
 * either key still returns a non-null value.
 */
package com.IxtaNor.Models;

import java.io.Serializable;

public class CityData implements Serializable {

    private String CityID="";
    private String CityName="";

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
