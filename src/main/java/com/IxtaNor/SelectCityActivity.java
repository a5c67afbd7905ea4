/*
 * Reuses the state list screen, overriding its title, names and result. getNames reads the city
 * list from the intent and keeps it, and getResult uses the same list, so a tapped row's position
 * maps to that city.
 */
package com.IxtaNor;

import android.content.Intent;

import com.IxtaNor.Models.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities of the "citydata" extra; the tapped one goes back as "city" and "cityID".
 */
public class SelectCityActivity extends SelectStateActivity {
    private List<CityData> cities;

    @Override
    protected String getTitleText() {
        return "Select City";
    }

    @Override
    protected List<String> getNames() {
        // Runs from the parent's onCreate, so cities is set before any tap; a missing extra throws
        // here.
        cities = (ArrayList<CityData>) getIntent().getSerializableExtra("citydata");
        List<String> names = new ArrayList<>();
        for (CityData city : cities)
            names.add(city.getCityName());
        return names;
    }

    @Override
    protected Intent getResult(int position) {
        return new Intent().putExtra("city", cities.get(position).getCityName())
                .putExtra("cityID", cities.get(position).getCityID());
    }
}
