/*
 * Lists the per-recipient entries of one group-sent message, identified by the MESSAGERID intent
 * extra, and keeps them current while the screen is open. onCreate must call init_ui before
 * init_data, because init_data sets the adapter on the ListView found there. Each new-message
 * callback whose rid matches reloads the rows from DBGroupMessage on the UI thread.
 */
package com.android.lexun.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.lexun.message.adapter.MessageGroupChatStatusAdpter;
import com.solrano.lexunframemessageback.bean.GroupSendMessageBean;
import com.solrano.lexunframemessageback.bean.MessageBean;
import com.solrano.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.message.mainframe.R;

import java.util.List;

public class MessageGroupChatStatusAct extends MessageBaseActivity {
	// 群体消息id
	public static final String MessageRid = "MESSAGERID";

	private View mBackView = null;// 返回键
	private ListView mListView = null;// 列表
	private int mMsgRid = 0; // 消息id
	private List<GroupSendMessageBean> mListData = null;

	private MessageGroupChatStatusAdpter mMessageGroupChatStatusAdpter = null;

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

	/**
	 * 初始化UI
	 */
	public void init_ui() {

		mBackView = findViewById(R.id.bt_back);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mListView = (ListView) findViewById(R.id.message_list_see_send_status_id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_see_status_main);

		init_ui();
		init_data();
	}

	public void init_data() {
		// A missing extra yields -1.
		mMsgRid = getIntent().getIntExtra(MessageRid, -1);

		if (mMsgRid == -1) {
			onBackPressed();
		}

		// 获取数据
		DBGroupMessage dg = new DBGroupMessage(this);

		mListData = dg.getList(mMsgRid);

		mMessageGroupChatStatusAdpter = new MessageGroupChatStatusAdpter(this,
				mListData);

		mListView.setAdapter(mMessageGroupChatStatusAdpter);

		// 开启新消息通知
		addNewMessageCallBack(new NewMessageCallback() {

			@Override
			public void callback(MessageBean item) {
				// Only the shown message (its local rid) triggers a reload.
				if (item != null && item.rid != null && item.rid == mMsgRid) {

					// The reload is posted with runOnUiThread, so the list and adapter are changed
					// only on the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								DBGroupMessage dg = new DBGroupMessage(mContext);

								List<GroupSendMessageBean> list = dg
										.getList(mMsgRid);

								// A null or empty reload keeps the current rows; otherwise the
								// same list object is refilled in place before the adapter is
								// notified.
								if (list != null && list.size() > 0) {
									mListData.clear();
									mListData.addAll(list);

									mMessageGroupChatStatusAdpter
											.notifyDataSetChanged();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
	}
}
