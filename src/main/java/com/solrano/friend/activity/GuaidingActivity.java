/*
 * Shows a full-screen guide of four images in a GuidingGallery, with four radio buttons below it
 * and a button that opens SolranoMainMessageActivity. The radio buttons jump the gallery to a page
 * through onClick. The adapter's getItemId calls setBtnChange, so the checked radio button and the
 * enter button's visibility are updated whenever the gallery asks for an item id, not through a
 * selection listener. The enter button is shown only while the last image is selected.
 */
package com.solrano.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrano.friend.customer_view.GuidingGallery;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.message.mainframe.R;

/**
 * 
 * 功能：引导界面 <br>
 * 调用方法： <br>
 */
public class GuaidingActivity extends Activity implements View.OnClickListener {

	/**
	 * Must be looked up in initial before any click, since onClick and setBtnChange both read it.
	 */
	private GuidingGallery gallery = null;
	private Button toMainBtn = null;
	private Context context = null;
	private RadioGroup radioGroup = null;
	private RadioButton btn_1 = null;
	private RadioButton btn_2 = null;
	private RadioButton btn_3 = null;
	private RadioButton btn_4 = null;

	// 图片
	private Integer[] mImageIds = {
			R.drawable.guaiding_page_bg_1,
			R.drawable.guaiding_page_bg_2,
			R.drawable.guaiding_page_bg_3,
			R.drawable.guaiding_page_bg_4};

	/**
	 * initial must run before setListeners, which dereferences the buttons it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guaiding_page_main);
		initial();
		setListeners();
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before the gallery is set up are ignored.
		if (v == null || gallery == null)
			return;
		switch (v.getId()) {
		// 进入主页面
		case R.id.guaiding_gallery_to_main_btn:
			// The guide finishes after starting the main screen, so Back does not return to it.
			Intent intent = new Intent(context,
					SolranoMainMessageActivity.class);
			context.startActivity(intent);
			finish();
			break;
		case R.id.guiding_gallery_img_tag_1:
			// Each tag button's index matches the order of mImageIds, and true asks the gallery to
			// animate to that page.
			gallery.setSelection(0, true);
			break;
		case R.id.guiding_gallery_img_tag_2:
			gallery.setSelection(1, true);
			break;
		case R.id.guiding_gallery_img_tag_3:
			gallery.setSelection(2, true);
			break;
		case R.id.guiding_gallery_img_tag_4:
			gallery.setSelection(3, true);
			break;
		default:
			break;
		}
	}

	private void setListeners() {
		toMainBtn.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
	}

	private void initial() {
		context = this;
		gallery = (GuidingGallery) findViewById(R.id.guaiding_gallery);
		toMainBtn = (Button) findViewById(R.id.guaiding_gallery_to_main_btn);
		radioGroup = (RadioGroup) findViewById(R.id.guiding_gallery_radio_group);
		btn_1 = (RadioButton) findViewById(R.id.guiding_gallery_img_tag_1);
		btn_2 = (RadioButton) findViewById(R.id.guiding_gallery_img_tag_2);
		btn_3 = (RadioButton) findViewById(R.id.guiding_gallery_img_tag_3);
		btn_4 = (RadioButton) findViewById(R.id.guiding_gallery_img_tag_4);
		GalleryAdapter adp = new GalleryAdapter(this);
		this.gallery.setAdapter(adp);
	}

	public class GalleryAdapter extends BaseAdapter {
		private Context context = null;

		public GalleryAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			// One page per image, four in all.
			return mImageIds.length;
		}

		public Object getItem(int position) {
			// Items have no data object of their own; the position stands for the item.
			return position;
		}

		public long getItemId(int position) {
			// Side effect: the radio buttons and enter button are refreshed each time the gallery
			// requests an id.
			setBtnChange();
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView on every call, scaled to fit inside a cell that fills the
			// gallery.
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			// An out-of-range position yields an empty ImageView instead of an index exception.
			if (position >= 0 && position < mImageIds.length)
				imageView.setImageResource(mImageIds[position]);
			return imageView;
		}
	}

	/**
	 * 状态改变
	 * */
	public void setBtnChange() {
		if (gallery != null) {
			// With no selection, AdapterView.INVALID_POSITION (-1) falls to the default case and
			// leaves the radio buttons as they were.
			int pos = gallery.getSelectedItemPosition();
			switch (pos) {
			case 0:
				btn_1.setChecked(true);
				break;
			case 1:
				btn_2.setChecked(true);
				break;
			case 2:
				btn_3.setChecked(true);
				break;
			case 3:
				btn_4.setChecked(true);
				break;
			default:
				break;
			}
			// With four images the last index is 3, so the enter button appears only on the fourth
			// page and is GONE on the others.
			if (pos == mImageIds.length - 1) {
				toMainBtn.setVisibility(View.VISIBLE);
			} else {
				toMainBtn.setVisibility(View.GONE);
			}

		}
	}
}
