/*
 * Reads the black list from the local store, not the server, and reloads it on every onResume, so
 * changes made on the user card show on return. Removal goes through a confirmation dialog, then
 * DelBlackTask calls the server with the row's itemno. Whatever the server answers, the list is
 * then read again from the local store.
 */
package com.solrano.friend.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.solrano.friend.customer_view.MyDialogWithBtn;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.data.BlackOperate;
import com.solrano.friendlib.pagebean.BlackPageBean;
import com.solrano.message.mainframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * userid's black list (extra USER_ID); a row opens the user card, its button takes the user off the
 * list after a confirmation.
 */
public class FriendBlackListActivity extends MessageBaseActivity {
	private int userid;
	/**
	 * Refilled in place by load(); the adapter reads this same list.
	 */
	private List<FriendBean> mList = new ArrayList<FriendBean>();
	private BlackListAdapter mAdapter;
	private View mNoData;
	/**
	 * Held in a field so the dialog's own buttons can dismiss it.
	 */
	private MyDialogWithBtn mDialog;
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_black_list_main);
		Bundle bd = getIntent().getExtras();
		// USER_ID 0 or missing falls back to the signed-in user.
		userid = bd != null && bd.getInt("USER_ID") != 0 ? bd.getInt("USER_ID") : com.solrano.common.user.UserBean.userid;
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_admin_1)
				.showImageForEmptyUri(R.drawable.default_admin_1).showImageOnFail(R.drawable.default_admin_1).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(4)).build();
		mNoData = findViewById(R.id.friend_black_list_notic_no_found_any_data_layout);
		ListView listView = (ListView) findViewById(R.id.friend_list_black_friend_listview);
		mAdapter = new BlackListAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, FriendPaperActivity.class);
				intent.putExtra("USER_ID", userid);
				intent.putExtra("FRIEND_BEAN", mList.get(position));
				startActivity(intent);
			}
		});
		findViewById(R.id.friend_list_add_black_friend_title_go_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		// Cleared and refilled rather than replaced, since the adapter keeps reading mList.
		mList.clear();
		mList.addAll(new FriendOtherAdo(mContext).getBlackList(userid));
		// The empty notice follows the list size after each reload.
		mNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	private void confirmDelete(final FriendBean fb) {
		// The first listener closes the dialog and removes the user; the second only closes it.
		mDialog = new MyDialogWithBtn(mContext, R.style.friend_my_white_dialog_layout_style, 0.8f, 0.5f, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				new DelBlackTask().execute(fb);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		}, getString(R.string.friend_dialog_with_btn_title_notic), getString(R.string.friend_dialog_with_btn_confirm_note_delete_black),
				getString(R.string.friend_dialog_with_btn_yes_delete_black), getString(R.string.friend_dialog_with_btn_think_again_end_relation));
		mDialog.show();
	}

	class DelBlackTask extends AsyncTask<FriendBean, Integer, BlackPageBean> {

		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, getString(R.string.friend_is_handling_data));
		}

		@Override
		protected BlackPageBean doInBackground(FriendBean... params) {
			// Removal is keyed by the entry's itemno, not by the friend's user id.
			return new BlackOperate(mContext).DelBlack(userid, params[0].itemno);
		}

		@Override
		protected void onPostExecute(BlackPageBean bean) {
			SystemUtil.hideDialog();
			// A result arriving after the screen closes is dropped.
			if (isFinishing()) {
				return;
			}
			boolean ok = bean.errortype == 0;
			String msg = bean.msg != null && bean.msg.trim().length() > 0 ? bean.msg
					: getString(ok ? R.string.friend_black_dialog_delete_success : R.string.friend_black_dialog_delete_fail);
			FriendUtils.showBlackDialog(mContext, Constant.BLACK_DIALOG_WIDTH_SCALE, Constant.BLACK_DIALOG_EXIST_TIME,
					ok ? R.drawable.messager_ico120_happy : R.drawable.messager_ico120_sad, msg);
			// Reloads after any result, success or failure.
			load();
		}
	}

	class BlackListAdapter extends MyBaseAdapter {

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
				view = LayoutInflater.from(mContext).inflate(R.layout.friend_black_list_item, parent, false);
			}
			final FriendBean fb = mList.get(position);
			((TextView) view.findViewById(R.id.friend_list_black_friend_item_user_name)).setText(fb.frinick);
			((TextView) view.findViewById(R.id.friend_list_black_friend_item_user_id)).setText("" + fb.friuserid);
			ImageLoader.getInstance().displayImage(fb.img, (ImageView) view.findViewById(R.id.friend_list_black_friend_item_user_head_image),
					mOptions);
			// Rebound on every getView so recycled rows confirm for the user they show now.
			view.findViewById(R.id.friend_list_black_friend_item_cancel_black_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(fb);
				}
			});
			return view;
		}
	}
}
