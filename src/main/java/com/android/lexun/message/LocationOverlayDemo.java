/*
 * Displays a point on a map and, in send mode, returns a snapshot of it. onCreate reads the point
 * and area name from the intent, builds a coordinate label when no name is given, and wires the
 * send button only when type is 0. send draws the map view into a bitmap and writes it as a JPEG
 * under the app's location folder. It then returns the path, coordinates and area label with
 * RESULT_OK; the back button returns RESULT_CANCELED.
 */
package com.android.lexun.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.message.constants.Constants;
import com.android.lexun.message.util.SystemUtil;
import com.baidu.mapapi.map.MapView;
import com.solrano.message.mainframe.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a place ("latitude"/"longitude" in micro-degrees, "areaname") on the map. With "type" 0
 * send saves a picture of the map and returns map_path, Latitude, Longitude and area; any other
 * type only shows the place.
 */
public class LocationOverlayDemo extends Activity {
	private MapView mMapView = null;
	private int mType = 0;
	private int mLatitude = 0;
	private int mLongitude = 0;
	private String mArea = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.location_overlay_main);
		Intent data = getIntent();
		mType = data.getIntExtra("type", 0);
		mLatitude = data.getIntExtra("latitude", 0);
		mLongitude = data.getIntExtra("longitude", 0);
		mArea = data.getStringExtra("areaname");
		if (TextUtils.isEmpty(mArea)) {
			// Integer micro-degrees become decimal degrees. Example: 30500000 and 120250000 give
			// "30.5, 120.25".
			mArea = mLatitude / 1e6 + ", " + mLongitude / 1e6;
		}

		mMapView = (MapView) findViewById(R.id.bmapView);
		// The micro-degree values are passed unchanged to the map view as its centre.
		mMapView.setCenter(mLatitude, mLongitude);
		((TextView) findViewById(R.id.location_area_id)).setText(mArea);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		View send = findViewById(R.id.location_send_id);
		if (mType == 0) {
			send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					send();
				}
			});
		} else {
			// Any type other than 0 hides send, so no snapshot can be returned from this screen.
			send.setVisibility(View.GONE);
		}
	}

	private void send() {
		// Falls back to 480 by 320 when the view has not been measured yet.
		int w = mMapView.getWidth() > 0 ? mMapView.getWidth() : 480;
		int h = mMapView.getHeight() > 0 ? mMapView.getHeight() : 320;
		// A view that was never laid out has no size to draw into, so it is given those bounds
		// first.
		if (mMapView.getWidth() == 0) {
			mMapView.layout(0, 0, w, h);
		}
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mMapView.draw(new Canvas(bm));
		File dir = new File(SystemUtil.getSolranoBasePath(this) + File.separator
				+ Constants.Path.SolranoBaseMessageSendLocationPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each file is named with the current time in milliseconds, so successive sends write
		// separate files.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Saved as JPEG at quality 80. Any exception aborts with a toast and no result, and
			// finally still closes the stream.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.location_save_failure_tips, Toast.LENGTH_SHORT).show();
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		Intent result = new Intent();
		// The result keys differ in case from the input keys: "Latitude" and "Longitude" here,
		// against "latitude" and "longitude" in the intent.
		result.putExtra("map_path", file.getAbsolutePath());
		result.putExtra("Latitude", mLatitude);
		result.putExtra("Longitude", mLongitude);
		result.putExtra("area", mArea);
		setResult(RESULT_OK, result);
		finish();
	}
}
