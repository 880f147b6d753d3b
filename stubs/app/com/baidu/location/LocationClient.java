/*
 * Stand-in for com.baidu.location.LocationClient of the old Baidu Location SDK (not served by any
 * registry). Only the members this app calls. The position comes from Android's LocationManager:
 * the newest last known fix of the allowed providers, else one fresh update. Coordinates are the
 * provider's (WGS84), not Baidu's bd09ll. With addrType "all" the address comes from the Geocoder.
 * Every answer reaches the registered listeners on the main thread; no position (no provider, no
 * permission) is delivered as null.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void requestLocation() {
		locate(false);
	}

	public void requestPoi() {
		locate(true);
	}

	private void locate(final boolean poi) {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = mOption.mOpenGps
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
		try {
			Location best = null;
			String live = null;
			List<String> all = lm.getAllProviders();
			for (String provider : providers) {
				if (!all.contains(provider))
					continue;
				Location last = lm.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime()))
					best = last;
				if (live == null && !LocationManager.PASSIVE_PROVIDER.equals(provider)
						&& lm.isProviderEnabled(provider))
					live = provider;
			}
			if (best != null || live == null) {
				deliver(best, poi);
				return;
			}
			lm.requestSingleUpdate(live, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					deliver(location, poi);
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			deliver(null, poi);
		}
	}

	private void deliver(final Location location, final boolean poi) {
		new Thread() {
			@Override
			public void run() {
				final BDLocation result = location == null ? null
						: new BDLocation(location.getLatitude(), location.getLongitude(), address(location));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (BDLocationListener listener : mListeners) {
							if (poi)
								listener.onReceivePoi(result);
							else
								listener.onReceiveLocation(result);
						}
					}
				});
			}
		}.start();
	}

	private String address(Location location) {
		if (!"all".equals(mOption.mAddrType) || !Geocoder.isPresent())
			return null;
		try {
			List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0)
				return null;
			return found.get(0).getAddressLine(0);
		} catch (Exception e) {
			return null;
		}
	}
}
