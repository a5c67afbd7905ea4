/*
 * Response adding a list of CityData to APIResponse; the list starts empty, so getCityData returns
 * non-null unless setCityData was given null.
 */
package com.IxtaNor.Models;

import java.util.ArrayList;

public class CityResponse extends APIResponse {

    public ArrayList<CityData> getCityData() {
        return CityData;
    }

    public void setCityData(ArrayList<CityData> cityData) {
        CityData = cityData;
    }

    private ArrayList<CityData> CityData = new ArrayList<>();
}
