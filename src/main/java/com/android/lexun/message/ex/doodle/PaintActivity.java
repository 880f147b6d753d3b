/*
 * Hosts a DoodleView with back, undo, send, a brush size bar and colour swatches, and returns the
 * drawing as a PNG path. The controls only change the view's state. send checks that the view is
 * not empty, writes its bitmap to a timestamped file in the doodle directory, and finishes with
 * RESULT_OK and the "imgurl" extra. Back finishes with RESULT_CANCELED.
 */
package com.android.lexun.message.ex.doodle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.lexun.message.constants.Constants;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.message.mainframe.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Finger drawing with colour swatches, brush size and undo. Send saves the drawing as a PNG and
 * returns its path in the extra "imgurl".
 */
public class PaintActivity extends Activity {
	/**
	 * Swatch colours, laid out in this order with one equal-width cell each.
	 */
	private static final int[] COLORS = { Color.BLACK, Color.RED, Color.BLUE, Color.GREEN,
			Color.YELLOW };

	private DoodleView mDoodleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doodle_main);
		mDoodleView = (DoodleView) findViewById(R.id.doodleview);

		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.doodle_bottomnav_ico_revocation).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDoodleView.undo();
					}
				});
		findViewById(R.id.doodle_bottomnav_btn_send).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						send();
					}
				});
		SeekBar size = (SeekBar) findViewById(R.id.doodle_brush_size_seenar);
		size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Adds 1 so the width never reaches 0: progress 0 gives width 1, and progress 9
				// gives 10.
				mDoodleView.setStrokeWidth(progress + 1);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		LinearLayout swatches = (LinearLayout) findViewById(R.id.doodleColorLayout);
		for (final int color : COLORS) {
			View swatch = new View(this);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDoodleView.setColor(color);
				}
			});
			// A width of 0 with weight 1 splits the row evenly, so each of the five swatches takes
			// a fifth.
			swatches.addView(swatch, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}

	private void send() {
		// An empty drawing is not saved, and the screen stays open.
		if (mDoodleView.isEmpty()) {
			Toast.makeText(this, R.string.doodle_empty_tips, Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(SystemUtil.getSolranoBasePath(this) + File.separator
				+ Constants.Path.SolranoBaseMessageSendDoodlePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			mDoodleView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// A failed write shows a toast and returns without a result, keeping the screen open.
			// The stream is still closed in finally.
			e.printStackTrace();
			Toast.makeText(this, R.string.doodle_save_failure_tips, Toast.LENGTH_SHORT).show();
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("imgurl", file.getAbsolutePath()));
		finish();
	}
}
