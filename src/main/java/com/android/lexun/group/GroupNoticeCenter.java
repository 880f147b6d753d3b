/*
 * Shows the notices of one group, whose id comes from the launching intent, in a pull-to-refresh
 * list filled page by page through MainTask. MainTask fetches in the background, then on the UI
 * thread merges the result into mListData, notifies the adapter and switches between the list and
 * the empty view. ClearTask asks the server to clear the group's notices and always ends by
 * starting a full reload through onRefresh. Every MainTask run shares the paging state
 * mCurrentPage, isHaveMore and isNeedRefresh: it reads the state in the background and updates it
 * once its result arrives.
 */
package com.android.lexun.group;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.group.adapter.GroupCenterAdpater;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupNotice;
import com.solrano.lexunframemessageback.bean.GroupNoticeJsonBean;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeCenter extends MessageBaseActivity implements View.OnClickListener, GroupCenterAdpater.Refresh{

	/**
	 * Intent extra key holding the group id; a missing extra leaves mGroupId at 0.
	 */
	public static final String GroupIDKey = "GROUPID";
	
	private View mBackView = null;
	private TextView mEmptyLabel = null;
	private ListView mList = null;
	private View mEmptyView = null;
	private View mClearBtn = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	private GroupCenterAdpater mGroupCenterAdpater = null;
	private List<GroupNotice> mListData = null;
	private View mLoddingView = null;
	private AnimationDrawable loadingImgAnim;
	
	public final int PAGESIZE=20;
	/**
	 * 1-based index of the next page to fetch; it advances only when a full page comes back, so it
	 * equals the number of full pages loaded plus one.
	 */
	private int mCurrentPage=1; 
	/**
	 * Cleared when a page returns fewer than PAGESIZE items; after that a plain load fetches
	 * nothing and MainTask returns null.
	 */
	private boolean isHaveMore=true; 
	/**
	 * Set by onRefresh so the next MainTask reloads everything from page one instead of appending;
	 * MainTask clears it only when a non-null result arrives.
	 */
	private boolean isNeedRefresh=false;
	
	private int mGroupId=0;
	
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
		setContentView(R.layout.groups_message_tips_center);
		
		// init_ui must run first, because init_data dereferences the pull-to-refresh view and the
		// list that init_ui looks up.
		init_ui();
		init_data();
	}
	
	@Override
	public void onClick(View v) {
		if(v!=null){
			int id = v.getId();
			switch(id){
			case R.id.groups_head_btn_back_id:
				onBackPressed();
			break;
			case R.id.groups_head_btn_ask_new_member_id:
				clearNotice();
			break;
			}
		}
	}
	
	public void init_click_listen(View v){
		if(v!=null){
			v.setOnClickListener(this);
		}
	}
	
	public void init_ui(){
		mBackView = findViewById(R.id.groups_head_btn_back_id);
		mEmptyLabel = (TextView)findViewById(R.id.friend_list_no_friend_content);
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		mList=mPullToRefreshListView.getRefreshableView();
		mEmptyView=findViewById(R.id.groups_layout_nothing_id);
		mClearBtn=findViewById(R.id.groups_head_btn_ask_new_member_id);
		mLoddingView=findViewById(R.id.friend_list_get_friend_progressBar_layout);
	}
	
	public void init_data(){
		Intent intent = getIntent();
		if(intent!=null){
			mGroupId = intent.getIntExtra(GroupIDKey, 0);
		}
		init_click_listen(mBackView);
		init_click_listen(mClearBtn);
		mListData = new ArrayList<GroupNotice>();
		if(mEmptyLabel!=null){
			mEmptyLabel.setText(R.string.groups_text_no_group_notice_label);
		}
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-to-refresh starts MainTask without setting isNeedRefresh, so it fetches and
				// appends the next page while isHaveMore holds, and fetches nothing otherwise.
				new MainTask().execute(0);
			}
		});
		// The last-item listener is empty, so reaching the end of the list starts no further load.
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
			}
		});
		mGroupCenterAdpater = new GroupCenterAdpater(mContext, mListData);
		// Registers this activity as the adapter's refresh callback, which lets the adapter
		// trigger onRefresh.
		mGroupCenterAdpater.setmRefresh(this);
		mList.setAdapter(mGroupCenterAdpater);
		// Initial load: page 1 with PAGESIZE items.
		new MainTask().execute(0);
	}

	@Override
	public void onRefresh() {
		isNeedRefresh=true;
		new MainTask().execute(0);
		
	}
	public void showLoddingView(){
		if(mLoddingView!=null){
			mLoddingView.setVisibility(View.VISIBLE);
			ImageView moreImageView = (ImageView) mLoddingView
					.findViewById(R.id.friend_paper_gallery_loading_img);
			if (moreImageView != null) {
				moreImageView
						.setBackgroundResource(R.drawable.friend_loading_animation_bg);
				loadingImgAnim = (AnimationDrawable) moreImageView
						.getBackground();
				if (loadingImgAnim != null) {
					loadingImgAnim.selectDrawable(0);
					loadingImgAnim.start();
				}
			}
		}
	}
	public void stopLodding(){
		if(loadingImgAnim!=null){
			loadingImgAnim.stop();
		}
		if(mLoddingView!=null){
			mLoddingView.setVisibility(View.GONE);
		}
	}
	/**
	 * An empty list hides both the list and the clear button and shows the empty view, so clearing
	 * is offered only while notices are shown; only called after a non-null fetch result.
	 */
	public void updateView(){
		int datacount=0;
		if(mListData!=null){
			datacount = mListData.size();
		}
		if(datacount==0){
			mEmptyView.setVisibility(View.VISIBLE);
			mPullToRefreshListView.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			mClearBtn.setVisibility(View.GONE);
		}else{
			mEmptyView.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			mList.setVisibility(View.VISIBLE);
			mClearBtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The clear button stays disabled from onPreExecute until the result arrives, so a second
	 * clear cannot start while one is pending.
	 */
	public class ClearTask extends AsyncTask<Integer, Integer, BaseJsonBean>{
		
		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			BaseJsonBean json = null;
			json = GroupAdo.clearGroupNotice(mGroupId);
			return json;
		}
		
		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			mClearBtn.setEnabled(true);
			// A null result shows no message, but the list is still reloaded below.
			if(result!=null){
				if(result.result==1){
					FriendUtils.showBlackDialog(mContext,0.7f,2000,R.drawable.messager_ico120_happy,result.msg);
				}else{
					String tips = "";
					// Falls back to a local failure string when the server sends no message.
					if(result.msg!=null&&!TextUtils.isEmpty(result.msg)){
						tips = result.msg;
					}else{
						tips = mContext.getString(R.string.groups_text_modify_groupchat_failure_label);
					}
					FriendUtils.showBlackDialog(mContext,0.7f,2000,R.drawable.messager_ico120_sad,tips);
				}
			}
			// Reload regardless of the outcome so the list matches the server after the clear.
			onRefresh();
		}
		
		@Override
		protected void onPreExecute() {
			mClearBtn.setEnabled(false);
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
			super.onPreExecute();
		}
	}
	public void clearNotice(){
		new ClearTask().execute(0);
	}
	public class MainTask extends AsyncTask<Integer, Integer, GroupNoticeJsonBean>{
		
		@Override
		protected GroupNoticeJsonBean doInBackground(Integer... params) {
			GroupNoticeJsonBean json = null;
			try {
				// Waits one second on the background thread before deciding what to fetch.
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(isNeedRefresh){
				// Example: after two full pages of 20, mCurrentPage is 3, so the reload asks for
				// page 1 with 60 items, covering both loaded pages and the next one.
				json=GroupAdo.getGroupNotice(mGroupId, 1, mCurrentPage*PAGESIZE, 0);
			}else if(isHaveMore){
				json = GroupAdo.getGroupNotice(mGroupId, mCurrentPage, PAGESIZE, 0);
			}
			// With neither flag set this is null, which only ends the refresh animation and hides
			// the loading view.
			return json;
		}
		
		@Override
		protected void onPostExecute(GroupNoticeJsonBean result) {
			super.onPostExecute(result);
			// Called before the null check so the pull-to-refresh header resets even when nothing
			// was fetched.
			mPullToRefreshListView.onRefreshComplete();
			if(result!=null){	
				if(isNeedRefresh){
					// A reload replaces the list. A full reload moves mCurrentPage on past the
					// last page it covered, and a short one means the server has no more.
					mListData.clear();
					isNeedRefresh=false;
					// Example: with mCurrentPage 2 the reload asks for 40 items; receiving 27 ends
					// paging and leaves mCurrentPage at 2.
					if(result.list.size()<mCurrentPage*PAGESIZE){
						 isHaveMore=false;
					}else{
						 isHaveMore=true;
						 mCurrentPage+=1;
					}
				}else{
					// Example: a full page of 20 moves mCurrentPage from 1 to 2; a later page of 7
					// leaves it at 2 and stops further loads.
					if(result.list.size()<PAGESIZE){
						 isHaveMore=false;
					}else{
						 isHaveMore=true;
						 mCurrentPage+=1;
					}
				}
				mListData.addAll(result.list);
				mList.setAdapter(mGroupCenterAdpater);
				mGroupCenterAdpater.notifyDataSetChanged();
				updateView();
			}
			stopLodding();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoddingView();
		}
		
	}
}
