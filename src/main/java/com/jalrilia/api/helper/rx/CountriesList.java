/*
 * Fetches the country list from the API and hands the listener a list of Country values built from
 * each entry's id, name and code. Callers must call setObserver and setObservable before send,
 * because send subscribes the inherited observerArray to observableArray. The request runs on a
 * new background thread and results arrive on the Android main thread.
 */
package com.jalrilia.api.helper.rx;

import android.util.Log;

import com.jalrilia.api.helper.Country;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountriesList extends JalriliaRx {
    // API related
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_CODE = "code";

    /**
     * May be null, in which case responses are dropped silently and failures of the call are only
     * logged.
     */
    private CountriesListInterface countriesListInterface;

    public CountriesList(CountriesListInterface countriesListInterface){
        this.countriesListInterface = countriesListInterface;
        callurl = "country/list";
    }

    public CountriesList setObserver(){
        observerArray = new Observer<JSONArray>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JSONArray jsonArray) {
                if(countriesListInterface!=null){
                    if(jsonArray!=null) {
                        List<Country> jalriliaCountryList = new ArrayList<>();
                        // Entries that fail to parse are logged and skipped, and the rest of the
                        // list still goes through. For three entries where the second lacks
                        // "code", the listener receives a list of two.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if(jsonObject!=null)
                                    jalriliaCountryList.add(new Country(jsonObject.getInt(KEY_ID), jsonObject.getString(KEY_NAME), jsonObject.getString(KEY_CODE)));
                            } catch (JSONException ex) {
                                Log.e("Error", ex.getMessage());
                            }
                        }
                        // Called even when every entry was skipped or the array is empty, giving
                        // an empty list.
                        countriesListInterface.onCountriesList(jalriliaCountryList);
                    }else{
                        countriesListInterface.onCountriesListError();
                    }
                }
            }

            // Failures of the call itself are logged and reported to the listener, if set.
            @Override
            public void onError(Throwable e) {
                if(countriesListInterface!=null)
                    countriesListInterface.onCountriesListError();
                Log.e("Error", String.valueOf(e.getMessage()));
            }

            @Override
            public void onComplete() {
                Log.i("APICountries", "Complete");
            }
        };
        return this;
    }

    public CountriesList setObservable(){
        observableArray = Observable.fromCallable(new Callable<JSONArray>() {
            @Override
            public JSONArray call() {
                // Runs on the background thread. A response that is not a JSONArray fails this
                // cast and is reported through onError.
                return (JSONArray)jalriliaApi.makeApiCall(callurl);
            }
        });
        return this;
    }

    public void send(){
        observableArray.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray);
    }

}
