/*
 * Searches groups by keyword and shows the matches in a pull-to-refresh list, ten rows per page.
 * onCreate binds the views, then init_data wires the listeners and runs a first search with an
 * empty keyword. Each search starts a MainTask. Its background step asks GroupAdo for page
 * mCurrentPage, and its result step merges the rows into mData, moves the page counter and
 * switches between the list and the empty view. Editing the keyword resets paging to page one, and
 * pulling the list asks for the next page while isHaveMore holds.
 */
package com.android.lexun.group;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.lexun.group.adapter.GroupItemAdapter;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupListJsonBean;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchAct extends MessageBaseActivity implements View.OnClickListener {

	private View mBackView = null;
	private EditText mEditView = null;
	
	private ImageView mClearView = null;
	private Button mSearchBtn = null;
	private View mEmptyView = null;
	
	private ListView mList = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	private List<GroupBean> mData = null;
	private GroupItemAdapter mGroupItemAdapter = null;

	/**
	 * Page size asked of the server; a reply with exactly this many rows is taken to mean another
	 * page may follow.
	 */
	public final int PAGESIZE = 10;
	/**
	 * One-based number of the page the next search will request; it only grows after a full page
	 * arrives.
	 */
	public int mCurrentPage = 1;
	/**
	 * Cleared once a short or empty page arrives; while false, a pull only ends the refresh
	 * spinner.
	 */
	private boolean isHaveMore = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_search_groups);

		// init_data reads the views that init_ui binds, so this order must stay.
		init_ui();
		init_data();
	}

	public void init_clickListen(View view) {
		if(view != null)
			view.setOnClickListener(this);
	}

	/**
	 * 界面布局控件绑定
	 */
	public void init_ui() {
		mBackView = findViewById(R.id.groups_head_btn_back_id);
		mEditView = (EditText) findViewById(R.id.friend_list_searching_edit_text_frame);
		mClearView = (ImageView) findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
		mSearchBtn = (Button) findViewById(R.id.friend_list_start_searching_friend_with_button_button);
		mEmptyView = findViewById(R.id.grous_text_when_nothing_id);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mList = mPullToRefreshListView.getRefreshableView();
	}

	/**
	 * 数据初始化工作
	 */
	public void init_data() {
		mData = new ArrayList<GroupBean>();
		mCurrentPage = 1;
		isHaveMore = true;
		// Stays hidden until the text watcher sees a non-empty keyword.
		mSearchBtn.setVisibility(View.GONE);

		init_clickListen(mBackView);
		init_clickListen(mSearchBtn);
		init_clickListen(mClearView);
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label); 
				// A pull uses the keyword now in the box, with the page counter left by the last
				// result.
				String key = "";
				if(mEditView != null)
					key = mEditView.getText().toString();
				
				if (isHaveMore) {
					search(key);
				} else {
					mPullToRefreshListView.onRefreshComplete();
				}
			}
		});

		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
			}
		});
		
		if(mEditView != null)
		{
			mEditView.setOnClickListener(this);
			mEditView.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					int len = s.length();
					// Any edit starts a new query, so the next search asks for page one and may
					// page further again.
					mCurrentPage = 1;
					isHaveMore = true;
					if(len > 0)
					{
						if(mClearView != null)
							mClearView.setVisibility(View.VISIBLE);
						if(mSearchBtn != null)
							mSearchBtn.setVisibility(View.VISIBLE);
					}
					else
					{
						// Emptying the box hides only the clear icon; the search button stays
						// shown once it has appeared.
						if(mClearView != null)
							mClearView.setVisibility(View.GONE);
					}
				}
			});
		}

		mGroupItemAdapter = new GroupItemAdapter(GroupSearchAct.this, mData);
		mList.setAdapter(mGroupItemAdapter);
		mEditView.requestFocus();
		mEditView.setHint(R.string.groups_text_search_group_hint);
		// Fills the list before the user types anything.
		search("");
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// the pull-to-refresh header occupies the first list position
				GroupBean groupbean = (GroupBean) mGroupItemAdapter.getItem(position - 1);
				if (groupbean != null)
				{
					SystemControl.gotoGroupCard(mContext, groupbean.groupid);
				}
			}
		});
	}
	
	private void hideInputMethod()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (getWindow() != null && getWindow().getCurrentFocus() != null)
		{
			// The token comes from the focused view, which the check above guards because no view
			// may hold focus.
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	public void clearInput()
	{
		// Setting empty text fires afterTextChanged, which hides the clear icon and resets paging.
		if(mEditView != null)
			mEditView.setText("");
	}
	
	
	@Override
	public void onClick(View v)
	{
		if(v != null)
		{
			int id = v.getId();

			switch (id)
			{
				case R.id.groups_head_btn_back_id:
					hideInputMethod();
					onBackPressed();
					break;
				case R.id.friend_list_start_searching_friend_with_button_button:
					hideInputMethod();
					// Searches the typed text with the current paging state, which a fresh edit
					// will have reset to page one.
					search(mEditView.getText().toString());
					break;
				case R.id.friend_list_cancel_searching_friend_with_button_button:
					clearInput();
					break;
				default:
					break;
			}
		}
	}
	
	public void search(String search)
	{
		// Each call starts its own task; onPreExecute disables the search button, and the result
		// step enables it again.
		if(search != null)
		{
			MainTask mt = new MainTask();
			mt.execute(search);
		}
	}

	public class MainTask extends AsyncTask<String, Integer, GroupListJsonBean>
	{

		@Override
		protected GroupListJsonBean doInBackground(String... params)
		{
			// Reads mCurrentPage when the background step runs, not when search was called.
			return GroupAdo.searchGroup(params[0],mCurrentPage, PAGESIZE, 0);
		}

		@Override
		protected void onPostExecute(GroupListJsonBean result)
		{
			super.onPostExecute(result);

			mPullToRefreshListView.onRefreshComplete();
			// Re-enabled for every result, null included.
			mSearchBtn.setEnabled(true);

			int size = 0;
			if (result != null)
			{
				size = result.grouplist.size();
			}
			// A null result and an empty list are handled the same way. On the first page the rows
			// are cleared and the empty view appears; a later empty page only ends paging.
			if (size == 0 && mCurrentPage > 1)
			{
				isHaveMore = false;
			}
			else if (size == 0)
			{
				mPullToRefreshListView.setVisibility(View.GONE);
				mData.clear();
			}
			else
			{
				// Shown again because an earlier empty first page may have hidden the list.
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mList.setVisibility(View.VISIBLE);
				mList.setAdapter(mGroupItemAdapter);
				
				if(mCurrentPage==1)
				{
					mData.clear();
				}
				// New rows go to the front, so if page one held groups A and page two held B, the
				// list reads B then A.
				mData.addAll(0, result.grouplist);
				
				// For example, 10 rows on page 1 move mCurrentPage to 2; 7 rows leave it at 1 and
				// stop paging.
				if (size == PAGESIZE)
				{
					mCurrentPage++;
					isHaveMore = true;
				}
				else
				{
					isHaveMore = false;
				}
			}

			mGroupItemAdapter.notifyDataSetChanged();
			updateEmptyView();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mSearchBtn.setEnabled(false);
		}
	}
	
	public void updateEmptyView()
	{
		// Runs after failed and empty searches too, so the empty text shows whenever mData has no
		// rows.
		if(mData == null || mData.size()==0)
		{
			mEmptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			mEmptyView.setVisibility(View.GONE);
		}
	}
}
