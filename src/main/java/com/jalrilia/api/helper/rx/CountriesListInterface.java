/*
 * Receives either the parsed country list or a bare error signal.
 */
package com.jalrilia.api.helper.rx;

import com.jalrilia.api.helper.Country;

import java.util.List;

public interface CountriesListInterface {
    void onCountriesList(List<Country> results);
    void onCountriesListError();
}
