package com.solrano.frame.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps a Baidu LocationClient in a lazily created shared instance. The first getInstance call
 * builds the client with the given Context, registers an inner listener, applies default options
 * and starts the client. Location and POI results from the client are forwarded to every
 * registered ILocationCallback in the order they were added. requestLocation and requestPoi only
 * ask the client for an update; the results arrive later through those callbacks, not through the
 * return value.
 */
public class CLocation {
    private static CLocation mCLocation = null;
    private List<ILocationCallback> mCallback = null;
    private BDLocationListener myListener;
    private LocationClient mLocationClient = null;

    public interface ILocationCallback {
        void callback(BDLocation bDLocation);

        void callbackPoi(BDLocation bDLocation);
    }

    private CLocation(Context context) {
        this.mCallback = new CopyOnWriteArrayList<>();
        this.mLocationClient = new LocationClient(context);
        this.myListener = new MyLocationListener();
        this.mLocationClient.registerLocationListener(this.myListener);
        setOption();
        this.mLocationClient.start();
    }

    /**
     * The Context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static CLocation getInstance(Context context) {
        if (mCLocation != null) {
            return mCLocation;
        }
        mCLocation = new CLocation(context);
        return mCLocation;
    }

    /**
     * Returns false and requests nothing when the client is not started; true only means the
     * request was passed to the client.
     */
    public boolean requestLocation() {
        if (this.mLocationClient != null && this.mLocationClient.isStarted()) {
            this.mLocationClient.requestLocation();
            return true;
        }
        return false;
    }

    public boolean requestPoi() {
        if (this.mLocationClient != null && this.mLocationClient.isStarted()) {
            this.mLocationClient.requestPoi();
            return true;
        }
        return false;
    }

    /**
     * Replaces the default options that setOption applied during construction.
     */
    public void setLocOption(LocationClientOption option) {
        this.mLocationClient.setLocOption(option);
    }

    /**
     * Defaults are GPS off, the "all" address type, bd09ll coordinates and a scan span of 21600000
     * ms, which is six hours between periodic fixes.
     */
    private void setOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setScanSpan(21600000);
        option.setPriority(1);
        this.mLocationClient.setLocOption(option);
    }

    /**
     * Callbacks are kept in a copy-on-write list, so adding or removing one during delivery does
     * not affect the loop in progress. Duplicates are kept, and each copy is called.
     */
    public void addCallback(ILocationCallback callback) {
        this.mCallback.add(callback);
    }

    public void removeCallback(ILocationCallback callback) {
        this.mCallback.remove(callback);
    }

    private class MyLocationListener implements BDLocationListener {
        public MyLocationListener() {
        }

        @Override // com.baidu.location.BDLocationListener
        public void onReceiveLocation(BDLocation location) {
            // The size check only skips the loop when nobody is listening. Nothing catches here,
            // so a callback that throws stops delivery to the callbacks after it.
            if (CLocation.this.mCallback != null && CLocation.this.mCallback.size() != 0) {
                for (ILocationCallback cc : CLocation.this.mCallback) {
                    cc.callback(location);
                }
            }
        }

        @Override // com.baidu.location.BDLocationListener
        public void onReceivePoi(BDLocation poiLocation) {
            if (CLocation.this.mCallback != null && CLocation.this.mCallback.size() != 0) {
                for (ILocationCallback cc : CLocation.this.mCallback) {
                    cc.callbackPoi(poiLocation);
                }
            }
        }
    }
}
