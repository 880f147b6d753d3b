/*
 * Lists the files queued for upload, one row each with its preview bitmap, an editable title and a
 * progress bar. Edits to a row's title are written back into that CFileM, and gettitlebyfilename
 * reads them out again by file path. Upload callbacks update a file's size by numeric id and its
 * progress by id or by path, and each update redraws the list.
 */
package com.solrano.lexunphoto.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solrano.lexunphoto.R;
import com.solrano.lexunphoto.bean.CFileM;
import com.solrano.lexunphoto.bean.Cinfo;

import java.util.ArrayList;
import java.util.List;

public class photoUploadActAdapter extends BaseAdapter {

	private final Context mContext;
	public List<CFileM> list;
	private final int ScreenWidth;
	public LayoutInflater linflater;
	public List<Cinfo> list2;

	public photoUploadActAdapter(Context context,List<CFileM> list,
			int ScreenWidth) {
		this.mContext = context;
		this.list = list;
		this.list2 = new ArrayList<Cinfo>();
		this.ScreenWidth = ScreenWidth;
		linflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	 * Binds one new row per call: the bitmap if present, the stored title, and progress as
	 * position out of size.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CFileM tinfo = list.get(position);
		final Holder h;
		// every item view is inflated anew
		if (true) {
			h = new Holder();
			convertView = linflater.inflate(R.layout.pice_and_word_list, null);
			h.imageview = (ImageView) convertView.findViewById(R.id.eg_pic);
			h.mEditText=(EditText)convertView.findViewById(R.id.pic_tent);
			h.pbar=(ProgressBar)convertView.findViewById(R.id.uping);
			  int w=ScreenWidth;
              h.imageview.setAdjustViewBounds(true);
              h.imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
		} else {
			h = (Holder) convertView.getTag();
		}
		final EditText mEditText =h.mEditText;
		if (tinfo.bitmap != null) {
			h.imageview.setImageBitmap(tinfo.bitmap);// 显示该图片
		}
		// The title is set before the watcher is attached, so filling the row does not write it
		// back through gettext().
		h.mEditText.setText(tinfo.title);
		TextWatcher mTextWatcher = new TextWatcher() {
			private CharSequence temp;// monitor the change
			private int editStart;
			private int editEnd;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				editStart =mEditText.getSelectionStart();
				editEnd =mEditText.getSelectionEnd();
				// Caps titles at 200 characters by deleting from one character before the cursor
				// to the selection end, e.g. typing a 201st character removes that character
				// again.
				if (temp.length() > 200) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					mEditText.setText(s);
					mEditText.setSelection(tempSelection);
				}
				gettext();
			}

			// An empty field leaves the stored title unchanged, so clearing the text keeps the
			// previous title.
			public void gettext() {
				String title =mEditText.getText().toString();
				 if(title!=null&&!title.equals("")){
					 list.get(position).title=title;
					 Log.d("lx","title："+title);
				 }
				 else{
					 Log.d("lx","没有输入内容");
				 }
				
			}
		};
		h.mEditText.addTextChangedListener(mTextWatcher);
		
		// The bar's maximum is the file size truncated to int, and its progress is the file's
		// position field.
		h.pbar.setMax((int) tinfo.size);
		h.pbar.setProgress(tinfo.position);
		h.pbar.setVisibility(View.VISIBLE);
		return convertView;
	}
	/**
	 * Returns "图" when no file matches; if several match, the loop keeps going and the last one
	 * wins.
	 */
	public String gettitlebyfilename(String filename){
		String titles="图";
		for (int i = 0; i < list.size(); i++) {
			if(filename.equals(list.get(i).filepathandName))
				titles=list.get(i).title;
		}
		return titles;
	}

	/**
	 * Id 0 is ignored. Only the first match is updated, and the list is redrawn even when nothing
	 * matches.
	 */
	public void updateSize(int fileid, long size) {
		if (fileid == 0) {
            return;
		}
		for (int i = 0; i < list.size(); i++) {
			CFileM f = list.get(i);
			if (f.fileid == fileid) {
				list.get(i).size = size;
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * A non-numeric id makes Integer.valueOf throw; the exception is swallowed, so nothing is
	 * updated or redrawn.
	 */
	public void updateProgress(String fileid, int pg) {
		if (fileid == null) {
            return;
		}
		try {
			for (int i = 0; i < list.size(); i++) {
				CFileM f = list.get(i);
				if (f.fileid == Integer.valueOf(fileid)) {
					list.get(i).position = pg;
					break;
				}
			}
			notifyDataSetChanged();
		} catch (Exception ex) {

		}
	}

	/**
	 * Matches paths regardless of case, e.g. "/sdcard/A.JPG" matches "/sdcard/a.jpg", and updates
	 * only the first match.
	 */
	public void updateProgress2(String filepathname, int pg) {
		if (filepathname == null) {
            return;
		}
		for (int i = 0; i < list.size(); i++) {
			CFileM f = list.get(i);
			if (f.filepathandName.toLowerCase().equals(
					filepathname.toLowerCase())) {
				list.get(i).position = pg;
				break;
			}
		}
		notifyDataSetChanged();
	}

	class Holder {
		public EditText mEditText;
		public ImageView imageview;
		public ProgressBar pbar;

		Holder() {
		}
	}

}
