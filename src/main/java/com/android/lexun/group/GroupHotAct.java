/*
 * Loads recommended hot groups from the server page by page into a pull-to-refresh list. A search
 * box opens GroupSearchAct, and tapping a group opens its card. onCreate runs init_ui, init_data
 * and then refresh, so the views and the shared mListData exist before the first MainTask posts
 * its result. Each pull starts another MainTask, and mCurrentPage, isHaveMore and isRefreshData
 * are shared between the pull listener and the task to decide which page is fetched and which
 * toast appears.
 */
package com.android.lexun.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 加入群
 */

public class GroupHotAct extends MessageBaseActivity implements
		View.OnClickListener {
	private View mBackView = null;
	private View mEmptyView = null;
	private TextView mTitleView = null;
	private ListView mList = null;
	private PullToRefreshListView mRefrshView = null;
	private List<GroupBean> mListData = null;
	private GroupItemAdapter mGroupItemAdapter = null;
	private EditText mEditView = null;
	/**
	 * Must match the page size passed to GroupAdo.hotGroups in doInBackground, because only a full
	 * page of this size keeps isHaveMore true.
	 */
	public final int PAGESIZE = 10;
	public int mCurrentPage = 1;
	public boolean isHaveMore = true;
	/**
	 * Set by a user pull and cleared only when a finish or refresh toast is shown.
	 */
	public boolean isRefreshData = false;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.groups_hot_groups_recommend);
		init_ui();
		init_data();
		refresh();
	}

	public void init_ui() {
		mEditView = (EditText) this.findViewById(R.id.message_search_edit_id);
		mBackView = this.findViewById(R.id.groups_head_btn_back_id);
		mEmptyView = this.findViewById(R.id.message_empty_view_id);
		mTitleView = (TextView) findViewById(R.id.mine_set_title_text);

		mRefrshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mList = mRefrshView.getRefreshableView();
		mRefrshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The pull header's last-updated label shows the current time as an
						// abbreviated date and time.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						isRefreshData = true;
						refresh();
					}
				});
		mRefrshView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
					}
				});
		// Hidden until data arrives; updateEmptyView decides visibility after each load.
		mRefrshView.setVisibility(View.GONE);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The refreshable ListView counts a leading header row, so one is subtracted to
				// index the adapter.
				GroupBean bean = (GroupBean) mGroupItemAdapter
						.getItem(position - 1);
				if (bean != null) {
					SystemControl.gotoGroupCard(mContext, bean.groupid);
				}
			}
		});
	}

	public void refresh() {
		new MainTask().execute(0);
	}

	public void setTitle(int res) {
		if (mTitleView != null) {
			mTitleView.setText(res);
		}
	}

	public void setTitle(String resStr) {
		if (mTitleView != null) {
			mTitleView.setText("" + resStr);
		}
	}

	public void init_clickListen(View v) {
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	public void init_data() {
		isHaveMore = true;
		init_clickListen(mBackView);
		// Not focusable, so a tap reaches onClick and opens GroupSearchAct instead of editing text
		// here.
		mEditView.setFocusable(false);
		mEditView.setHint(R.string.groups_text_search_group_label);
		init_clickListen(mEditView);
		setTitle(R.string.groups_text_add_more_group_label);

		mListData = new ArrayList<GroupBean>();
		mGroupItemAdapter = new GroupItemAdapter(this, mListData);
		mList.setAdapter(mGroupItemAdapter);

		updateEmptyView();
		// Overrides the empty view that updateEmptyView just showed, so neither the list nor the
		// empty message is visible while the first page loads.
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			switch (id) {
			case R.id.groups_head_btn_back_id:
				this.onBackPressed();
				break;
			case R.id.message_search_edit_id:
				Intent newInt = new Intent(mContext, GroupSearchAct.class);
				this.startActivity(newInt);
				break;
			}
		}
	}

	public class MainTask extends
			AsyncTask<Integer, Integer, GroupListJsonBean> {
		@Override
		protected GroupListJsonBean doInBackground(Integer... params) {
			GroupListJsonBean lKJsonBean = null;
			// Once no pages remain, no request is made. The task sleeps one second before
			// returning null, so the pull spinner stays up briefly.
			if (isHaveMore) {
				lKJsonBean = GroupAdo.hotGroups(mCurrentPage, 10, 0);
			} else {
				try {
					Thread.currentThread();
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return lKJsonBean;
		}

		@Override
		protected void onPostExecute(GroupListJsonBean result) {
			super.onPostExecute(result);
			mRefrshView.onRefreshComplete();
			// Null means either a failed request or no pages left. The finish toast appears only
			// for a user pull, only when pages ran out, and only when something is already shown.
			if (result == null) {
				if (!isHaveMore && mListData != null && mListData.size() > 0
						&& isRefreshData) {
					Toast.makeText(mContext, R.string.groups_text_load_finish_label, Toast.LENGTH_SHORT).show();
					isRefreshData = false;
				}
			} else {
				// 成功
				int count = 0;
				if (result != null) {
					count = result.grouplist.size();
				}
				if (count == 0) {
					// A first empty page switches isHaveMore off and returns early, leaving the
					// page number unchanged.
					if (isHaveMore) {
						isHaveMore = false;
						updateEmptyView();
						return;
					} else {
						mRefrshView.setVisibility(View.GONE);
					}
				} else {
					// A pull that loads page 1 shows no toast and leaves isRefreshData set; a pull
					// on any later page shows the toast and clears the flag.
					if(mCurrentPage == 1 && isRefreshData){
					}else if(isRefreshData){
						Toast.makeText(
		        				mContext,
		        				R.string.groups_text_refresh_finish_label,
		        				Toast.LENGTH_SHORT).show();
	        		isRefreshData = false;
					}
					
					mRefrshView.setVisibility(View.VISIBLE);
					// Each new page is inserted at the top, so the most recently fetched page
					// appears first.
					mListData.addAll(0, result.grouplist);
					// Example: page 1 returns 10 groups, so mCurrentPage becomes 2. Page 2 returns
					// 4, so isHaveMore turns false and the next pull makes no request.
					if (count == PAGESIZE) {
						mCurrentPage++;
						isHaveMore = true;
					} else {
						isHaveMore = false;
					}

					mGroupItemAdapter.notifyDataSetChanged();
				}
				updateEmptyView();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	public void updateEmptyView() {
		if (mListData == null || mListData.size() == 0) {
			mRefrshView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mRefrshView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
}
