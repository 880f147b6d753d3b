/*
 * Shows the members of one group in a grid, first from the local member cache and then from the
 * server each time the screen resumes. The group id arrives as the GroupIDKey intent extra in
 * init_data. init_data runs in onCreate, before onResume starts GetGroupMemberTask, so mGroupId is
 * read before the task starts. The adapter shares mUserData, and the member count in the title is
 * recomputed from that list after each update.
 */
package com.android.lexun.group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.lexun.group.adapter.GroupMemberAdapter;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.bean.GroupUserJsonBean;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDetailAct extends MessageBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key carrying the group id; a missing extra leaves the id at 0.
     */
    public static final String GroupIDKey = "GROUPID";
	private View mBackView = null;
	private TextView mTitle = null;
	private GridView mGroupView = null;
	private int mGroupId = 0;
	
	private GroupMemberAdapter mGroupMemberAdapter = null;
	/**
	 * Shared with the adapter. Stays null if no intent was present, and updateTitle then counts
	 * zero members.
	 */
	private List<GroupUserBean> mUserData = null;
	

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
		// Runs on every resume, including the first after onCreate, so returning from the invite
		// or card screen reloads the member list.
		refresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.groups_all_groups_member);
		init_ui();
		init_data();
	}

	public void init_ui() {
		mBackView = this.findViewById(R.id.groups_head_btn_back_id);
		mTitle = (TextView) this.findViewById(R.id.mine_set_title_text);
		mGroupView = (GridView) findViewById(R.id.groups_gridview_member_id);
	}

	public void init_data() {
		init_click(mBackView);
		
		Intent data = this.getIntent();
		if(data!=null){
			mGroupId = data.getIntExtra(GroupIDKey, 0);
			DBGroupUser dgu = new DBGroupUser(mContext);
			mUserData = dgu.getList(mGroupId);
		}
		
		mGroupMemberAdapter  = new GroupMemberAdapter(this, mUserData);
		mGroupView.setAdapter(mGroupMemberAdapter);
		if (mGroupView != null) {
			mGroupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					// The first cell is the invite entry, members follow it
					if (position == 0) {
						SystemControl.gotoInviteGroupMemAct(mContext, mGroupId);
					} else {
						// Adapter items start one cell later than grid positions, so cell 3 maps
						// to member index 2.
						GroupUserBean bean = (GroupUserBean) mGroupMemberAdapter.getItem(position - 1);
						if(bean!=null){
							// Opens the tapped member's business card, passing the current user id
							// alongside the member's id, nick and face.
							SystemControl.gotoBusinesscard(mContext, UserBean.userid, bean.userid, bean.nick, bean.userface);
						}
					}
				}
			});
		}
		// The member count in the title comes from the cached list until the server's list arrives.
		updateTitle();
	}
	
	public void init_click(View v) {
		if (v != null) {
			v.setOnClickListener(this);
		}
	}
	
	public void setTitle(int res) {
		if (mTitle != null) {
			mTitle.setText(res);
		}
	}

	public void setTitle(String resStr) {
		if (mTitle != null) {
			mTitle.setText("" + resStr);
		}
	}
	
	public void updateTitle(){
		int count = 0;
		if(mUserData!=null){
			count = mUserData.size();
		}
		// The count is formatted into a string resource; for example, a 12-member list puts 12
		// into its placeholder.
		String title = String.format(getString(R.string.groups_text_all_group_member_label),count);
		setTitle(title);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			switch (id) {
			case R.id.groups_head_btn_back_id:
				this.onBackPressed();
				break;

			}
		}
	}
	
	public void refresh(){
		new GetGroupMemberTask().execute(0);
	}
	
	public class GetGroupMemberTask extends AsyncTask<Integer, Integer, GroupUserJsonBean>{

		@Override
		protected GroupUserJsonBean doInBackground(Integer... params) {
			return GroupAdo.getGroupUserList(mGroupId, mContext);
		}
		
		@Override
		protected void onPostExecute(GroupUserJsonBean result) {
			super.onPostExecute(result);
			if(result!=null){
				// Only a non-empty server list replaces the cached one. A null or empty result
				// leaves the grid and title as they were.
				if(result.userlist.size()>0){
					if(mUserData==null){
						mUserData = new ArrayList<GroupUserBean>();
					}
					// Clearing and refilling keeps the same list object, so an adapter built on
					// the cached list sees the new members.
					mUserData.clear();
					mUserData.addAll(result.userlist);
					mGroupMemberAdapter.notifyDataSetChanged();
					updateTitle();
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
