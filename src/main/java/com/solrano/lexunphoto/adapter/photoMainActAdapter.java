/*
 * Shows a user's photo thumbnails in a grid and runs a two-mode selection: tapping a cell in
 * browse mode (OPMODE == SHOWBIGPIC) opens PhotoDetailAct, while a long press on the user's own
 * album switches to delete mode (DELETEPIC), where taps toggle cells in and out of deletelist. The
 * select-all checkbox, the delete button and the top and bottom bars all belong to the
 * PhotoMainAct passed to the constructor; the adapter only wires and toggles them. list holds the
 * grid entries and list2 holds a matching Cinfo per entry at the same index, and every insert or
 * removal keeps the two aligned. Confirming a delete removes the entries locally, sends their
 * comma-joined ids through deletePictask, and when that finishes clears the grid and resets the
 * AutoLoadListener so pages load again.
 */
package com.solrano.lexunphoto.adapter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.lexunphoto.GridItem;
import com.solrano.lexunphoto.PhotoDetailAct;
import com.solrano.lexunphoto.PhotoMainAct;
import com.solrano.lexunphoto.R;
import com.solrano.lexunphoto.bean.CList;
import com.solrano.lexunphoto.bean.Cinfo;
import com.solrano.lexunphoto.bean.infoThumble;
import com.solrano.lexunphoto.config.CPhone;
import com.solrano.lexunphoto.config.CUser;
import com.solrano.lexunphoto.photomemoryout_BitMapUtil;
import com.solrano.lexunphoto.task.AutoLoadListener;
import com.solrano.lexunphoto.task.deletePictask;
import com.solrano.photoalbum.bean.photoImgBean;

import java.util.ArrayList;
import java.util.List;

public class photoMainActAdapter extends BaseAdapter {

	/**
	 * Decides what a tap on a cell does; it holds either SHOWBIGPIC or DELETEPIC.
	 */
	public int OPMODE = 0;
	public int SHOWBIGPIC = 0;
	public int DELETEPIC = 1;
	/**
	 * Number of checked cells; the handlers keep it equal to deletelist.size().
	 */
	public int selectedcount = 0;
	private final Context mContext;
	private final Application app;
	public List<infoThumble> list;
	private final int ScreenWidth;
	public LayoutInflater linflater;
	public AutoLoadListener mAutoLoadListener;
	/**
	 * Cinfo copies handed to PhotoDetailAct, where index i describes the same photo as list index
	 * i.
	 */
	public List<Cinfo> list2;
	public LinearLayout layouttop;
	public LinearLayout layoutbottom;
	public CheckBox mCheckBox;
	public TextView delTextView;
	public TextView deletebuttontext;
	private final LinearLayout LinearLayoutdelete;
	public PhotoMainAct act;

	public photoMainActAdapter(Context context, Application app,
			Activity act, List<infoThumble> list, int ScreenWidth,
			AutoLoadListener listener) {
		this.mAutoLoadListener = listener;
		this.mContext = context;
		this.app = app;
		// The cast throws ClassCastException unless the activity is a PhotoMainAct.
		this.act = (PhotoMainAct) act;
		this.list = list;
		this.list2 = new ArrayList<Cinfo>();
		this.ScreenWidth = ScreenWidth;
		linflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The activity's views must already exist here, because they are read once and the
		// listeners are bound to them by initClick().
		layouttop = this.act.layouttop;
		layoutbottom = this.act.layoutbottom;
		mCheckBox = this.act.mCheckBox;
		delTextView = this.act.delTextView;
		deletebuttontext = this.act.deletebuttontext;
		LinearLayoutdelete = this.act.LinearLayoutdelete;
		initClick();
	}

	public void initClick() {
		mCheckBox.setChecked(false);
		mCheckBox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// By the time onClick runs, the click has already flipped the box, so isChecked()
				// is its new state: checked selects every cell, unchecked hides the bars and
				// clears the selection.
				mCheckBox.setText("全选");
				if (mCheckBox.isChecked()) {
					mCheckBox.setChecked(true);
					checkall();
				} else {
					mCheckBox.setChecked(false);
					act.layouttop.setVisibility(View.INVISIBLE);
					act.layoutbottom.setVisibility(View.INVISIBLE);
					uncheckall();

				}
			}
		});
		LinearLayoutdelete
				.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v) {
						showbuilderDialog();
					}
				});
	}

	/**
	 * setChecked does not fire the box's OnClickListener, so this clears the box and every
	 * selection without re-entering the select-all handler; the long-press handler uses it to
	 * start a fresh selection.
	 */
	public void uncheckallbyact() {
		mCheckBox.setChecked(false);
		uncheckall();
	}

	/**
	 * Builds the confirmation dialog, whose text counts deletelist, e.g. three selected photos
	 * give "确实要删除选择的3张照片吗?".
	 */
	public void showbuilderDialog() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View myLoginView = layoutInflater.inflate(
				R.layout.point_no_memory, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(myLoginView, params);
		dialog.setCancelable(true);
		dialog.show();
		int wighth = dialog.getWindow().getAttributes().width;
		int height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);
		TextView mTextViewtext = (TextView) myLoginView
				.findViewById(R.id.point_03);
		mTextViewtext.setText("确实要删除选择的" + deletelist.size() + "张照片吗?");

		myLoginView.findViewById(R.id.clean).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {

						// Removes each selected photo locally and joins the ids in selection
						// order, e.g. a, b, c become "a,b,c", so the grid shrinks before the
						// server answers.
						String infoidstr = "";
						for (int j = 0; j < deletelist.size(); j++) {
							Log.d("lx", deletelist.get(j));
							deleteone(deletelist.get(j));
							if (j == 0) {
								infoidstr = deletelist.get(j);
								;
							} else {
								infoidstr += "," + deletelist.get(j);
							}
						}
						notifyDataSetChanged();
						// The server delete runs through the task, and its completion arrives
						// later in onLoadedOver.
						new deletePictask(act, false).setUserid(CUser.myuserid)
								.setApp(app).setContext(mContext)
								.setinfoidstr(infoidstr)
								.setOnLoadingOverListener(onLoadingOverListener)
								.exec();
						// Returns to browse mode with nothing selected and the bars hidden.
						deletelist.clear();
						selectedcount = 0;
						layouttop.setVisibility(View.INVISIBLE);
						layoutbottom.setVisibility(View.INVISIBLE);
						OPMODE = SHOWBIGPIC;
						mCheckBox.setChecked(false);
						dialog.dismiss();

					}
				});

		myLoginView.findViewById(R.id.no).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {

						dialog.dismiss();

					}
				});
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans for the first entry whose infoid equals the argument, which must not be null. It
	 * removes that entry and the list2 entry at the same index, and does nothing when there is no
	 * match.
	 */
	public void deleteone(String infoid) {
		for (int i = 0; i < list.size(); i++) {
			String ls = list.get(i).infoid;
			if (infoid.equals(ls)) {
				list.remove(i);
				if (i < list2.size()) {
					list2.remove(i);
				}
				Log.d("lx", "ok:" + infoid);
				break;
			}

		}
	}

	/**
	 * deletelist is rebuilt from scratch, so selecting all twice adds no duplicate ids.
	 */
	public void checkall() {
		deletelist.clear();
		for (int i = 0; i < list.size(); i++) {
			list.get(i).ischeck = true;
			deletelist.add(list.get(i).infoid);
		}
		notifyDataSetChanged();
		selectedcount = list.size();

		showSelectcount();
	}

	/**
	 * Clearing every selection also drops back to browse mode.
	 */
	public void uncheckall() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).ischeck = false;
		}
		notifyDataSetChanged();
		selectedcount = 0;
		deletelist.clear();
		showSelectcount();
		OPMODE = SHOWBIGPIC;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final infoThumble tinfo = list.get(position);
		final photoImgBean imagebean = tinfo.imagebean;
		String url = tinfo.local_prevpath;
		// Cells are square, a third of the screen wide, e.g. a width of 1080 gives 360×360.
		final int w = ScreenWidth / 3;
		final Holder h;
		// every item view is inflated anew
		if (true) {
			h = new Holder();
			convertView = linflater.inflate(R.layout.my_photos_list, null);
			h.imageview = (GridItem) convertView.findViewById(R.id.photos);
			android.widget.AbsListView.LayoutParams layout = new AbsListView.LayoutParams(
					w, w);
			convertView.setLayoutParams(layout);
			h.imageview.setAdjustViewBounds(true);
			h.imageview
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
			h.imageview.setPadding(1, 1, 1, 1);

		} else {
			h = (Holder) convertView.getTag();
		}
		// A bitmap recycled by clearList is reloaded from local_prevpath at the cell size; a null
		// bitmap is not loaded and is only logged.
		if (tinfo.bitmap != null && tinfo.bitmap.isRecycled()) {
			tinfo.bitmap = photomemoryout_BitMapUtil.getBitmap(url, w, w);;
		}
		if (tinfo.bitmap != null) {
			h.imageview.setImageBitmap(tinfo.bitmap);// 显示该图片
		} else {
			Log.d("lx", "tinfo.bitmap: is null11111111111111");
		}

		if (tinfo.ischeck) {
			h.imageview.setChecked(true);
		}
		final GridItem imageview = h.imageview;
		h.imageview.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				// Hands PhotoDetailAct the tapped position together with list2 wrapped in a CList,
				// so list2 must stay index-aligned with list.
				if (OPMODE == SHOWBIGPIC) {
					Intent intent = new Intent(mContext, PhotoDetailAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("actpath", tinfo.http_actpath);
					intent.putExtra("prevpath", tinfo.local_path);
					intent.putExtra("prevpathlocal", tinfo.local_prevpath);
					intent.putExtra("mpositon", position);
					intent.putExtra("title", tinfo.title);
					CList aclist = new CList();
					aclist.list = list2;
					intent.putExtra("lists", aclist);
					mContext.startActivity(intent);// 跳转
				} else if (OPMODE == DELETEPIC) {
					if (imageview.isChecked()) {
						imageview.setChecked(false);
						tinfo.ischeck = false;
						selectedcount--;
						deletelist.remove(list.get(position).infoid);
						// Unchecking the last selected cell hides the bars and returns to browse
						// mode.
						if (selectedcount == 0) {
							layouttop.setVisibility(View.INVISIBLE);
							layoutbottom.setVisibility(View.INVISIBLE);
							OPMODE = SHOWBIGPIC;
						}
					} else {
						imageview.setChecked(true);
						tinfo.ischeck = true;
						selectedcount++;
						deletelist.add(list.get(position).infoid);

					}
					showSelectcount();

				}
			}
		});
		h.imageview
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {

					public boolean onLongClick(View arg0) {
						// A long press only works in the user's own album; returning false leaves
						// the press unconsumed.
						if (CUser.userid != CUser.myuserid) {
							return false;
						}

						LinearLayout layouttop = act.layouttop;
						act.layouttop.setVisibility(View.VISIBLE);
						act.layoutbottom.setVisibility(View.VISIBLE);
						// Clears any earlier selection, so the long-pressed photo becomes the only
						// one, which is why selectedcount is set to 1 rather than incremented.
						uncheckallbyact();
						tinfo.ischeck = true;
						imageview.setChecked(true);
						OPMODE = DELETEPIC;
						selectedcount = 1;
						deletelist.add(list.get(position).infoid);
						showSelectcount();

						return true;
					}

				});
		return convertView;
	}

	public void showSelectcount() {

		this.act.delTextView.setText("已选择" + selectedcount + "个");
	}

	public void addList(List<infoThumble> alist) {
		list.addAll(alist);
		notifyDataSetChanged();
	}

	/**
	 * Inserts after the entries of a lower position (the order of the pages), whichever thumbnail
	 * arrives first. The thumbnail is loaded at a fifth of the screen width. list2 gets the entry
	 * at the same index, so the two stay aligned.
	 * An exception is logged and swallowed, and the grid is refreshed anyway.
	 */
	public void add(final infoThumble o, int position) {
		int w = CPhone.ScreenWith / 5;

		try {
			// If getBitmap throws, the entry is added to neither list.
			o.bitmap = photomemoryout_BitMapUtil.getBitmap(o.local_prevpath, w,w);
			int at = list.size();
			while (at > 0 && list.get(at - 1).picindex > position) at--;
			list.add(at, o);
			Cinfo c = new Cinfo();
			c.http_actpath = o.http_actpath;
			c.http_path = o.http_path;
			c.key = o.key;
			c.local_path = o.local_path;
			c.local_prevpath = o.local_prevpath;
			c.title = o.imagebean.title;
			list2.add(list.indexOf(o), c);

		} catch (Exception e) {
			Log.d("lx", e.toString());
		}
		notifyDataSetChanged();
	}

	/**
	 * Uses the same ordered insert as add() but loads no bitmap and does not refresh the grid, so
	 * the caller must call notifyDataSetChanged().
	 */
	public void addnoCard(final infoThumble o, int position) {
		try {
			int at = list.size();
			while (at > 0 && list.get(at - 1).picindex > position) at--;
			list.add(at, o);
			Cinfo c = new Cinfo();
			c.http_actpath = o.http_actpath;
			c.http_path = o.http_path;
			c.key = o.key;
			c.local_path = o.local_path;
			c.local_prevpath = o.local_prevpath;
			c.title = o.imagebean.title;
			list2.add(list.indexOf(o), c);
			Log.d("lx", "list.size:" + list.size());
		} catch (Exception e) {
			Log.d("lx", e.toString());
		}

	}

	/**
	 * Inserts at the raw index position, appending when position is past the end, without regard
	 * to picindex, and then refreshes the grid.
	 */
	public void addnoCardnotifyDataSetChanged(final infoThumble o, int position) {
		try {
			if (list.size() > position) {
				list.add(position, o);
			} else {
				list.add(o);
			}
			Cinfo c = new Cinfo();
			c.http_actpath = o.http_actpath;
			c.http_path = o.http_path;
			c.key = o.key;
			c.local_path = o.local_path;
			c.local_prevpath = o.local_prevpath;
			c.title = o.imagebean.title;
			list2.add(list.indexOf(o), c);
			Log.d("lx", "list.size:" + list.size());
		} catch (Exception e) {
			Log.d("lx", e.toString());
		}
		notifyDataSetChanged();

	}

	/**
	 * Recycles each live bitmap before emptying both lists; getView reloads a recycled bitmap if
	 * that entry is shown again.
	 */
	public void clearList() {
		for (int i = 0; i < list.size(); i++) {
			Bitmap bmp = list.get(i).bitmap;
			if (bmp == null || bmp.isRecycled()) {
				continue;
			}
			bmp.recycle();
			bmp = null;
		}
		list.clear();
		list2.clear();
		notifyDataSetChanged();
	}

	class Holder {
		public GridItem imageview;

		Holder() {
		}
	}

	/**
	 * infoids of the checked cells in selection order; this is the id list that confirming a
	 * delete sends to the server.
	 */
	public List<String> deletelist = new ArrayList<String>();
	private final deletePictask.OnLoadingOverListenertaskdelete onLoadingOverListener = new deletePictask.OnLoadingOverListenertaskdelete() {
		public void onLoadingOver(String result) {
			onLoadedOver(result);
		}
	};

	public void onLoadedOver(String result) {
		String msg;
		// "ok" gives the success message; any other result is shown as it came back.
		if (result != null && result.equals("ok")) {
			msg = "所选图片已经删除成功！";
		} else {
			msg = result;
		}
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		// The server's pages have shifted by the photos deleted, so the grid loads again from page 1.
		clearList();
		mAutoLoadListener.reset();
	}

}
