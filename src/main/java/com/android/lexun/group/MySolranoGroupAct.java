/*
 * Lists the groups the current user has joined, with a search box placed as the list's header row.
 * init_data first fills the list from the local DBGroup cache so something shows at once. onResume
 * clears the search box and runs MainTask, which asks the server when the network is up and
 * otherwise falls back to the cache. Typing runs SearchTask, which searches the cache on a
 * background thread. Both tasks refill the same mListData that the adapter wraps, and updateView
 * switches between the list and the empty view.
 */
package com.android.lexun.group;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.group.adapter.GroupItemWithSectionAdapter;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupListJsonBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入群
 * 
 */
public class MySolranoGroupAct extends MessageBaseActivity implements
		View.OnClickListener {

	private View mBackView = null;

	private View mCreateGroup = null;

	/**
	 * Inflated on its own and added as the list header in init_data, which shifts every list
	 * position by one relative to the adapter.
	 */
	private View mEditViewMain = null;

	private EditText mEditView = null;

	private View mClearView = null;

	private View mCanncelView = null;

	private ListView mList = null;

	private GroupItemWithSectionAdapter mGroupItemWithSectionAdapter = null;

	private View mEmptyView = null;

	private View mLoddingView = null;

	private TextView mEmptyLabelView = null;

	private Button mGotoHotGroup = null;

	/**
	 * The one list the adapter was built on; tasks clear and refill it rather than replacing the
	 * reference, so the adapter keeps showing current data.
	 */
	private List<GroupBean> mListData = null;

	/**
	 * Kept so stopLodding can stop the animation that showLoddingView started.
	 */
	private AnimationDrawable loadingImgAnim = null;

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
		// setText notifies the TextWatcher, so this also runs search("") and reloads the full
		// cached list before refresh fetches again.
		mEditView.setText("");
		refresh();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_chose_my_group);
		init_ui();
		init_data();
	}

	/**
	 * 初始化UI
	 */
	public void init_ui() {
		// Inflated with no parent, so its children are found through mEditViewMain rather than the
		// activity's findViewById.
		mEditViewMain = getLayoutInflater()
				.inflate(R.layout.message_list_middle, null);
		mBackView = findViewById(R.id.groups_head_btn_back_id);
		mCreateGroup = findViewById(R.id.groups_head_btn_create_id);
		if (mEditViewMain != null) {
			mEditView = (EditText) mEditViewMain
					.findViewById(R.id.message_search_edit_id);
			mClearView = mEditViewMain
					.findViewById(R.id.message_clear_input_id);
			mCanncelView = mEditViewMain.findViewById(R.id.message_btn_canncle_id);
		}
		mList = (ListView) findViewById(R.id.groups_list_my_groups_id);
		mEmptyView = findViewById(R.id.groups_layout_nothing_id);
		mEmptyLabelView = (TextView) findViewById(R.id.friend_list_no_friend_content);
		mGotoHotGroup = (Button) findViewById(R.id.friend_list_no_friend_refresh_btn);
		mLoddingView = findViewById(R.id.friend_list_get_friend_progressBar_layout);
	}

	/**
	 * 添加监听
	 */
	public void init_click_listen(View v) {
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * 更新数据
	 */
	public void init_data() {
		this.init_click_listen(mBackView);
		this.init_click_listen(mCreateGroup);
		this.init_click_listen(mClearView);
		this.init_click_listen(mCanncelView);
		// mEditView is used without a null check, so the header layout must contain the search
		// edit id.
		mEditView.setHint(R.string.groups_text_search_group_label);
		// A click on the edit field shows the cancel button (see onClick).
		this.init_click_listen(mEditView);
		this.init_click_listen(mGotoHotGroup);
		if (mEmptyLabelView != null) {
			mEmptyLabelView.setText(R.string.groups_text_no_group_tips_label);
		}
		if (mGotoHotGroup != null) {
			mGotoHotGroup.setText(R.string.groups_text_add_group_label);
		}
		mListData = new ArrayList<GroupBean>();
		mGroupItemWithSectionAdapter = new GroupItemWithSectionAdapter(mContext, mListData);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the search header, so 1 is subtracted to index the adapter;
				// tapping the first group (position 1) reads adapter item 0, and the item is only
				// used when non-null.
				int pos = position - 1;
				GroupBean item = (GroupBean) mGroupItemWithSectionAdapter
						.getItem(pos);
				if (item != null) {
					SystemControl.gotoMessageDetail(mContext, UserBean.userid, UserBean.nick, UserBean.userface, item.groupid, item.groupname, item.groupicon, 1);
				}
			}
		});
		//提前查一次缓存,更新界面
		DBGroup dbg = new DBGroup(mContext);
		List<GroupBean> listData = dbg.getList(UserBean.userid);
		if (listData != null && listData.size() > 0) {
			mListData.clear();
			mListData.addAll(listData);
		}
		updateView();
		if (mEditViewMain != null) {
			// The header is added before setAdapter, which older Android versions require for
			// addHeaderView.
			mList.addHeaderView(mEditViewMain);
		}
		mList.setAdapter(mGroupItemWithSectionAdapter);
		mGroupItemWithSectionAdapter.notifyDataSetChanged();
		mEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text shows the clear and cancel buttons and searches the key; empty
				// text hides only the clear button and reloads the full cached list. Each change
				// starts a new SearchTask.
				int len = s.length();
				if(len > 0){
					if (mClearView != null) {
						mClearView.setVisibility(View.VISIBLE);
					}
					if(mCanncelView != null){
						mCanncelView.setVisibility(View.VISIBLE);
					}
					search(s.toString());
				}else{
					if (mClearView != null) {
						mClearView.setVisibility(View.GONE);
					}
					search("");
				}
			}

		});

	}

	/**
	 * 显示加载界面
	 */
	public void showLoddingView() {
		// The animation background is set again each time and restarted from frame 0, and the
		// drawable is kept for stopLodding.
		if (mLoddingView != null) {
			mLoddingView.setVisibility(View.VISIBLE);
			ImageView view = (ImageView) mLoddingView
					.findViewById(R.id.friend_paper_gallery_loading_img);
			if (view != null) {
				view.setBackgroundResource(R.drawable.friend_loading_animation_bg);
				loadingImgAnim = (AnimationDrawable) view.getBackground();
				if (loadingImgAnim != null) {
					loadingImgAnim.selectDrawable(0);
					loadingImgAnim.start();
				}
			}
		}
	}

	/**
	 * 停止加载
	 */
	public void stopLodding() {
		if (loadingImgAnim != null) {
			loadingImgAnim.stop();
		}
		if (mLoddingView != null) {
			mLoddingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groups_head_btn_back_id:
			hideInputMethod();
			onBackPressed();
			break;
		case R.id.groups_head_btn_create_id:
			hideInputMethod();
			SystemControl.gotoGroupCreateAct(mContext);
			break;
		// Both ids open the hot group screen; the second is mGotoHotGroup, shown inside the empty
		// view.
		case R.id.groups_btn_hot_groups_recommend_id:
		case R.id.friend_list_no_friend_refresh_btn://跳转到热门群推荐界面
			hideInputMethod();
			Intent newInt = new Intent(mContext, GroupHotAct.class);
			startActivity(newInt);
			break;
		case R.id.message_search_edit_id: // 输入框
			// mCanncelView is used without a null check here and in the cancel case.
			mCanncelView.setVisibility(View.VISIBLE);
			break;
		case R.id.message_clear_input_id:// 清空输入框
			mEditView.setText("");
			break;
		case R.id.message_btn_canncle_id:
			// Clearing the text fires the watcher, which hides the clear button and reloads the
			// full cached list.
			mCanncelView.setVisibility(View.GONE);
			mEditView.setText("");
			break;
		default:
			break;
		}
	}

	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is only hidden when a focused view exists to supply a window token.
		if (getWindow() != null && getWindow().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 更新界面
	 */
	public void updateView() {
		int count = 0;
		if (mListData != null) {
			count = mListData.size();
		}
		// No groups hides the whole list, including the search header, and shows the empty view
		// instead.
		if (count == 0) {
			mList.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mList.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 执行异步任务
	 */
	public void refresh() {
		// A new task is created per call, since an AsyncTask instance can run only once.
		new MainTask().execute(0);
	}

	/**
	 * 搜索
	 */
	public void search(String key) {
		new SearchTask(key).execute(0);
	}

	public class MainTask extends AsyncTask<Integer, Integer, List<GroupBean>> {

		@Override
		protected List<GroupBean> doInBackground(Integer... params) {
			// Network first: a result of 1 returns the server's grouplist; any other result, a
			// null reply or no network falls through to the cache.
			if (SystemUtil.isNetworkAvilable(mContext)) {// 如果网络是可用的,就直接查询网络
				GroupListJsonBean jsonbean = GroupAdo.getGroupList(
						UserBean.userid, mContext);
				if (jsonbean != null && jsonbean.result == 1) {
					return jsonbean.grouplist;
				}
			} 
			//网络不可用或请求失败,查询本地缓存
			DBGroup dbg = new DBGroup(mContext);
			return dbg.getList(UserBean.userid);
		}

		@Override
		protected void onPostExecute(List<GroupBean> result) {
			super.onPostExecute(result);
			// A null result leaves the current list as it is; updateView and stopLodding run in
			// both cases.
			if(result != null) {
				mListData.clear();
				mListData.addAll(result);
				mList.setAdapter(mGroupItemWithSectionAdapter);
				mGroupItemWithSectionAdapter.notifyDataSetChanged();
			}
			updateView();
			stopLodding();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner shows only when nothing is listed yet, so a list already filled from the
			// cache is not covered.
			if (mListData != null && mListData.size() == 0) {
				showLoddingView();
			}
		}

	}

	/**
	 * 在本地缓存中搜索群
	 */
	public class SearchTask extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Filled in doInBackground and read in onPostExecute, which runs after it on the main
		 * thread.
		 */
		private List<GroupBean> mTempUserData = null;

		private String key = "";

		public SearchTask(String data) {
			key = data;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			DBGroup dbg = new DBGroup(mContext);
			// A null or empty key returns the full cached list instead of searching.
			if (key != null && !TextUtils.isEmpty(key)) {
				mTempUserData = dbg.searchGroup(UserBean.userid, key);
			} else {
				mTempUserData = dbg.getList(UserBean.userid);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Unlike MainTask this does not call updateView, so a search with no hits leaves the
			// list visible rather than switching to the empty view.
			if (mTempUserData != null) {
				mListData.clear();
				mListData.addAll(mTempUserData);
				mList.setAdapter(mGroupItemWithSectionAdapter);
				mGroupItemWithSectionAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
