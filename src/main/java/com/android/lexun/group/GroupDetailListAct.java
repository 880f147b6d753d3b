/*
 * Lists the signed-in user's groups read from the local group cache and, when one is tapped, opens
 * that group's message screen and closes itself. onCreate inflates the layout, then init_ui looks
 * up the views before init_data uses them to attach listeners, bind the adapter and choose between
 * the list and the empty view. The list is read once and is not reloaded on resume.
 */
package com.android.lexun.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.group.adapter.GroupItemAdapter;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.solrano.common.user.UserBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.message.mainframe.R;

import java.util.List;

public class GroupDetailListAct extends MessageBaseActivity implements  View.OnClickListener{
	private View mBackView = null;
	private TextView  mTitleView = null;
    private ListView mList = null;
    private View mEmptyView = null;
    /**
     * Read once in init_data and handed to the adapter. If the cache call returns null, updateView
     * treats it as an empty list.
     */
    private List<GroupBean> mListData = null;
    private GroupItemAdapter mGroupItemAdapter = null;

    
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
		this.setContentView(R.layout.groups_detail_list_main);
		init_ui();
		init_data();
	}
	
	public void init_ui(){
		mBackView = this.findViewById(R.id.groups_head_btn_back_id);
		mTitleView = (TextView)findViewById(R.id.mine_set_title_text);
		mList = (ListView) this.findViewById(R.id.groups_list_hot_groups_id);
		mEmptyView = this.findViewById(R.id.message_empty_view_id);
	}
	
	public void setTitle(int res){
		if(mTitleView!=null){
			mTitleView.setText(res);
		}
	}
	
	public void setTitle(String resStr){
		if(mTitleView!=null){
			mTitleView.setText(""+resStr);
		}
	}
	
	public void init_data(){
		init_clickListen(mBackView);
	
		DBGroup dg = new DBGroup(this);
		mListData = dg.getList(UserBean.userid);
		mGroupItemAdapter = new GroupItemAdapter(this,mListData);
		mList.setAdapter(mGroupItemAdapter);
		
		setTitle(R.string.gtoups_head_text_my_groups);
		// Runs after mListData is set, so the empty view shows when the cache returned no groups.
		this.updateView();
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long id) {
            	GroupBean bean = (GroupBean) mGroupItemAdapter.getItem(position);
            	if(bean != null){
            		// Passes the current user's id, nick and face along with the tapped group's
            		// id, name and icon.
            		SystemControl.gotoMessageDetail(mContext, UserBean.userid, UserBean.nick , UserBean.userface, bean.groupid, bean.groupname, bean.groupicon, 1);
            		// Finishing removes this list from the back stack, so leaving the message
            		// screen does not return here.
            		GroupDetailListAct.this.finish();
            	}
           }
         });
	}
	
	public void init_clickListen(View v){
		if(v!=null){
			v.setOnClickListener(this);
		}
	}
	
	public void updateView(){
		int count = 0;
		if(mListData!=null){
			count = mListData.size();
		}
		// Zero covers both a null and an empty list. Afterwards exactly one of the list and the
		// empty view is visible.
		if(count==0){
			mList.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		}else{
			mList.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		if(v!=null){
			int id = v.getId();
			switch(id){
			case R.id.groups_head_btn_back_id:
				this.onBackPressed();
				break;
			}
		}
	}
}
