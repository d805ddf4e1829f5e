/*
 * Exposes native features to React Native JavaScript: a one-off location lookup, an APK download,
 * and a payment call. Results go back through JS Callback arguments rather than return values. The
 * location helper is created lazily and kept in a field across calls, while the download and
 * payment helpers are made fresh each time.
 */
package com.talnolin.rnmodule;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.talnolin.alipay.PayResult;
import com.talnolin.alipay.PayUtil;
import com.talnolin.rntravel.ApkDownloadUtil;
import com.talnolin.rntravel.LocationListener;
import com.talnolin.rntravel.LocationUtil;
import com.talnolin.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 RN的模块.
 */
public class RNTravelModule extends ReactContextBaseJavaModule {
    /**
     * Created on the first getUserLocation call and reused afterwards, and each call installs a
     * fresh listener on it.
     */
    LocationUtil baiduLocationUtil;

    public RNTravelModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this exact string, so renaming it breaks every JS
        // caller.
        return "RNTravelModule";
    }

    @ReactMethod
    public void getUserLocation(final Callback successCallback){
        if(baiduLocationUtil == null){
            baiduLocationUtil = new LocationUtil(getReactApplicationContext());
        }
        // Success and error both report through the same callback: a converted map when the
        // payload parses as JSON, otherwise the raw string. The JS side must therefore check the
        // argument's type.
        baiduLocationUtil.setOnLocationListener(new LocationListener() {
            @Override
            public void onLocationSuccess(String info) {
                try {
                    Log.d("location-info", info);
                    // If info is not valid JSON, the catch below passes the unparsed string to JS
                    // instead of a map.
                    JSONObject info_json = new JSONObject(info);
                    successCallback.invoke(Utils.convertJsonToMap(info_json));
                } catch (JSONException e) {
                    e.printStackTrace();
                    successCallback.invoke(info);
                }

            }

            @Override
            public void onLocationError(String info) {
                successCallback.invoke(info);
            }
        });
        baiduLocationUtil.startLocation();
    }

    @ReactMethod
    public void downloadApk(String uri){
        ApkDownloadUtil util = new ApkDownloadUtil(getReactApplicationContext(),getCurrentActivity(), uri);
        util.loadNewVersionProgress();
    }

    @ReactMethod
    public void alipayWithPayArgsData(final ReadableMap result, final Callback successCallback){
        if(result != null){
            PayUtil.alipay(getCurrentActivity(), result.getString("Express"), result.getString("RsaSign"), new PayUtil.PayResultCallback() {
                @Override
                public void onSuccess(PayResult payResult) {
                    successCallback.invoke("true");
                }

                @Override
                public void onConfirming(PayResult payResult) {
                }

                @Override
                public void onCancel(PayResult payResult) {
                    successCallback.invoke("false");
                }

                @Override
                public void onFail(PayResult payResult) {
                    successCallback.invoke("false");
                }
            });
        }
    }

}
