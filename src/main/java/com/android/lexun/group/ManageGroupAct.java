/*
 * Activity that lists the members of one group, whose id arrives as an int intent extra, and lets
 * the user search them, tick some and remove the ticked ones from the group. onCreate fills the
 * list from the local DBGroupUser cache. Each onResume runs MainTask, which reloads from the
 * server (or the cache when offline), and DeleteTask calls getData again after its request. Admin
 * entries (isadmin == 1) go into the host header views, not the list. mListData is the single list
 * that every task rebuilds and the adapter shows. Each rebuild reads the old tick states through
 * getCheckState before clearing it, so ticks survive a reload.
 */
package com.android.lexun.group;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.group.adapter.ManageGroupUserAdapter;
import com.android.lexun.group.bean.GroupMemUserBean;
import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MyDialogNoBtn;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.lexunframemessageback.GroupAdo;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.bean.GroupUserJsonBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 群成员管理的界面
 */
public class ManageGroupAct extends MessageBaseActivity implements View.OnClickListener {

    private View mBackView = null;
    private View mInviteGroupMem = null;
    private EditText mEdit = null;
    private View mClearView = null;
    private View mCanncelView = null;
    private ListView mList = null;
    private View mDeleteView = null;
    private ImageView mGroupHostIcon = null;
    private TextView mGroupHostName = null;
    private TextView mGroupHostId = null;

    private ManageGroupUserAdapter mManageGroupUserAdapter = null;
    /**
     * Rows shown by the adapter; created once in init_data and afterwards only cleared and
     * refilled in place, never reassigned.
     */
    private List<GroupMemUserBean> mListData = null;

    /**
     * Set from the GroupIDKey extra in init_data; it becomes -1 when the extra is absent, and that
     * value makes the activity finish.
     */
    private int mGroupId = 0;
    /**
     * Intent extra key callers must use to pass the group id as an int.
     */
    public static final String GroupIDKey = "GROUPID";

    /**
     * Image options for the host avatar: rounded corners of radius 4, default_admin_1 as both stub
     * and empty-uri image, and memory plus disk caching; built in init_data, so updateGroupView
     * must not run before it.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_manage_groups_member_main);
        init_ui();
        init_data();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the cache-based
        // list from init_data is replaced once MainTask returns, and coming back from the invite
        // screen refreshes the members.
        getData();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Null-safe helper so a layout lacking one of the views does not stop the rest from getting
     * this activity as click listener.
     */
    public void init_click_listen(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    public void init_ui() {

        mBackView = this.findViewById(R.id.groups_head_btn_back_id);

        mInviteGroupMem = this.findViewById(R.id.groups_head_btn_ask_new_member_id);//invite member

        mEdit = (EditText) this.findViewById(R.id.message_search_edit_id);//search keyword of search bar

        mClearView = this.findViewById(R.id.message_clear_input_id);//delete of search

        mCanncelView = this.findViewById(R.id.message_btn_canncle_id);//hide input

        mList = (ListView) this.findViewById(R.id.friend_listView);

        mDeleteView = this.findViewById(R.id.friend_send_message_delete_btn_layout);


        //the master of group

        mGroupHostIcon = (ImageView) this.findViewById(R.id.groups_img_host_head_id);

        mGroupHostName = (TextView) this.findViewById(R.id.groups_item_groups_user_name_id);

        mGroupHostId = (TextView) this.findViewById(R.id.groups_item_groups_id_id);

    }

    /**
     * Fills the host header; the shown name falls back from group nickname to nickname to the
     * numeric id, e.g. gnick "" and nick "abc" shows "abc", both empty with userid 12345 shows
     * "12345", while the id line always shows userid. Null data leaves the header unchanged.
     */
    public void updateGroupView(GroupUserBean data) {
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.userface, mGroupHostIcon, options);
            String name = data.gnick;
            if (name != null && !TextUtils.isEmpty(name)) {
                mGroupHostName.setText(name);
            } else {//昵称
                name = data.nick;
                if (name != null && !TextUtils.isEmpty(name)) {
                    mGroupHostName.setText(name);
                } else {
                    mGroupHostName.setText("" + data.userid);
                }
            }
            mGroupHostId.setText("" + data.userid);
        }
    }

    public void init_data() {
        mListData = new ArrayList<GroupMemUserBean>();
        // Must be built before the cache loop below, because an admin entry there calls
        // updateGroupView, which uses these options.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_admin_1)
                .displayer(new RoundedBitmapDisplayer(4)).showStubImage(R.drawable.default_admin_1)
                .cacheInMemory().cacheOnDisc().build();
        init_click_listen(mBackView);
        init_click_listen(mInviteGroupMem);
        init_click_listen(mClearView);
        init_click_listen(mCanncelView);
        init_click_listen(mDeleteView);
        init_click_listen(mEdit);
        Intent data = getIntent();
        if (data != null) {
            mGroupId = data.getIntExtra(GroupIDKey, -1);
        }
        // A missing extra gives -1 through getIntExtra's default; an id of 0 passed explicitly
        // does not match here.
        if (mGroupId == -1) {
            this.finish();
        }

        DBGroup dbg = new DBGroup(mContext);
        dbg.getOne(mGroupId);

        DBGroupUser dgu = new DBGroupUser(mContext);
        List<GroupUserBean> mTempUserData = dgu.getList(mGroupId);
        if (mTempUserData != null && mTempUserData.size() > 0) {
            List<GroupMemUserBean> tempList = new ArrayList<GroupMemUserBean>();

            for (GroupUserBean item : mTempUserData) {
                // mListData is still empty at this point, so getCheckState returns false and every
                // row starts unticked.
                GroupMemUserBean bean = new GroupMemUserBean(item, getCheckState(item.userid));
                // If several entries have isadmin == 1, each one overwrites the header, so the
                // last one in the list is shown.
                if (item.isadmin == 1) {
                    updateGroupView(item);
                } else {
                    tempList.add(bean);
                }
            }
            mListData.clear();
            mListData.addAll(tempList);
        }

        mManageGroupUserAdapter = new ManageGroupUserAdapter(mContext, mListData);
        mList.setAdapter(mManageGroupUserAdapter);

        // the list view item click
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's rows, which are the non-admin members
                // currently in mListData, possibly narrowed by a search.
                mManageGroupUserAdapter.changeCheckStatus(position);
            }
        });
        // the edite text content change
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Each edit starts a new SearchTask, so typing runs one database query per
                // keystroke; an empty box uses search("") to reload the full cached member list.
                int len = arg0.length();
                if (len > 0) {
                    if (mClearView != null) {
                        mClearView.setVisibility(View.VISIBLE);
                    }
                    if (mCanncelView != null) {
                        mCanncelView.setVisibility(View.VISIBLE);
                    }
                    search(arg0.toString());
                } else {
                    // The cancel view is left visible when the text is deleted by typing; only the
                    // clear and cancel buttons hide it.
                    if (mClearView != null) {
                        mClearView.setVisibility(View.GONE);
                    }
                    search("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            switch (id) {
                case R.id.groups_head_btn_back_id:// back
                    hideInputMethod();
                    this.onBackPressed();
                    break;
                case R.id.groups_head_btn_ask_new_member_id://invite
                    hideInputMethod();
                    SystemControl.gotoInviteGroupMemAct(mContext, mGroupId);
                    break;
                case R.id.message_search_edit_id:
                    // Tapping the search box shows the cancel button even before anything is
                    // typed.
                    mCanncelView.setVisibility(View.VISIBLE);
                    break;
                case R.id.message_clear_input_id:
                    // Setting empty text fires afterTextChanged, which hides the clear view and
                    // reloads the full list through search("").
                    clearInput();
                    mCanncelView.setVisibility(View.GONE);
                    break;
                case R.id.message_btn_canncle_id:
                    mCanncelView.setVisibility(View.GONE);
                    clearInput();
                    break;
                case R.id.friend_send_message_delete_btn_layout://delete
                    kickOutGroup();
                    break;

            }

        }
    }

    /**
     * Uses the window token of whichever view has focus; if nothing is focused the keyboard is
     * left as it is.
     */
    private void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getWindow() != null && this.getWindow().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * @param userID
     * @return 获得选择
     */
    public boolean getCheckState(int userID) {
        // Linear search by userid over the current rows; a user not found, such as a newly joined
        // member, gets false. Calling it once per row makes each rebuild quadratic in the member
        // count.
        boolean ret = false;
        if (mListData != null) {
            for (GroupMemUserBean item : mListData) {
                if (item.GroupUserBean.userid == userID) {
                    ret = item.isCheck;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 加载群成员列表
     */
    public void getData() {
        new MainTask().execute(0);
    }

    /**
     * 清除输入
     */
    public void clearInput() {
        if (mEdit != null) {
            mEdit.setText("");
        }
    }

    /**
     * 搜索 查询
     */
    public void search(String keyword) {
        new SearchTask(keyword).execute(0);
    }

    /**
     * 删除选中的群成员
     */
    public void kickOutGroup() {
        // An empty or null list and a list with no ticked rows each show a two-second notice at
        // alpha 0.7 instead of asking for confirmation.
        if (mListData != null && mListData.size() != 0) {
            int count = 0;
            for (GroupMemUserBean item : mListData) {
                if (item.isCheck) {
                    count++;
                }
            }
            if (count == 0) {
                FriendUtils.showBlackDialog(mContext, 0.7F, 2000L,
                        R.drawable.messager_ico120_happy, mContext.getString(R.string.groups_text_chooose_group_mem_label));
            } else {
                SystemUtil.ShowSystemDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled before the request starts so repeated taps cannot queue more
                        // DeleteTasks; DeleteTask.onPostExecute enables it again whatever the
                        // outcome.
                        mDeleteView.setEnabled(false);
                        deleteEX();
                    }
                }, null, mContext.getString(R.string.message_delete_yes_label), mContext.getString(R.string.message_delete_no_label),
                        mContext.getString(R.string.groups_text_ask_delete_label), null);
            }
        } else {
            FriendUtils.showBlackDialog(mContext, 0.7F, 2000L, R.drawable.messager_ico120_happy,
                    mContext.getString(R.string.groups_text_no_group_mem_label));
        }
    }

    public void deleteEX() {
        new DeleteTask().execute(0);
    }

    /**
     * 搜索的异步任务
     */
    public class SearchTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Filled on the background thread and read in onPostExecute on the UI thread; it stays
         * null only if the database call returns null.
         */
        private List<GroupUserBean> mTempUserData = null;
        private String key = "";

        public SearchTask(String data) {
            key = data;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            DBGroupUser dbu = new DBGroupUser(mContext);
            DBGroup dbg = new DBGroup(mContext);
            // The group record gives the owner's userid, used below to drop the owner from
            // results; here the owner is excluded by id rather than by isadmin, so the header is
            // not touched.
            GroupBean groupBean = dbg.getOne(mGroupId);
            if (key != null && !TextUtils.isEmpty(key)) {
                mTempUserData = dbu.search(mGroupId, key);
            } else {
                mTempUserData = dbu.getList(mGroupId);
            }

            for (Iterator<GroupUserBean> it = mTempUserData.iterator(); it != null && it.hasNext(); ) {
                GroupUserBean bean = it.next();
                if (groupBean != null && groupBean.userid == bean.userid) {// 排除群主
                    it.remove();
                    continue;
                }
                // Ids under 10000 are removed, e.g. 9999 is dropped and 10000 is kept.
                if (bean.userid < 10000) {// 排除 userid 小于 10000 的用户
                    it.remove();
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (mTempUserData != null) {
                // Tick states are copied from the old rows before mListData is cleared; reversing
                // these steps would lose every tick.
                List<GroupMemUserBean> tempList = new ArrayList<GroupMemUserBean>();
                tempList.clear();
                for (GroupUserBean item : mTempUserData) {
                    GroupMemUserBean bean = new GroupMemUserBean(item, getCheckState(item.userid));
                    tempList.add(bean);
                }
                mListData.clear();
                mListData.addAll(tempList);
                // The adapter is set again and then notified, so the ListView redraws from the
                // refilled list.
                mList.setAdapter(mManageGroupUserAdapter);
                mManageGroupUserAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    public class MainTask extends AsyncTask<Integer, Integer, Integer> {
        private GroupBean mGroupData = null;
        private List<GroupUserBean> mTempUserData = null;

        @Override
        protected Integer doInBackground(Integer... params) {
            // With a network connection the list comes from the server. Without one it comes from
            // the local DBGroup and DBGroupUser cache. If the server call fails,
            // mTempUserData stays null and the current list is left as it is.
            if (SystemUtil.isNetworkAvilable(mContext)) {
                GroupUserJsonBean bean = GroupAdo.getGroupUserList(mGroupId, mContext);
                if (bean != null && bean.result == 1) {
                    mGroupData = bean.group;
                    mTempUserData = bean.userlist;
                }
            } else {
                DBGroup dbg = new DBGroup(mContext);
                mGroupData = dbg.getOne(mGroupId);
                DBGroupUser dgu = new DBGroupUser(mContext);
                mTempUserData = dgu.getList(mGroupId);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mTempUserData != null) {
                // Same rebuild as in init_data: admin entries go to the header and the rest become
                // rows whose tick state is copied from the old list before it is cleared.
                List<GroupMemUserBean> tempList = new ArrayList<GroupMemUserBean>();
                tempList.clear();
                for (GroupUserBean item : mTempUserData) {
                    GroupMemUserBean bean = new GroupMemUserBean(item, getCheckState(item.userid));
                    if (item.isadmin == 1) {
                        updateGroupView(item);
                    } else {
                        tempList.add(bean);
                    }
                }
                mListData.clear();
                mListData.addAll(tempList);

                mList.setAdapter(mManageGroupUserAdapter);
                mManageGroupUserAdapter.notifyDataSetChanged();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    public class DeleteTask extends AsyncTask<Integer, Integer, com.solrano.lexunframemessageback.bean.BaseJsonBean> {
        @Override
        protected com.solrano.lexunframemessageback.bean.BaseJsonBean doInBackground(Integer... params) {
            // Joins ticked ids with a trailing comma, e.g. ticked 10001 and 10005 give
            // "10001,10005,"; this string and the group id are sent in one GroupAdo.groupUserEdit
            // call.
            StringBuilder sb = new StringBuilder();
            for (GroupMemUserBean item : mListData) {
                if (item.isCheck) {
                    sb.append(item.GroupUserBean.userid).append(",");
                }
            }
            return GroupAdo.groupUserEdit(mGroupId, 0,
                    sb.toString());
        }

        @Override
        protected void onPostExecute(
                com.solrano.lexunframemessageback.bean.BaseJsonBean result) {
            super.onPostExecute(result);
            // Closes the progress dialog opened in onPreExecute, before any result dialog is
            // shown.
            SystemUtil.hideDialog();
            mDeleteView.setEnabled(true);
            // A null result shows no message at all; only the delete view is enabled again and the
            // list is reloaded.
            if (result != null) {
                if (result.result == 1) {
                    // Milliseconds the success dialog stays up before MyDialogNoBtn dismisses it.
                    long delaySec = 2000;

                    try {
                        MyDialogNoBtn diloag = new MyDialogNoBtn(mContext, 0.5F, 0.0F,
                                com.solrano.lexunphoto.R.drawable.messager_ico120_tip, result.msg);
                        diloag.setDelay(delaySec);
                        diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen() {

                            @Override
                            public void onDismiss() {
                            }
                        });

                        // Showing a dialog on a finishing activity would fail, so the success
                        // message is skipped in that case; other exceptions from building it are
                        // only logged.
                        if (!isFinishing()) {
                            diloag.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Prefers the server's message and falls back to the local failure string when
                    // msg is null or empty.
                    String tips = "";
                    if (result.msg != null && !TextUtils.isEmpty(result.msg)) {
                        tips = result.msg;
                    } else {
                        tips = mContext.getString(R.string.groups_text_delete_mem_failure_label);
                    }
                    FriendUtils.showBlackDialog(mContext, 0.7F, 2000L, R.drawable.messager_ico120_sad,
                            tips);
                }
            }

            // Reloads after every outcome, so the list reflects the server; ticks stay only on
            // members still returned, via getCheckState.
            getData();
        }

        @Override
        protected void onPreExecute() {
            // Shows the blocking request dialog before doInBackground starts; it is closed in
            // onPostExecute.
            SystemUtil.showdialog(mContext, R.string.message_send_request, true);
            super.onPreExecute();
        }

    }

}
