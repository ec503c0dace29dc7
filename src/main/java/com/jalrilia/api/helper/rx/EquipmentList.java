/*
 * Fetches equipment brands from the API, optionally filtered by protocol, manufacturer, type and
 * machine type. Each brand is parsed with its interactive and non-interactive models and their
 * protocols into EquipmentBrand objects. Callers set the filters, then call setObserver and
 * setObservable, then send. Because send subscribes the inherited observerArray to
 * observableArray, both setters must run first. The filter fields are read only when the request
 * actually runs on a new background thread, and parsed results or errors reach the listener on the
 * Android main thread.
 */
package com.jalrilia.api.helper.rx;

import android.util.Log;

import com.jalrilia.api.helper.EquipmentBrand;
import com.jalrilia.api.helper.EquipmentModel;
import com.jalrilia.api.helper.EquipmentProtocol;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the four filter values and the listener for one request setup.
 */
public class EquipmentList extends JalriliaRx {
    // API related
    private static final String KEY_EQUIPMENT_ID = "id";
    private static final String KEY_EQUIPMENT_NAME = "name";
    private static final String KEY_EQUIPMENT_SLLUG = "slug";
    private static final String KEY_EQUIPMENT_LOGO = "logo";
    private static final String KEY_EQUIPMENT_URL = "url";
    private static final String KEY_EQUIPMENT_AFFILIATION_URL = "affiliationUrl";
    private static final String KEY_EQUIPMENT_INTERACTIVE = "interactive";
    private static final String KEY_EQUIPMENT_NO_INTERACTIVE = "no-interactive";
    private static final String KEY_EQUIPMENT_TYPE = "type";
    private static final String KEY_EQUIPMENT_LEVELS = "levels";
    private static final String KEY_EQUIPMENT_LEVELSLIST = "levelsList";
    private static final String KEY_EQUIPMENT_PROTOCOLS = "protocols";
    private static final String KEY_EQUIPMENT_PROTOCOL_PRETTY = "protocolPretty";
    private static final String KEY_EQUIPMENT_PROTOCOL = "protocol";
    private static final String KEY_EQUIPMENT_TECHNO_ID = "techno_id";
    /**
     * Request parameter names for the four filters, all sent with every request.
     */
    private static final String EQUIPMENT_PROTOCOL_PARAM = "protocols";
    private static final String EQUIPMENT_MANUFACTURERS_PARAM = "manufacturers";
    private static final String EQUIPMENT_TYPES_PARAM = "types";
    private static final String EQUIPMENT_MANCHINE_TYPE_PARAM = "machineType";

    /**
     * Filter values are passed straight through as request parameters. Unset filters stay null and
     * are still sent under their parameter names.
     */
    private String equipmentProtocol;
    private String equipmentManufacturers;
    private String equipmentTypes;
    private String equipmentMachineTypes;

    /**
     * Receives the parsed brand list or an error signal.
     */
    private EquipmentListInterface equipmentListInterface;

    public EquipmentList(EquipmentListInterface equipmentListInterface){
        this.equipmentListInterface = equipmentListInterface;
        callurl = "equipment/list";
    }

    /**
     * Replaces observerArray on each call and returns this so it can be chained with setObservable
     * and send.
     */
    public EquipmentList setObserver() {
        observerArray = new Observer<JSONArray>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("APIINFO", "Subscribe...");
            }

            @Override
            public void onNext(JSONArray jsonArray) {
                // Filled across the whole array and handed over only after every brand has parsed.
                List<EquipmentBrand> equipmentBrandList = new ArrayList<>();
                if(jsonArray!=null) {
                    // When the listener is null or the array is empty, nothing is delivered at
                    // all: neither the success nor the error callback runs.
                    if (equipmentListInterface != null && jsonArray.length() > 0) {
                        // One parse failure anywhere aborts the whole list: no success callback is
                        // made and the listener's error callback is called.
                        try{
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Brand id, name, slug, logo, url and affiliationUrl are all
                                // required. A missing one throws and aborts the whole list.
                                JSONObject jsonBrand = jsonArray.getJSONObject(i);

                                EquipmentBrand.Builder builderEquipmentBrand = new EquipmentBrand.Builder()
                                        .setId(jsonBrand.getInt(KEY_EQUIPMENT_ID))
                                        .setName(jsonBrand.getString(KEY_EQUIPMENT_NAME))
                                        .setSlug(jsonBrand.getString(KEY_EQUIPMENT_SLLUG))
                                        .setLogo(jsonBrand.getString(KEY_EQUIPMENT_LOGO))
                                        .setUrl(jsonBrand.getString(KEY_EQUIPMENT_URL))
                                        .setAffiliationUrl(jsonBrand.getString(KEY_EQUIPMENT_AFFILIATION_URL));

                                List<EquipmentModel> equipmentModelsInteractive = new ArrayList<>();
                                // isNull is true both for a missing key and for JSON null, so
                                // either form leaves the brand with no interactive models.
                                if(!jsonBrand.isNull(KEY_EQUIPMENT_INTERACTIVE)) {
                                    JSONArray jsonEquipmentModelsInteractive = jsonBrand.getJSONArray(KEY_EQUIPMENT_INTERACTIVE);
                                    for (int j = 0; j < jsonEquipmentModelsInteractive.length(); j++) {
                                        JSONObject jsonModel = jsonEquipmentModelsInteractive.getJSONObject(j);
                                        // levels defaults to 0 when the key is missing or null,
                                        // while id, name and type are required and throw
                                        // otherwise.
                                        int levels=0;
                                        if(!jsonModel.isNull(KEY_EQUIPMENT_LEVELS)) levels = jsonModel.getInt(KEY_EQUIPMENT_LEVELS);
                                        EquipmentModel.Builder builderEquipmentModelInteractive = new EquipmentModel.Builder()
                                                .setIsInteractive(true)
                                                .setId(jsonModel.getInt(KEY_EQUIPMENT_ID))
                                                .setName(jsonModel.getString(KEY_EQUIPMENT_NAME))
                                                .setLevels(levels)
                                                .setType(jsonModel.getInt(KEY_EQUIPMENT_TYPE));
                                        // Each protocol needs techno_id, protocol and
                                        // protocolPretty. One bad protocol entry aborts the entire
                                        // list, not just this model.
                                        List<EquipmentProtocol> equipmentProtocolsInteractive = new ArrayList<>();
                                        if(!jsonModel.isNull(KEY_EQUIPMENT_PROTOCOLS)) {
                                            JSONArray jsonEquipmentProtocolsInteractive = jsonModel.getJSONArray(KEY_EQUIPMENT_PROTOCOLS);
                                            for (int k = 0; k < jsonEquipmentProtocolsInteractive.length(); k++) {
                                                JSONObject jsonProtocolInteractive = jsonEquipmentProtocolsInteractive.getJSONObject(k);
                                                EquipmentProtocol equipmentProtocolInteractive = new EquipmentProtocol.Builder()
                                                        .setTechnoId(jsonProtocolInteractive.getInt(KEY_EQUIPMENT_TECHNO_ID))
                                                        .setProtocol(jsonProtocolInteractive.getString(KEY_EQUIPMENT_PROTOCOL))
                                                        .setProtocolPretty(jsonProtocolInteractive.getString(KEY_EQUIPMENT_PROTOCOL_PRETTY))
                                                        .build();
                                                equipmentProtocolsInteractive.add(equipmentProtocolInteractive);
                                            }
                                        }
                                        // The protocol list is set only when non-empty, so a model
                                        // with an empty or absent protocols array keeps the
                                        // builder's default.
                                        if(equipmentProtocolsInteractive.size()>0) builderEquipmentModelInteractive.setEquipmentProtocols(equipmentProtocolsInteractive);
                                        // levelsList is kept as JSON text rather than parsed into
                                        // values; for example the array [1,2,3] is stored as the
                                        // string "[1,2,3]".
                                        if(!jsonModel.isNull(KEY_EQUIPMENT_LEVELSLIST))  builderEquipmentModelInteractive.setLevelsList(jsonModel.getJSONArray(KEY_EQUIPMENT_LEVELSLIST).toString());
                                        equipmentModelsInteractive.add(builderEquipmentModelInteractive.build());
                                    }
                                }

                                // Mirrors the interactive loop step for step, except that models
                                // are built with setIsInteractive(false). A change to one parsing
                                // loop needs the same change in the other.
                                List<EquipmentModel> equipmentModelsNotInteractive = new ArrayList<>();
                                if(!jsonBrand.isNull(KEY_EQUIPMENT_NO_INTERACTIVE)) {
                                    JSONArray jsonEquipmentModelsNotInteractive = jsonBrand.getJSONArray(KEY_EQUIPMENT_NO_INTERACTIVE);
                                    for (int j = 0; j < jsonEquipmentModelsNotInteractive.length(); j++) {
                                        JSONObject jsonModel = jsonEquipmentModelsNotInteractive.getJSONObject(j);
                                        int levels=0;
                                        if(!jsonModel.isNull(KEY_EQUIPMENT_LEVELS)) levels = jsonModel.getInt(KEY_EQUIPMENT_LEVELS);
                                        // As above, levels falls back to 0 while id, name and type
                                        // must be present.
                                        EquipmentModel.Builder builderEquipmentModelNotInteractive = new EquipmentModel.Builder()
                                                .setIsInteractive(false)
                                                .setId(jsonModel.getInt(KEY_EQUIPMENT_ID))
                                                .setName(jsonModel.getString(KEY_EQUIPMENT_NAME))
                                                .setLevels(levels)
                                                .setType(jsonModel.getInt(KEY_EQUIPMENT_TYPE));
                                        List<EquipmentProtocol> equipmentProtocolsNotInteractive = new ArrayList<>();
                                        if(!jsonModel.isNull(KEY_EQUIPMENT_PROTOCOLS)) {
                                            JSONArray jsonEquipmentProtocolsNotInteractive = jsonModel.getJSONArray(KEY_EQUIPMENT_PROTOCOLS);
                                            for (int k = 0; k < jsonEquipmentProtocolsNotInteractive.length(); k++) {
                                                JSONObject jsonProtocolNotInteractive = jsonEquipmentProtocolsNotInteractive.getJSONObject(k);
                                                EquipmentProtocol equipmentProtocolNotInteractive = new EquipmentProtocol.Builder()
                                                        .setTechnoId(jsonProtocolNotInteractive.getInt(KEY_EQUIPMENT_TECHNO_ID))
                                                        .setProtocol(jsonProtocolNotInteractive.getString(KEY_EQUIPMENT_PROTOCOL))
                                                        .setProtocolPretty(jsonProtocolNotInteractive.getString(KEY_EQUIPMENT_PROTOCOL_PRETTY))
                                                        .build();
                                                equipmentProtocolsNotInteractive.add(equipmentProtocolNotInteractive);
                                            }
                                        }
                                        if(equipmentProtocolsNotInteractive.size()>0) builderEquipmentModelNotInteractive.setEquipmentProtocols(equipmentProtocolsNotInteractive);
                                        // levelsList uses the same JSON text form as for the
                                        // interactive models.
                                        if(!jsonModel.isNull(KEY_EQUIPMENT_LEVELSLIST))  builderEquipmentModelNotInteractive.setLevelsList(jsonModel.getJSONArray(KEY_EQUIPMENT_LEVELSLIST).toString());
                                        equipmentModelsNotInteractive.add(builderEquipmentModelNotInteractive.build());
                                    }
                                }

                                // Both model lists are set only when non-empty. For example, a
                                // brand with "interactive": null and "no-interactive" holding one
                                // model gets a single non-interactive model, and its interactive
                                // list is left unset.
                                if(equipmentModelsInteractive.size()>0) builderEquipmentBrand.setEquipmentModelsInteractive(equipmentModelsInteractive);
                                if(equipmentModelsNotInteractive.size()>0) builderEquipmentBrand.setEquipmentModelsNotInteractive(equipmentModelsNotInteractive);

                                // Brands keep the order of the response array.
                                equipmentBrandList.add(builderEquipmentBrand.build());
                            }
                            // Reached only after every brand, model and protocol has parsed
                            // without a JSONException.
                            equipmentListInterface.onEquipmentListSuccess(equipmentBrandList);
                        }catch (JSONException ex){
                            Log.e("Error", ex.getMessage());
                            equipmentListInterface.onEquipmentListError();
                        }
                    }
                }else equipmentListInterface.onEquipmentListError();
            }

            // Failures of the call are logged and reported to the listener.
            @Override
            public void onError(Throwable e) {
                // A null value from makeApiCall also ends here, because RxJava 2 fromCallable
                // signals a NullPointerException instead of emitting null.
                Log.e("APIERROR", String.valueOf(e.getMessage()));
                if (equipmentListInterface != null) equipmentListInterface.onEquipmentListError();
            }

            @Override
            public void onComplete() {
                Log.i("APIINFO", "Complete");
            }
        };
        return this;
    }

    /**
     * Replaces observableArray. The Callable does no work until send subscribes.
     */
    public EquipmentList setObservable(){
        observableArray = Observable.fromCallable(new Callable<JSONArray>() {
            @Override
            public JSONArray call() {
                // Builds the parameters inside call(), so the values used are those in the filter
                // fields when send triggers the request, not when setObservable ran.
                List<NameValuePair> listOfParams = new ArrayList<>();

                // All four pairs are added every time, in this order, even when a filter is null.
                listOfParams.add(new BasicNameValuePair(EQUIPMENT_PROTOCOL_PARAM, equipmentProtocol));
                listOfParams.add(new BasicNameValuePair(EQUIPMENT_MANCHINE_TYPE_PARAM, equipmentMachineTypes));
                listOfParams.add(new BasicNameValuePair(EQUIPMENT_MANUFACTURERS_PARAM, equipmentManufacturers));
                listOfParams.add(new BasicNameValuePair(EQUIPMENT_TYPES_PARAM, equipmentTypes));

                // The response must be a JSON array; any other type fails this cast and goes to
                // onError.
                return (JSONArray)jalriliaApi.makeApiCall(callurl, listOfParams);
            }
        });
        return this;
    }

    public void send(){
        // Every send starts a new background thread for the request, and callbacks are moved back
        // to the Android main thread.
        observableArray.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerArray);
    }

    @Override
    public String toString() {
        // Lists the four filters and the listener.
        return "EquipmentList{" +
                "equipmentProtocol='" + equipmentProtocol + '\'' +
                ", equipmentManufacturers='" + equipmentManufacturers + '\'' +
                ", equipmentTypes='" + equipmentTypes + '\'' +
                ", equipmentMachineTypes='" + equipmentMachineTypes + '\'' +
                ", equipmentListInterface=" + equipmentListInterface +
                '}';
    }

    /**
     * Filter setters return void, unlike setObserver and setObservable, so they cannot be chained
     * with them.
     */
    public void setEquipmentProtocol(String equipmentProtocol) {
        this.equipmentProtocol = equipmentProtocol;
    }

    public void setEquipmentManufacturers(String equipmentManufacturers) {
        this.equipmentManufacturers = equipmentManufacturers;
    }

    public void setEquipmentTypes(String equipmentTypes) {
        this.equipmentTypes = equipmentTypes;
    }

    public void setEquipmentMachineTypes(String equipmentMachineTypes) {
        this.equipmentMachineTypes = equipmentMachineTypes;
    }
}
