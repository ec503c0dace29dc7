/*
 * Base for the request classes. It holds the JalriliaApi singleton, an endpoint path, one
 * observer/observable pair for JSON object responses and one for JSON array responses; each
 * subclass fills the pair it uses.
 */
package com.jalrilia.api.helper.rx;

import com.jalrilia.api.helper.JalriliaApi;

import io.reactivex.Observable;
import io.reactivex.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JalriliaRx {
    protected Observer<JSONObject> observer;
    protected Observable<JSONObject> observable;
    protected Observer<JSONArray> observerArray;
    protected Observable<JSONArray> observableArray;
    protected String callurl;

    protected JalriliaApi jalriliaApi;

    public JalriliaRx(){
        jalriliaApi = JalriliaApi.getInstance();
    }

    /**
     * True only when the key exists and its value is not JSON null.
     */
    public static boolean checkJsonField(JSONObject jsonObject, String name){
        return jsonObject.has(name)&&!jsonObject.isNull(name);
    }

    public abstract JalriliaRx setObservable();
    public abstract JalriliaRx setObserver();
    public abstract void send();
}
