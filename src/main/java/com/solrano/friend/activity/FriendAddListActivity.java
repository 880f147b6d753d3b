/*
 * Keeps one growing list of search results: SearchTask with page 1 replaces it, a higher page
 * appends to it, and the footer button asks for the page after mPage. mKey holds the trimmed term
 * of the last search, and each task copies it when created, so later edits to the box don't change
 * which term a page request uses. The adapter asks the local friend store, row by row, whether a
 * user is already a friend, and notifyDataSetChanged in onResume and after AddFriendTask redraws
 * those states.
 */
package com.solrano.friend.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.util.SystemUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.friend.adapter.MyBaseAdapter;
import com.solrano.friend.constant.Constant;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.friendlib.data.FriendSearchOperate;
import com.solrano.friendlib.pagebean.AddFriendPageBean;
import com.solrano.friendlib.pagebean.SearchUserPageBean;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds users on the server by id or nick (extra SEARCH_KEY searches at once), page by page; a row
 * opens the user card, its button sends a friend request (a question to answer opens
 * FriendCheckActivity).
 */
public class FriendAddListActivity extends MessageBaseActivity {
	/**
	 * Rows asked for per page; with mTotal 45, pages 1, 2 and 3 bring 20, 20 and 5 rows and the
	 * footer hides once all 45 are shown.
	 */
	private static final int PAGESIZE = 20;
	private int userid;
	private EditText mSearchText;
	private TextView mNoData;
	private ListView mListView;
	private View mMoreLayout;
	private List<UserBean> mList = new ArrayList<UserBean>();
	private AddListAdapter mAdapter;
	/**
	 * Last trimmed search term; empty until the first search.
	 */
	private String mKey = "";
	/**
	 * mPage is the last page loaded, mTotal the server's count of all matches for mKey.
	 */
	private int mPage = 1, mTotal = 0;
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_list_main);
		Bundle bd = getIntent().getExtras();
		// USER_ID 0 or missing falls back to the signed-in user.
		userid = bd != null && bd.getInt("USER_ID") != 0 ? bd.getInt("USER_ID") : com.solrano.common.user.UserBean.userid;
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_admin_1)
				.showImageForEmptyUri(R.drawable.default_admin_1).showImageOnFail(R.drawable.default_admin_1).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(4)).build();
		mSearchText = (EditText) findViewById(R.id.friend_add_search_edit_text);
		mNoData = (TextView) findViewById(R.id.friend_add_no_data_text);
		mListView = (ListView) findViewById(R.id.friend_list_add_friend_listview);
		// Inflated without a parent; it stays in the list but hidden until there are more results.
		mMoreLayout = LayoutInflater.from(this).inflate(R.layout.friend_list_item_find_more_btn, null);
		Button more = (Button) mMoreLayout.findViewById(R.id.friend_list_search_more_data_btn);
		more.setText(R.string.friend_list_show_next_page_bar_content_text);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next page uses the stored mKey, not whatever the box holds now.
				new SearchTask().execute(mPage + 1);
			}
		});
		mListView.addFooterView(mMoreLayout);
		mMoreLayout.setVisibility(View.GONE);
		mAdapter = new AddListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer also takes a position, one past the last result, so positions at or
				// beyond mList.size() are ignored.
				if (position < mList.size()) {
					Intent intent = new Intent(mContext, FriendPaperActivity.class);
					intent.putExtra("USER_ID", userid);
					intent.putExtra("FRIEND_BEAN", mList.get(position));
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.friend_list_add_friend_title_go_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.friend_add_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(mSearchText.getText().toString());
			}
		});
		// A SEARCH_KEY extra fills the box and searches at once; a blank key is skipped without
		// the empty-term tip.
		String key = bd == null ? null : bd.getString("SEARCH_KEY");
		if (key != null && key.trim().length() > 0) {
			mSearchText.setText(key);
			search(key);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}

	private void search(String key) {
		// A blank or spaces-only term shows a tip and keeps the current results.
		if (key.trim().length() == 0) {
			FriendUtils.showBlackDialog(mContext, Constant.BLACK_DIALOG_WIDTH_SCALE, Constant.BLACK_DIALOG_EXIST_TIME,
					R.drawable.messager_ico120_tip, getString(R.string.friend_empty_text));
			return;
		}
		mKey = key.trim();
		FriendUtils.hideInputMethod(this, mSearchText);
		new SearchTask().execute(1);
	}

	class SearchTask extends AsyncTask<Integer, Integer, SearchUserPageBean> {
		int page;
		/**
		 * Copied when the task is built on the UI thread, so doInBackground reads a fixed term.
		 */
		String key = mKey;

		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, getString(R.string.friend_downdload_data));
		}

		@Override
		protected SearchUserPageBean doInBackground(Integer... params) {
			page = params[0];
			return new FriendSearchOperate(mContext).SearchUser(key, page, PAGESIZE);
		}

		@Override
		protected void onPostExecute(SearchUserPageBean bean) {
			SystemUtil.hideDialog();
			// A result arriving after the screen closes is dropped.
			if (isFinishing()) {
				return;
			}
			// On a server error the list, mPage and mTotal keep their old values; only the message
			// is shown.
			if (bean.errortype != 0) {
				FriendUtils.showBlackDialog(mContext, Constant.BLACK_DIALOG_WIDTH_SCALE, Constant.BLACK_DIALOG_EXIST_TIME,
						R.drawable.messager_ico120_sad, bean.msg);
				return;
			}
			// Page 1 is a new search, so the old rows go first.
			if (page == 1) {
				mList.clear();
			}
			if (bean.list != null) {
				mList.addAll(bean.list);
			}
			// mPage advances only after success, so a failed footer click asks for the same page
			// again.
			mPage = page;
			mTotal = bean.total;
			mNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
			// The footer shows while fewer rows than the total are loaded.
			mMoreLayout.setVisibility(mList.size() < mTotal ? View.VISIBLE : View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}

	class AddFriendTask extends AsyncTask<UserBean, Integer, AddFriendPageBean> {
		UserBean ub;

		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, getString(R.string.friend_downdload_data));
		}

		@Override
		protected AddFriendPageBean doInBackground(UserBean... params) {
			// Kept for onPostExecute, which needs the target's id.
			ub = params[0];
			return new FriendOperate(mContext).AddFriend(0, userid, ub.friuserid);
		}

		@Override
		protected void onPostExecute(AddFriendPageBean bean) {
			SystemUtil.hideDialog();
			if (isFinishing()) {
				return;
			}
			// With no error and item number -6 the user asks a question: msg then carries it, and
			// the request continues in FriendCheckActivity instead of showing a result.
			if (bean.errortype == 0 && bean.itemno == -6) {
				Intent intent = new Intent(mContext, FriendCheckActivity.class);
				intent.putExtra("answer", bean.msg);
				intent.putExtra("friendId", ub.friuserid);
				startActivity(intent);
				return;
			}
			// A non-blank server message wins; otherwise a stock success or failure text is used.
			boolean ok = bean.errortype == 0;
			String msg = bean.msg != null && bean.msg.trim().length() > 0 ? bean.msg
					: getString(ok ? R.string.friend_dialog_congratulate_add_friend_success : R.string.friend_dialog_notic_add_friend_fail);
			FriendUtils.showBlackDialog(mContext, Constant.BLACK_DIALOG_WIDTH_SCALE, Constant.BLACK_DIALOG_EXIST_TIME,
					ok ? R.drawable.messager_ico120_happy : R.drawable.messager_ico120_sad, msg);
			// Redraw so rows pick up a changed friend state from the local store.
			mAdapter.notifyDataSetChanged();
		}
	}

	class AddListAdapter extends MyBaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.friend_add_list_item, parent, false);
			}
			final UserBean ub = mList.get(position);
			((TextView) view.findViewById(R.id.friend_list_add_friend_item_user_name)).setText(ub.frinick);
			((TextView) view.findViewById(R.id.friend_list_add_friend_item_user_id)).setText("" + ub.friuserid);
			ImageLoader.getInstance().displayImage(ub.img, (ImageView) view.findViewById(R.id.friend_list_add_friend_item_user_head_image),
					mOptions);
			// myself and friends get no button
			boolean friend = ub.friuserid != userid && new FriendOtherAdo(mContext).getFriUserType(userid, ub.friuserid) == 1;
			Button add = (Button) view.findViewById(R.id.friend_list_add_friend_item_btn_add);
			add.setVisibility(ub.friuserid != userid && !friend ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.friend_list_add_friend_item_tv_finish_add).setVisibility(friend ? View.VISIBLE : View.GONE);
			// Set again on every bind, so a recycled row sends the request for the user it shows
			// now.
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AddFriendTask().execute(ub);
				}
			});
			return view;
		}
	}
}
