/*
 * Shows two levels in one list: first the categories read from a local table, then the notes of a
 * tapped category, by swapping the list's adapter. mCid records the level, with 0 for categories
 * and a positive id for notes. The back button returns from notes to categories and otherwise
 * closes the screen. If no categories are found on start, ChosenAdo.initChosenData runs on a
 * background thread, and the category list is rebuilt on the UI thread afterwards.
 */
package com.android.lexun.message.ex.festivalsms;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.message.MessageBaseActivity;
import com.solrano.frame.service.ChosenAdo;
import com.solrano.lexunframemessageback.bean.CategoryBean;
import com.solrano.lexunframemessageback.bean.NoteBean;
import com.solrano.lexunframemessageback.cache.DBCategory;
import com.solrano.lexunframemessageback.cache.DBNote;
import com.solrano.message.mainframe.R;

import java.util.List;

public class ChosenActivity extends MessageBaseActivity{
	private ListView mList;
	private TextView mTitle;
	private View mImgView;
	private BaseAdapter mAdapter;
	/**
	 * Id of the category whose notes are shown; 0 while the category list is shown.
	 */
	private int mCid = 0;
	private String mCname = "";
	
	private CategoryAdapter mCategoryAdapter = null;
	private NoteAdapter mNoteAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_recommend);
		
		mList = (ListView) findViewById(R.id.recommend_list_id);
		mTitle = (TextView) findViewById(R.id.recommend_head_title_text);
		mImgView = findViewById(R.id.recommend_head_btn_back);
		mImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// From the notes level, back reuses the category adapter built by showCategory
				// instead of reading the table again.
				if (mCid > 0) {
					mCid = 0;
					mTitle.setText(R.string.recommend_title_text);
					mList.setAdapter(mCategoryAdapter);
				} else {
					finish();
				}
			}
		});
		
		if (mCid == 0) {
			showCategory();
			// A null list from the table leaves mCategoryAdapter null and an empty one gives a
			// count of 0; either case triggers the load.
			if (mCategoryAdapter == null || mCategoryAdapter.getCount() == 0) {
				loadCategory();
			}
		}
	}

	// The templates come from the server once; until then the tables are empty.
	private void loadCategory() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ChosenAdo.initChosenData(getApplicationContext());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Checked again on the UI thread because the user may have opened a
						// category or closed the screen while the load ran.
						if (mCid == 0 && !isFinishing()) {
							showCategory();
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Called from CategoryAdapter row clicks; stores the category so that showNote can read it.
	 */
	public void showNote(int cid,String cname) {
		mCid = cid;
		mCname = cname;
		showNote();
	}

	private void showCategory(){
		DBCategory db = new DBCategory(ChosenActivity.this);
		List<CategoryBean> list = db.getList();
		if(list != null){
			if(list != null){
				mCategoryAdapter = new CategoryAdapter(this, list);	
				mNoteAdapter = new NoteAdapter(this);
				mAdapter = mCategoryAdapter;
				mList.setAdapter(mAdapter);
			}
		}
	}
	
	private void showNote() {
		// This is the same header view held in mTitle, now showing the category name.
		TextView tv = (TextView) findViewById(R.id.recommend_head_title_text);
		tv.setText(mCname);
		DBNote db = new DBNote(ChosenActivity.this);
		List<NoteBean> list = db.getList(mCid);
		if(list != null){
			if(list != null){
				// A fresh adapter for each category, so notes from the previous category are not
				// kept.
				mNoteAdapter = new NoteAdapter(this);
				mNoteAdapter.add(list);	
				mAdapter = mNoteAdapter;
				mList.setAdapter(mNoteAdapter);
			}
		}
	}
}
