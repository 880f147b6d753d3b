/*
 * Shows the signed-in user's friends in a pull-to-refresh list, with a letter index bar, a local
 * search view, and a multi-select edit mode for deleting friends or adding them to the blacklist.
 * onResume starts GetFriendListTask, which reads the local store through friendDao and, depending
 * on SystemUtil.isLoadDataFinish, shows the list, starts InitFriendDataOperate, or retries 500 ms
 * later. Pull-to-refresh runs RefreshFriendListTask(1); its sync reports back through
 * RefreshHandler, which runs RefreshFriendListTask(2) to reload. friendList, the parallel
 * checkedList and alphaIndexer are shared by the adapters, tasks and scroll code, and the static
 * userid gates all loading. The two broadcast receivers registered in onCreate are unregistered in
 * onDestroy.
 */
package com.solrano.friend.activity;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lexun.group.GroupHotAct;
import com.android.lexun.group.MySolranoGroupAct;
import com.android.lexun.message.inter.MainTabActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.system.SystemSetting;
import com.android.lexun.message.util.SystemUtil;
import com.android.lexun.message.view.MessageAccountControl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.solrano.friend.adapter.MyBaseAdapter;
import com.solrano.friend.customer_view.MyLetterListView;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.data.BlackOperate;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.friendlib.data.InitFriendDataOperate;
import com.solrano.friendlib.data.SyncFriendDataOperate;
import com.solrano.friendlib.pagebean.BlackPageBean;
import com.solrano.friendlib.pagebean.DelFriendPageBean;
import com.solrano.friendlib.pagebean.FriendListPageBean;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the letter bar's listener for the side index and as the shared click handler for the
 * three letter-bar buttons filled in by the scroll listener.
 */
public class FriendListActivity extends SlidingActivity implements
		MyLetterListView.OnTouchingLetterChangedListener, View.OnClickListener {
	/**
	 * Static reference to the Application, assigned in initialeData each time an instance is
	 * created.
	 */
	public static Application app = null;
	// 网络改变广播
	private WlanChangeReceiverMain wlanReceiver;
	// 加载图片
	private ImageLoader imageLoader;
	/**
	 * One flag per friendList entry at the same index, all false after resetAlphaIndexer rebuilds
	 * it. getView, the bulk actions and the tasks index it by friend position, so it must be at
	 * least as long as friendList whenever those run.
	 */
	private List<Boolean> checkedList;
	private MyLetterListView myLetterListView;
	private RelativeLayout choose_all_friend;
	// 标签布局
	private LinearLayout letterTextLayout;
	// 上下关键布局
	private LinearLayout textBarBtnLayout;
	// 布局
	private LinearLayout friend_list_title;
	private LinearLayout friend_list_bottom;
	private Button textBarBtn1;
	private Button textBarBtn2;
	private Button textBarBtn3;
	// 首页框架布局
	private LinearLayout totalLayoutOriginalOuside;
	// 原始布局
	private LinearLayout totalLayoutOriginal;
	// 搜索时的总布局
	private LinearLayout totalLayoutForSearch;
	// 顶置布局
	private LinearLayout searchFrameLayout;
	private View myGroupLayout;
	private View AddMoreGroup = null;
	private MyLetterListView letterBarBtnLayout;
	// 选项加载进度布局
	private LinearLayout getFriendprogressLayout;
	private LinearLayout noWlanLayout;
	private LayoutInflater inflater;
	private TextView progressNote;
	private TextView progressText;
	private CheckBox blackBtn;
	private CheckBox fadajing;
	/**
	 * Runs letterBarThread to hide the text letter bar. Callers remove the pending callback before
	 * posting again, so each scroll or letter touch restarts the full 4000 ms countdown instead of
	 * stacking hides.
	 */
	Handler textBarCancelhandler = new Handler();
	// 消失时间4s
	private int lettertBartLivingTime = 4000;
	// 线程
	LetterBarThread letterBarThread = new LetterBarThread();
	private View listViewBlackItem;
	// 黑名单
	private CheckBox blackListBtn;
	private CheckBox blackDivder;
	private WindowManager windowManager;

	// 创建上下文
	private Context context;
	// 固定原布局时的搜索布局
	private EditText searchTextOriginal;
	// 点击搜索按钮后出现搜索布局中的搜索控件
	private EditText searchTextWithBtn;
	private ImageView cancelSearchTextBtn;
	private Button cancelBtn;
	private Button searchMoreResultButton;
	private String currentTextInSearchFrame;
	private LinearLayout searchMoreResultLayout;
	private LinearLayout noDataFoundLayout;
	// 无好友布局
	private LinearLayout noFriendLayout;
	// 添加黑名单
	private BlackOperate blackOperate;
	// 好友操作公用类
	private FriendOperate friendOperate;
	// 没有好友的时候
	private Button getFriendBtn;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	// 全选标题头
	private CheckBox titleCheckBox;
	// 动画效果
	private Animation comeInFromTop;
	private Animation comeInFromBottom;
	private Animation getOutFromTop;
	private Animation getOutFromBottom;
	// 是否显示左侧复选框
	private boolean show_checkbox = false;
	// 全选按钮状态
	private boolean choose_all_checkbox = false;
	/**
	 * Kept so that a second confirmation can cancel the earlier delete task before starting a new
	 * one.
	 */
	private AddOrDeleteFriendTask deletTask;
	private AddBlackTask addBlackTask;
	/**
	 * Passed unchanged as the last argument of friendOperate.DelFriend; nothing in this class
	 * assigns it, so it stays 0.
	 */
	private int act = 0;
	private MessageAccountControl mMessageAccountControl = null;
	/**
	 * True while multi-select edit mode is on. A long press sets it, and only the end of the
	 * getOutFromTop animation clears it. While it is set, letter-bar updates and letter touches
	 * are ignored, row clicks toggle selection instead of opening a chat, and back leaves edit
	 * mode.
	 */
	private boolean isEdit = false;
	/**
	 * Holds the alphaIndexer position chosen by the last letter touch; -1 means no position is
	 * chosen.
	 */
	private int changeColorPosition = -1;
	private ImageView redBall;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * exits.
	 */
	private long exitTime = 0;
	private Handler handler = new Handler();

	/**
	 * Receives results from InitFriendDataOperate and SyncFriendDataOperate, which get this
	 * handler as a constructor argument. It is created on the main thread, so its callbacks can
	 * start AsyncTasks.
	 */
	RefreshHandler refreshHandler = new RefreshHandler();
	/**
	 * Set when a pull-to-refresh starts and cleared by RefreshHandler or RefreshFriendListTask, so
	 * overlapping refreshes are not started and onResume skips reloading while one is running.
	 */
	private boolean isRefreshing = false;
	GetFriendHnadler getFriendHnadler = new GetFriendHnadler();

	// 第一次进入显示加载进度
	private boolean isFirstTimeIn = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The account control is created and given its listener before initialeData, so the views
		// its callbacks touch (titleNick, redBall) are assigned only after this setup.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list_main);

		mMessageAccountControl = new MessageAccountControl();
		mMessageAccountControl.onCreate(this);
		mMessageAccountControl
				.setOnUserChanListener(new MessageAccountControl.onUserChangeListener() {

					@Override
					public void onUserChange(int userId, String userNick,
							String img, String lxt) {
						// On an account switch the title shows the global nick, the new id
						// replaces the static userid, and the list is reloaded with the progress
						// animation.
						titleNick.setText(com.solrano.common.user.UserBean.nick);
						Log.d("lx", "当前id" + userid);
						userid = userId;
						// The argument 0 makes doInBackground return code 2 with totalFriendNum 0.
						// The list is then replaced and the progress layout hidden, without a
						// percentage.
						new GetFriendListTask(true)
								.execute(0);
					}

					// 当未读消息通知时调用此方法
					@Override
					public void onHaveUnReadMessage() {
						// The red dot on the title bar tracks unread messages reported by
						// MessageAccountControl.
						redBall.setVisibility(View.VISIBLE);
					}

					// 当没有未读消息时调用方法
					@Override
					public void onHaveNoMessage() {
						redBall.setVisibility(View.GONE);
					}
				});
		// 初始化
		initialeData();

		// 设置监听事件
		setAllListener();

		// 数据加载完成的广播
		IntentFilter filter = new IntentFilter();
		// When this broadcast arrives, FriendOkReceiver reloads the list and shows the main
		// layout.
		filter.addAction("com.android.lexun.loaddata.finish");
		friendReceiver = new FriendOkReceiver();
		// 注册广播
		registerReceiver(friendReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 2147483647 is Integer.MAX_VALUE, the highest priority a filter can carry for ordered
		// delivery.
		filter2.setPriority(2147483647);
		wlanReceiver = new WlanChangeReceiverMain();
		registerReceiver(wlanReceiver, filter2);

	}

	/**
	 * 初始化所有数据
	 */
	private void initialeData() {
		// context must be set first, because the AddBlackTask built further down creates its
		// DBSession from context in a field initializer.
		context = this;
		app = getApplication();
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Avatars use the default image while loading, for an empty URI and on failure. They are
		// cached in memory and on disk and drawn with corners rounded by 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_admin_1)
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showImageOnFail(R.drawable.default_admin_1).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(4))
				.build();
        //全选
		titleCheckBox = (CheckBox) findViewById(R.id.friend_addition_head_button_choose_all);
		alphaIndexer = new HashMap<String, Integer>();
		inflater = LayoutInflater.from(this);
		titleNick = (TextView) findViewById(R.id.friend_list_title_middle_text);
//         通过下拉做刷新
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.friend_pullToRefreshListView);
		// The inner ListView gets the search header at position 0, so list position p shows
		// friendList index p - 1, and friendList.size() + 1 is the blacklist footer.
		listView = mPullToRefreshListView.getRefreshableView();
		listView.setSelector(R.drawable.friend_listview_item_bg_selector);
//		字母索引栏
		myLetterListView = (MyLetterListView) findViewById(R.id.friend_alphaView);
		myLetterListView.setOnTouchingLetterChangedListener(this);
//		选择好友取消按钮
		choose_all_friend = (RelativeLayout) findViewById(R.id.friend_choose_or_cancel_all_friend);
//		上下布局
		friend_list_title = (LinearLayout) findViewById(R.id.friend_title_layout);
		friend_list_bottom = (LinearLayout) findViewById(R.id.friend_list_bottom);
//		小红点
		redBall = (ImageView) findViewById(R.id.friend_list_title_red_pob);
//		加载好友进程
		getFriendprogressLayout = (LinearLayout) findViewById(R.id.friend_list_get_friend_progressBar_layout);
//		加载好友进程
		progressText = (TextView) findViewById(R.id.friend_list_get_friend_progressBar_text);
//		没有好友布局
		noFriendLayout = (LinearLayout) findViewById(R.id.friend_list_not_friend_layout);
//		没有好友时的按钮
		getFriendBtn = (Button) findViewById(R.id.friend_list_no_friend_refresh_btn);
//		标签布局
		letterTextLayout = (LinearLayout) findViewById(R.id.friend_list_letter_and_text_btn_layout);
		textBarBtnLayout = (LinearLayout) findViewById(R.id.friend_list_letter_bar_text_btn_layout);
		// Both letterBarBtnLayout and myLetterListView refer to the same friend_alphaView. One is
		// used for its background, the other for its listener and text colour.
		letterBarBtnLayout = (MyLetterListView) findViewById(R.id.friend_alphaView);
		textBarBtn1 = (Button) findViewById(R.id.friend_list_letter_bar_btn_1);
		textBarBtn2 = (Button) findViewById(R.id.friend_list_letter_bar_btn_2);
		textBarBtn3 = (Button) findViewById(R.id.friend_list_letter_bar_btn_3);
		progressNote = (TextView) findViewById(R.id.friend_list_load_friend_progress);
//		原始布局
		totalLayoutOriginalOuside = (LinearLayout) findViewById(R.id.friend_list_search_and_list_and_edit_outside_layout);
		totalLayoutOriginal = (LinearLayout) findViewById(R.id.friend_list_search_and_list_and_edit_layout);
//		添加无网络布局
		noWlanLayout = (LinearLayout) findViewById(R.id.friend_no_wlan_layout);
		if (noWlanLayout != null) {
			noWlanLayout.setOnClickListener(new View.OnClickListener() {
//				点击查看网络
				@Override
				public void onClick(View v) {
					// startActivity throws when no activity handles the wireless-settings action;
					// the catch keeps that from crashing the list.
					try {
						Intent intent=new Intent("android.settings.WIRELESS_SETTINGS");
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
//		搜索框架
		searchFrameLayout = (LinearLayout) inflater.inflate(
				R.layout.friend_list_search_with_my_group, null);

//我的群组
		myGroupLayout = searchFrameLayout
				.findViewById(R.id.friend_list_head_item_my_group);
		AddMoreGroup = searchFrameLayout
				.findViewById(R.id.groups_add_more_groud_id);
		// The header is added here, before setAdapter at the end of this method, which older
		// ListView versions require for header and footer views.
		if (listView != null) {
			listView.addHeaderView(searchFrameLayout);
		}
//搜索输入框
		searchTextOriginal = (EditText) searchFrameLayout
				.findViewById(R.id.friend_list_search_edit_text_frame);
//		灌进来这个布局
		totalLayoutForSearch = (LinearLayout) inflater.inflate(
				R.layout.friend_list_search_local_friend_main, null);
//		赋值
		if (totalLayoutForSearch != null) {
			// totalLayoutForSearch is inflated detached. searchFriend swaps it into
			// totalLayoutOriginalOuside, and cancelAction swaps totalLayoutOriginal back.
			searchTextWithBtn = (EditText) totalLayoutForSearch
					.findViewById(R.id.friend_list_searching_edit_text_frame);
			cancelSearchTextBtn = (ImageView) totalLayoutForSearch
					.findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
			cancelBtn = (Button) totalLayoutForSearch
					.findViewById(R.id.friend_list_start_searching_friend_with_button_button);
			cancelBtn.setText(R.string.friend_cancel);
			noDataFoundLayout = (LinearLayout) totalLayoutForSearch
					.findViewById(R.id.friend_list_notic_no_found_any_data_layout);
		}
		searchFriendListView = (ListView) totalLayoutForSearch
				.findViewById(R.id.friend_list_search_local_friend_listview);
		searchMoreResultLayout = (LinearLayout) inflater.inflate(
				R.layout.friend_list_item_find_more_btn, null);
		// The "see more results" footer stays hidden until a search runs; UpdateTask makes it
		// visible and clearing the text hides it again.
		searchFriendListView.addFooterView(searchMoreResultLayout);
//		查找更多结果
		searchMoreResultButton = (Button) searchMoreResultLayout
				.findViewById(R.id.friend_list_search_more_data_btn);

		searchFriendListAdapter = new SearchFriendListAdapter();
//		黑名单设置
		listViewBlackItem = LayoutInflater.from(this).inflate(
				R.layout.friend_item_list_image_bottom_black, null);

		blackListBtn = (CheckBox) listViewBlackItem
				.findViewById(R.id.friend_list_black_item_text);
		blackDivder = (CheckBox) listViewBlackItem
				.findViewById(R.id.friend_list_item_black_divider_line);
		fadajing = (CheckBox) findViewById(R.id.friend_list_letter_bar_fadajing_btn);
		blackBtn = (CheckBox) findViewById(R.id.friend_list_item_total_bottom_black_letter_img);
		// The blacklist entry sits as a footer after the last friend. Letter "9" jumps next to it
		// and marks its two checkboxes as highlighted.
		listView.addFooterView(listViewBlackItem);

		// 创建操作friendDao
		friendDao = new FriendAdo(this);
		// 添加黑名单操作
		blackOperate = new BlackOperate(this);
		friendOperate = new FriendOperate(this);

		loadingImg = (ImageView) findViewById(R.id.friend_paper_gallery_loading_img);
		loadingImg
				.setBackgroundResource(R.drawable.friend_loading_animation_bg);
		// The frame animation is taken from the background just set. GetFriendListTask starts it
		// for progress-mode loads and stops it otherwise.
		loadingImgAnim = (AnimationDrawable) loadingImg.getBackground();

		// A ready instance exists so the confirm listener below always has something to cancel
		// before creating the task it actually executes.
		addBlackTask = new AddBlackTask();

		// 对话框确定按钮监听
		positiveBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel(false) only flags the earlier task and does not interrupt work already
				// running. A new task is then created, because an AsyncTask can execute only once.
				if (deletTask != null) {
					deletTask.cancel(false);
					deletTask = null;
				}
				// The task requires the argument 1; AddOrDeleteFriendTask.doInBackground returns
				// without doing anything for any other value.
				deletTask = new AddOrDeleteFriendTask();
				deletTask.execute(new Integer(1));
			}
		};
		// 对话框确定按钮监听
		addBlackPositiveBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addBlackTask != null) {
					addBlackTask.cancel(false);
					addBlackTask = null;
				}
				addBlackTask = new AddBlackTask();
				addBlackTask.execute(new Integer(1));
			}
		};
		// 对话框取消按钮监听
		negativeBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining the dialog clears all selections, hides the checkboxes and plays the
				// exit animations. Edit mode itself ends when getOutFromTop finishes.
				if (friendListAdapter != null) {
					friendListAdapter.changeChooseAllCheckBox(false);
					friendListAdapter.changeShowCheckBox(false);
					friendListAdapter.notifyDataSetChanged();
					choose_all_friend.startAnimation(getOutFromTop);
					friend_list_bottom.startAnimation(getOutFromBottom);
				}
			}
		};

		// Both lists are created before the adapter, whose constructor runs resetAlphaIndexer over
		// the still-empty friendList and so leaves checkedList and alphaIndexer empty.
		searchFriendList = new ArrayList<UserBean>();
		friendList = new ArrayList<UserBean>();
		friendListAdapter = new FriendListAdapter();
		listView.setAdapter(friendListAdapter);
	}

	/**
	 * 点击搜索后，恢复本地列表的布局(恢复到原始状态)
	 */
	public void cancelAction() {
		// Setting null fires searchTextWithBtn's afterTextChanged with empty text, which hides the
		// no-data view and the clear button without starting a query.
		searchTextOriginal.setText(null);
		searchTextWithBtn.setText(null);
		currentTextInSearchFrame = "";
		searchMoreResultLayout.setVisibility(View.GONE);
		// Leaves search mode by swapping the original list layout back into the outer container.
		// Called from the cancel button and from onRestart.
		totalLayoutOriginalOuside.removeAllViews();
		if (totalLayoutOriginal != null) {
			totalLayoutOriginalOuside.addView(totalLayoutOriginal);
		}
	}

	public void setAction(final int position) {
		if (friendListAdapter == null || listView == null || friendList == null)
			return;
		// position counts the header row, so the highlight starts at friend index position - 1.
		// For example, position 5 highlights names from friendList index 4.
		if (position >= 1 && position <= friendList.size() + 1)
			friendListAdapter.refreshLetterColor(true, position - 1);
//		设置listview选中项
		listView.setSelection(position);
	}

	@Override
	public void onClick(View view) {
		// Only the three letter-bar buttons carry the position tag read here; the scroll listener
		// sets it to the list position of the letter's first friend.
		if (view == null || listView == null || friendList == null)
			return;
		view.getId();
		// Positions outside 0..friendList.size() are ignored, so a stale tag from a longer list
		// cannot select past the end.
		if (view.getTag(R.id.friend_list_letter_bar_btn_tag) != null) {
			int position = (Integer) (view.getTag(R.id.friend_list_letter_bar_btn_tag));
			if (position >= 0 && position <= friendList.size()) {
				setAction(position);
			}
		}
	}

	/**
	 * 设置所有监听事件
	 */
	private void setAllListener() {
		// 我的群组
		myGroupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group entries live in the list header, so they scroll together with the
				// friends.
				Intent groupInt = new Intent(context, MySolranoGroupAct.class);
				startActivity(groupInt);
			}
		});
		// 添加更多群组
		AddMoreGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newInt = new Intent(context, GroupHotAct.class);
				startActivity(newInt);
			}
		});
		// 下拉刷新
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The pull header shows when the last refresh started, as an abbreviated
						// date and time.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A pull while a refresh is running only updates the label. isRefreshing
						// stays true until RefreshHandler or RefreshFriendListTask clears it.
						if (!isRefreshing) {
							isRefreshing = true;
							getFriendprogressLayout.setVisibility(View.GONE);
							new RefreshFriendListTask().execute(1);
						}
					}
				});
		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
					}
				});
		// 没有好友时跳到添加好友
		getFriendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards this activity's extras, which onResume has filled with USER_ID.
				Intent intent = new Intent(context, FriendAddListActivity.class);
				Bundle bd = getIntent().getExtras();
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
		// The search list's adapter is attached after initialeData has added its footer view.
		searchFriendListView.setAdapter(searchFriendListAdapter);
		textBarBtn1.setOnClickListener(this);
		textBarBtn2.setOnClickListener(this);
		textBarBtn3.setOnClickListener(this);
		// 滑动时更新字母标签栏
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// start_index and end_index hold the visible list positions, header included. tag
			// picks which of buttons 2 and 3 takes the next letter change.
			int start_index = 1;
			int end_index = 1;
			int tag = 2;
			// Sortkey of the friend above the first visible row at the last update; if it has not
			// changed, onScroll returns early and keeps the bar as it is.
			String firstItemStr = null;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fling and touch-scroll show the bar and restart its 4-second hide. Any non-idle
				// state also clears the blacklist highlight and schedules the letter-colour reset.
				if (isEdit || friendListAdapter == null)
					return;
				if (scrollState == SCROLL_STATE_FLING
						|| scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					textBarBtnLayout.setVisibility(View.VISIBLE);
					textBarCancelhandler.removeCallbacks(letterBarThread);
					textBarCancelhandler.postDelayed(letterBarThread,
							lettertBartLivingTime);
				}
				// Each scroll start creates a new RefreshLetterHandler. 5000 ms later it turns off
				// the adapter's first-letter highlight, even if a letter was touched in between.
				if (scrollState != SCROLL_STATE_IDLE) {
					if (changeColorPosition != -1 && friendListAdapter != null) {
						changeColorPosition = -1;
					}
					blackListBtn.setChecked(false);
					blackDivder.setChecked(false);
					// 5秒后恢复名字首字母的颜色
					new RefreshLetterHandler().sendEmptyMessageDelayed(0, 5000);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Nothing is computed in edit mode or for an empty list, so the bar keeps its last
				// letters.
				if (isEdit || friendList == null || friendList.size() <= 0)
					return;
				// List positions, not friend indexes: position i shows friendList index i - 1
				// because of the header.
				start_index = firstVisibleItem;
				end_index = firstVisibleItem + visibleItemCount - 1;
				String iniPrevious = null;
				scan: for (int i = start_index; i <= end_index && i >= 0; i++) {
					// Position friendList.size() + 1 is the blacklist footer, so the scan stops
					// once it is reached.
					if (i - 1 >= friendList.size()) {
						return;
					}
					// 第0项是搜索头部
					if (i <= 0)
						continue;
					String current;
					// The first visible row sets button 1. When the header row is visible,
					// start_index is 0; the next row is then not start_index, previous stays null,
					// and the method returns without changing the bar.
					if (i == start_index) {
						// start_index - 1 converts the list position to the friend index of the
						// first visible friend.
						UserBean preBean = friendList.get(start_index - 1);
						if (preBean == null || !(preBean instanceof FriendBean))
							return;
						String preStr = ((FriendBean) preBean).sortkey;
						if (preStr == null || TextUtils.isEmpty(preStr))
							return;
						current = ((FriendBean) preBean).sortkey;
						iniPrevious = current;
						if (firstItemStr != null && firstItemStr.equals(current))
							return;
						firstItemStr = current;
						textBarBtn1.setText(current);
						if (friendList == null || friendList.size() <= 0
								|| i <= 0)
							return;
						// 找到当前字母第一次出现的位置
						int targetPosition = start_index;
						// Walks back from the friend just above to find where this sortkey's run
						// begins. With sortkeys [A,A,B,B,B] and start_index 5, j goes 3 (B), 2
						// (B), 1 (A), giving targetPosition 3, the list position of index 2. If
						// the run reaches index 0, the target is 1.
						for (int j = start_index - 2; j >= 0; j--) {
							UserBean ub = friendList.get(j);
							if (ub == null || !(ub instanceof FriendBean))
								return;
							String str = ((FriendBean) ub).sortkey;
							if (str == null)
								return;
							if (!current.equals(str)) {
								targetPosition = j + 2;
								break;
							}
							if (j == 0) {
								targetPosition = 1;
							}
						}
						// Tapping button 1 later calls setAction with this list position and
						// scrolls to the first friend of the letter.
						textBarBtn1.setTag(R.id.friend_list_letter_bar_btn_tag,
								Integer.valueOf(targetPosition));
						// Buttons 2 and 3 are cleared for each new first letter, and tag returns
						// to 2, so the rest of the scan fills them in order.
						textBarBtn2.setText("");
						textBarBtn3.setText("");
						tag = 2;
						continue;
					}
					// previous is the sortkey of the row just before i; a change between the two
					// marks the start of a new letter group at list position i.
					String previous = iniPrevious;
					UserBean curBean = null;
					try {
						curBean = friendList.get(i - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (curBean == null || !(curBean instanceof FriendBean)
							|| ((FriendBean) curBean).sortkey == null)
						return;
					current = ((FriendBean) curBean).sortkey;
					iniPrevious = current;
					if (previous == null || current == null)
						return;
					// The first letter change goes to button 2 and the second to button 3, after
					// which the scan stops. With visible sortkeys A,A,B,C,D the bar shows A, B, C
					// and D is not shown.
					if (!current.equals(previous)) {
						switch (tag) {
						case 2:
							textBarBtn2.setText(current);
							textBarBtn2.setTag(R.id.friend_list_letter_bar_btn_tag,
									Integer.valueOf(i));
							textBarBtn3.setText("");
							tag++;
							break;
						case 3:
							textBarBtn3.setText(current);
							textBarBtn3.setTag(R.id.friend_list_letter_bar_btn_tag,
									Integer.valueOf(i));
							tag = 2;
							break scan;
						default:
							break;
						}
					}
				}
				// A button with empty text is removed from the layout, so the bar shrinks to the
				// number of letters found.
				if ("".equals(textBarBtn1.getText().toString()))
					textBarBtn1.setVisibility(View.GONE);
				else
					textBarBtn1.setVisibility(View.VISIBLE);
				if ("".equals(textBarBtn2.getText().toString()))
					textBarBtn2.setVisibility(View.GONE);
				else
					textBarBtn2.setVisibility(View.VISIBLE);
				if ("".equals(textBarBtn3.getText().toString()))
					textBarBtn3.setVisibility(View.GONE);
				else
					textBarBtn3.setVisibility(View.VISIBLE);
			}
		});
		// 清空搜索内容
		cancelSearchTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both search fields and the stored query; the watcher then sees empty text
				// and stops showing search results.
				v.setVisibility(View.INVISIBLE);
				searchMoreResultLayout.setVisibility(View.GONE);
				searchTextOriginal.setText("");
				searchTextWithBtn.setText("");
				currentTextInSearchFrame = "";
			}
		});
		// 取消搜索
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also hides the keyboard that searchFriend opened for searchTextWithBtn.
				cancelAction();
				searchMoreResultLayout.setVisibility(View.GONE);
				FriendUtils.hideInputMethod(FriendListActivity.this,
						searchTextWithBtn);
			}
		});
		searchTextOriginal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the header's search box does not edit it; it opens the separate search
				// layout.
				searchFriend();
			}
		});
		// 查看更多搜索结果
		searchMoreResultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty query is forwarded, stored under SEARCH_KEY in the extras for
				// FriendAddListActivity.
				if (!"".equals(currentTextInSearchFrame)) {
					Intent intent = new Intent(FriendListActivity.this,
							FriendAddListActivity.class);
					Bundle bd = getIntent().getExtras();
					if (bd != null) {
						bd.putString("SEARCH_KEY", currentTextInSearchFrame);
					}
					intent.putExtras(bd);
					startActivity(intent);
				}
			}
		});
		searchTextWithBtn.addTextChangedListener(new TextWatcher() {
			UpdateTask updateTask = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null)
					return;
				// Text that is only whitespace counts as empty. No query runs, and the result list
				// keeps its previous contents.
				if ("".equals(s.toString().trim())) {
					noDataFoundLayout.setVisibility(View.GONE);
					cancelSearchTextBtn.setVisibility(View.INVISIBLE);
					searchMoreResultLayout.setVisibility(View.GONE);
				} else {
					// The raw text, spaces included, becomes the query and the label of the "see
					// more" button.
					currentTextInSearchFrame = s.toString();
					cancelSearchTextBtn.setVisibility(View.VISIBLE);
					if (currentTextInSearchFrame != null
							&& !"".equals(currentTextInSearchFrame)) {
						searchMoreResultButton.setText("查看乐讯相关\""
								+ currentTextInSearchFrame + "\"的结果");
					}
					// cancel(true) on the previous task means its onPostExecute is not delivered,
					// so results from an older query cannot overwrite newer ones.
					if (updateTask != null) {
						updateTask.cancel(true);
						updateTask = null;
					}
					// UpdateTask reads currentTextInSearchFrame when it runs rather than its
					// parameter, so it always queries the latest text.
					updateTask = new UpdateTask();
					updateTask.execute(currentTextInSearchFrame);
				}
			}
		});
		// 跳到黑名单列表
		if (listViewBlackItem != null) {
			listViewBlackItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							FriendBlackListActivity.class);
					Bundle bd = getIntent().getExtras();
					if (bd != null) {
						intent.putExtras(bd);
					}
					intent.putExtras(bd);
					startActivity(intent);
				}
			});
		}
		// The enter animation for the choose-all bar; when it ends, the normal title bar and the
		// blacklist footer are hidden.
		comeInFromTop = AnimationUtils.loadAnimation(context,
				R.anim.friend_translate_com_in_from_top);
		comeInFromTop.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Edit mode replaces the title bar with the choose-all bar, and the blacklist
				// footer is hidden so it cannot be opened meanwhile.
				friend_list_title.setVisibility(View.GONE);
				listViewBlackItem.setVisibility(View.INVISIBLE);
			}
		});
		getOutFromTop = AnimationUtils.loadAnimation(context,
				R.anim.friend_translate_get_out_from_top);
		// The end of this animation is the only place that leaves edit mode. It clears isEdit and
		// the title checkbox, restores the tab bar and letter colours, and brings back the title
		// and blacklist footer, so every exit path must play it.
		getOutFromTop.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 退出编辑状态
				titleCheckBox.setChecked(false);
				isEdit = false;
				show();
				if (myLetterListView != null) {
					myLetterListView.ischangeTextColor(true);
				}
				friend_list_title.setVisibility(View.VISIBLE);
				choose_all_friend.setVisibility(View.INVISIBLE);
				friend_list_bottom.setVisibility(View.GONE);
				listViewBlackItem.setVisibility(View.VISIBLE);
			}
		});
		comeInFromBottom = AnimationUtils.loadAnimation(context,
				R.anim.friend_translate_com_in_from_bottom);
		getOutFromBottom = AnimationUtils.loadAnimation(context,
				R.anim.friend_translate_get_out_from_bottom);
		getOutFromBottom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * 全选的时候触发这个事件
	 */
	public void friendChooseAll(View view) {
		// Copies the title checkbox's state into every checkedList entry and redraws.
		if (titleCheckBox.isChecked()) {
			friendListAdapter.changeChooseAllCheckBox(true);
		} else {
			friendListAdapter.changeChooseAllCheckBox(false);
		}
		friendListAdapter.notifyDataSetChanged();
	}

	/**
	 * 取消全选的时候触发这个事件
	 */
	public void friendCancelAll(View view) {
		cancleAllChoose();
	}

	/**
	 * 取消所有选择并退出编辑状态
	 */
	public void cancleAllChoose() {
		// Works only with a non-empty list. It clears all selections and plays the exit
		// animations, whose end turns off edit mode.
		if (friendListAdapter != null && friendList != null
				&& friendList.size() > 0) {
			titleCheckBox.setChecked(false);
			friendListAdapter.changeChooseAllCheckBox(false);
			friendListAdapter.changeShowCheckBox(false);
			friendListAdapter.notifyDataSetChanged();
			friend_list_bottom.startAnimation(getOutFromBottom);
			choose_all_friend.startAnimation(getOutFromTop);
		}
	}

	public int deleteAddType() {
		// 1：只选中一个，0：全选，大于1：选中的个数，-1：其他
		if (checkedList != null && friendList != null) {
			// Counts the selected friends. The checks run in order, so one selected friend returns
			// 1 even when it is the whole list. With 5 friends: 3 selected gives 3, 5 give 0, none
			// gives -1.
			int num = 0;
			for (Boolean b : checkedList) {
				if (b) {
					num++;
				}
			}
			if (num == 1) {
				return 1;
			} else if (num == friendList.size()) {
				return 0;
			} else if (num > 1 && num < friendList.size()) {
				return num;
			} else {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * 删除好友
	 * 
	 */
	public void friendDeleteChoosedFriend(View view) {
		if (friendListAdapter != null && checkedList != null
				&& choose_all_friend != null && friend_list_bottom != null) {
			// Defaults are the single-friend texts, used for type 1 and -1; the whole list and
			// several selections get replacement wording.
			String dialogContent = context.getString(R.string.friend_dialog_with_btn_confirm_note_end_relation);
			String dialogPbtnText = context
					.getString(R.string.friend_dialog_with_btn_yes_end_relation);
			String dialogNbtnText = context
					.getString(R.string.friend_dialog_with_btn_think_again_end_relation);
			int delteType = deleteAddType();
			if (delteType == 1) {
			} else if (delteType == 0) {
				dialogContent = context
						.getString(R.string.friend_dialog_with_btn_confirm_note_end_all_relation);
				dialogPbtnText = context
						.getString(R.string.friend_dialog_with_btn_yes_end_all_relation);
			} else if (delteType > 1) {
				dialogContent = "亲，确定和选中的" + delteType + "个好友断绝关系吗？";
				dialogPbtnText = context
						.getString(R.string.friend_dialog_with_btn_yes_end_all_relation);
			}
			// Confirming runs AddOrDeleteFriendTask through positiveBtnListener; declining runs
			// negativeBtnListener, which clears the selection.
			SystemUtil.ShowSystemDialog(context, positiveBtnListener,
					negativeBtnListener, dialogPbtnText, dialogNbtnText,
					dialogContent, null);
		}
	}

	/**
	 * 添加到黑名单
	 */
	public void friendAddToBlack(View view) {
		if (friendListAdapter != null && choose_all_friend != null
				&& friend_list_bottom != null) {
			String dialogContent = context
					.getString(R.string.friend_dialog_with_btn_confirm_note_add_black);
			String dialogPbtnText = context
					.getString(R.string.friend_dialog_with_btn_yes_end_relation);
			String dialogNbtnText = context
					.getString(R.string.friend_dialog_with_btn_think_again_end_relation);
			// Selection type decides the prompt wording in the same way as the delete dialog;
			// confirming runs AddBlackTask through addBlackPositiveBtnListener.
			int delteType = deleteAddType();
			if (delteType == 1) {
			} else if (delteType == 0) {
				dialogContent = context
						.getString(R.string.friend_dialog_with_btn_confirm_note_end_all_relation);
				dialogPbtnText = context
						.getString(R.string.friend_dialog_with_btn_yes_end_all_relation);
			} else if (delteType > 1) {
				dialogContent = "亲，确定和选中的" + delteType + "个好友断绝关系吗？";
				dialogPbtnText = context
						.getString(R.string.friend_dialog_with_btn_yes_end_all_relation);
			}
			SystemUtil.ShowSystemDialog(context, addBlackPositiveBtnListener,
					negativeBtnListener, dialogPbtnText, dialogNbtnText,
					dialogContent, null);

		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void goBackToUpperFromFriendList(View v) {
		// The back control of the title bar opens the sliding menu through MessageAccountControl
		// instead of finishing.
		mMessageAccountControl.showMenu();

	}

	/**
	 * 顶置按钮里 跳到添加好友
	 * 
	 * @param view
	 */
	public void addFriend(View view) {
		Intent intent = new Intent(this, FriendAddListActivity.class);

		// Forwards this activity's extras, which onResume has filled with USER_ID.
		Bundle bd = this.getIntent().getExtras();
		intent.putExtras(bd);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back only clears the selection and leaves edit mode.
		if (this.isEdit) {
			cancleAllChoose();
			return;
		}
		// Clearing the shared URI record makes every avatar fade in again the next time it loads.
		AnimateFirstDisplayListener.displayedImages.clear();
		// Two presses within 2000 ms exit. A press at time t shows the toast and stores t; a
		// second press at t+1500 exits, one at t+2500 shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.message_try_press_agin_quit), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// The message service is stopped on exit only when the setting read by isColseMessage
			// asks for it.
			if(SystemSetting.isColseMessage(this)){
				SystemUtil.stopMessageService(getApplicationContext());
			}
			NotificationManager notificationManager = (NotificationManager)this
.getSystemService(Context.NOTIFICATION_SERVICE)
;
			if(notificationManager!=null)
				notificationManager.cancel(888);
			// After the notification is cancelled the activity finishes, and System.exit(0) ends
			// the whole process.
			finish();
			System.exit(0);
		}
	}

	/**
	 * Maps each sortkey to the friendList index where its run first appears; rebuilt by
	 * resetAlphaIndexer.
	 */
	HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	@Override
	public void onActionDowndLetterChanged(String s) {
		// The entries "1" and "9" have their own checkboxes beside the bar; pressing one checks
		// its checkbox as pressed feedback.
		if ("1".equals(s))
			fadajing.setChecked(true);
		if ("9".equals(s))
			blackBtn.setChecked(true);
	}

	@Override
	public void onActionMovingLetterChanged(String s) {

		// While the finger moves, only the checkbox of the entry currently under it stays checked.
		if ("1".equals(s))
			fadajing.setChecked(true);
		else
			fadajing.setChecked(false);
		if ("9".equals(s))
			blackBtn.setChecked(true);
		else
			blackBtn.setChecked(false);

	}

	@Override
	public void onActionUpLetterChanged(String s) {
		if ("1".equals(s))
			fadajing.setChecked(false);
		if ("9".equals(s))
			blackBtn.setChecked(false);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (isEdit)
			return;
		// Only single-character entries are handled; the bar is shown and its hide timer
		// restarted.
		if (s != null && s.trim().length() == 1) {
			// 按了侧边拦就重置消失时间
			if (textBarCancelhandler != null && letterBarThread != null) {
				textBarBtnLayout.setVisibility(View.VISIBLE);
				textBarCancelhandler.removeCallbacks(letterBarThread);
				textBarCancelhandler.postDelayed(letterBarThread,
						lettertBartLivingTime);
			}
			// "1" and "9" have no entry in alphaIndexer, so any previous colour position is
			// dropped before jumping.
			if ("1".equals(s) || "9".equals(s)) {
				// 此时不需要换色
				changeColorPosition = -1;
				if (friendListAdapter != null)
					friendListAdapter.notifyDataSetChanged();
			}
			// "1" scrolls to position 0, the search header.
			if ("1".equals(s) == true)
				listView.setSelection(0);
			// "9" scrolls to list position friendList.size() - 1 and highlights the blacklist
			// footer's checkboxes; any other entry clears that highlight.
			if ("9".equals(s) == true && friendList != null) {
				listView.setSelection(friendList.size() - 1);
				blackListBtn.setChecked(true);
				blackDivder.setChecked(true);
			} else {
				blackListBtn.setChecked(false);
				blackDivder.setChecked(false);
			}
			// alphaIndexer holds friend indexes, so one is added for the header. With {A:0, B:2},
			// touching B sets changeColorPosition to 2 and selects list position 3.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				changeColorPosition = position;
				if (friendListAdapter != null)
					friendListAdapter.notifyDataSetChanged();
				if (position >= 0)
					position = position + 1;
				listView.setSelection(position);

			}
		}
	}

	@Override
	public void useBackground() {
		if (isEdit)
			return;
		// The bar's background changes while it is touched, except in edit mode.
		letterBarBtnLayout.setBackgroundResource(R.drawable.messager_bg_key9);

	}

	@Override
	public void unuseBackground() {
		// Restores the transparent background when the touch ends, edit mode included.
		letterBarBtnLayout
				.setBackgroundResource(R.color.friend_transparent_color);

	}

	/**
	 * Built in initialeData and passed to SystemUtil.ShowSystemDialog by the delete and blacklist
	 * prompts.
	 */
	private View.OnClickListener positiveBtnListener;
	private View.OnClickListener addBlackPositiveBtnListener;

	private View.OnClickListener negativeBtnListener;

	/**
	 * 好友列表适配器
	 * 
	 */
	class FriendListAdapter extends MyBaseAdapter {
		/**
		 * With changeColor set, rows from firstPositionChangeColor on show the first letter of the
		 * name in a separate view. firstLetterEver holds that letter as read from the first
		 * highlighted row.
		 */
		public boolean changeColor = false;
		int firstPositionChangeColor;
		String firstLetterEver = null;

		/**
		 * Builds checkedList and alphaIndexer for whatever friendList holds when the adapter is
		 * created.
		 */
		public FriendListAdapter() {
			resetAlphaIndexer();
		}

		/**
		 * 更新更换颜色
		 * 
		 * @param changeColor
		 * @param whichIndexShouldChange
		 */
		public void refreshLetterColor(boolean changeColor,
				int whichIndexShouldChange) {
			// Turning the highlight on redraws the list; only RefreshLetterHandler turns it off
			// again.
			this.changeColor = changeColor;
			firstPositionChangeColor = whichIndexShouldChange;
			notifyDataSetChanged();
		}

		/**
		 * 获取到好友后，刷新列表，然后重置所有按钮对应位置和checkbox的状态
		 * 
		 * @param alist
		 */
		public void resetFriendlist(List<UserBean> alist) {
		    //如果好友列表没有就创建
			if (friendList == null) {
				friendList = new ArrayList<UserBean>();
			} else {
				friendList.clear();
			}
			// Copies into the existing friendList rather than replacing it, then rebuilds
			// selection and index, so every load also clears the selection.
			if (alist != null)
				friendList.addAll(alist);
			// 重置所有按钮
			resetAlphaIndexer();
			// 重置图标
			notifyDataSetChanged();
		}

		/**
		 * Only empties the list. checkedList keeps its old size, and getView returns before
		 * reading it when the list is empty.
		 */
		public void clearFriendlist() {
			if (friendList != null) {
				friendList.clear();
				Log.d("lx", "friendList.size:" + friendList.size());
				notifyDataSetChanged();
			}
		}

		/**
		 * Must run after every change to friendList, because getView and the bulk actions index
		 * checkedList by friend position.
		 */
		public void resetAlphaIndexer() {
			if (friendList != null) {
				// Every flag starts false, so any rebuild drops the current selection.
				checkedList = new ArrayList<Boolean>();
				for (int i = 0; i < friendList.size(); i++) {
					checkedList.add(new Boolean(false));
				}
				// Records the first index of each run of equal sortkeys. Each entry is cast to
				// FriendBean, so a list holding other UserBean types throws ClassCastException
				// here.
				alphaIndexer = new HashMap<String, Integer>();
				// 遍历好友列表，记录每个首字母第一次出现的位置
				for (int i = 0; i < friendList.size(); i++) {
					// 当前首字母
					String currentAlpha = ((FriendBean) friendList.get(i)).sortkey;
					// A single space stands in for the previous key of index 0, so index 0 is
					// recorded. For [A,A,B,*] the map becomes {A:0, B:2, *:3}.
					String previewAlpha;
					if (i > 0) {
						previewAlpha = ((FriendBean) friendList.get(i - 1)).sortkey;
					} else {
						previewAlpha = " ";
					}
					// A sortkey that appears again after a different key is stored again, so the
					// later run's index replaces the earlier one.
					if (!previewAlpha.equals(currentAlpha)) {
//						通过拼音找到位置
						alphaIndexer.put(currentAlpha, i);
					}
				}

			} else {
				// With no list both structures become null.
				checkedList = null;
				alphaIndexer = null;
			}

		}

		// 是否显示复选框
		public void changeShowCheckBox(boolean showCheckBox) {
			show_checkbox = showCheckBox;
		}

		// 全选或取消全选
		public void changeChooseAllCheckBox(boolean chooseAll) {
			// Assumes checkedList has at least friendList.size() entries.
			if (friendList != null && friendList.size() != 0) {
				for (int i = 0; i < friendList.size(); i++) {
					checkedList.set(i, chooseAll);
				}
			}
		}

		// 列表项的checkBox状态改变
		public void changeCheckBoxStatus(int postion) {
			// Toggles one friend's selection; callers redraw afterwards.
			boolean value = !(checkedList.get(postion));
			checkedList.set(postion, value);
			System.out.println("复选框状态改变成功---postion--" + postion);
		}

		@Override
		public int getCount() {
			if (friendList != null) {
				Log.d("lx", friendList.size() + "");
				return friendList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return friendList != null ? friendList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Replaces the contents without rebuilding checkedList or alphaIndexer.
		 */
		public void resetlist(List<UserBean> alist) {
			 friendList.clear();
			 friendList.addAll(alist);
			Log.d("lx", "friendList.size:" + friendList.size());
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// An empty list yields no view.
			if (friendList == null || friendList.size() <= 0)
				return view;
			// Sortkeys of the neighbouring rows are read; index 0 compares against a single space,
			// and the last row has no next key.
			String currentAlpha = ((FriendBean) friendList.get(position)).sortkey;
			String previewAlpha;
			String nextAlpha = null;
			if (position > 0) {
				previewAlpha = ((FriendBean) friendList.get(position - 1)).sortkey;
			} else {
				previewAlpha = " ";
			}
			if (position < friendList.size() - 1) {
				nextAlpha = ((FriendBean) friendList.get(position + 1)).sortkey;
			}
			view = convertView;
			ViewHolder holder;
			// Rows are recycled through ViewHolder, so every field shown must be set on each bind
			// or a reused row keeps another friend's data.
			if (convertView == null) {
				view = inflater.inflate(R.layout.friend_item_list_image,
						parent, false);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The header text inside the row is filled only for index 0, but the layout holding it
			// stays hidden in both branches.
			if (position == 0) {
				holder.ifUseMessageText
						.setText(context
								.getString(R.string.groups_text_use_solrano_message_friends));
				holder.ifUseMessageLayout.setVisibility(View.GONE);
			} else {
				holder.ifUseMessageLayout.setVisibility(View.GONE);
			}

			if (currentAlpha != null && "*".equals(currentAlpha)
					&& !currentAlpha.equals(previewAlpha)) {
				holder.ifUseMessageText
						.setText(context
								.getString(R.string.groups_text_my_friend_no_use_solrano_message));
				holder.ifUseMessageLayout.setVisibility(View.GONE);
			} else if (position != 0) {
				holder.ifUseMessageLayout.setVisibility(View.GONE);
			}
	 
			// show_checkbox is set through changeShowCheckBox when edit mode starts and ends.
			if (show_checkbox) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			// The holder's click listeners act on currentPositon and friUserId, so both are
			// refreshed on every bind.
			holder.friUserId = (friendList.get(position)).friuserid;
			holder.userID
					.setText(String.valueOf((friendList.get(position)).friuserid));
			imageLoader.displayImage((friendList.get(position)).img,
					holder.image, options, animateFirstListener);
			// 为了重用，需要给当前位置赋值为currentPositon
			holder.currentPositon = position;
			// Highlights names from firstPositionChangeColor onward that start with the same
			// letter as the first highlighted one. A memonick of "abc" shows "a" in
			// userNameStartPart and "bc" in userName.
			if (changeColor == true && position >= firstPositionChangeColor) {
				FriendBean fb = (FriendBean) friendList.get(position);
				// A null memonick is shown through String.valueOf, and the method returns here
				// before the checkbox state below is applied.
				if (fb == null || fb.memonick == null) {
					holder.userNameStartPart.setText("");
					holder.userName.setText(String
							.valueOf(((FriendBean) friendList.get(position)).memonick));
					return view;
				}
				String firstLetter = String
						.valueOf(fb.memonick.trim().charAt(0));
				// The row at the start position fixes the letter compared by later rows; rows
				// bound before it keep whatever letter was stored earlier.
				if (position == firstPositionChangeColor) {
					firstLetterEver = firstLetter;
				}
				if (firstLetterEver != null && firstLetterEver.equals(firstLetter)) {
					holder.userNameStartPart.setText(firstLetter);
					holder.userName.setText(fb.memonick.trim().substring(1));
				} else {
					holder.userNameStartPart.setText("");
					holder.userName.setText(String
							.valueOf(((FriendBean) friendList.get(position)).memonick));
				}
			} else {
				holder.userNameStartPart.setText("");
				holder.userName.setText(String
						.valueOf(((FriendBean) friendList.get(position)).memonick));
			}
			// Reused rows take their checked state from checkedList, never from the view.
			holder.checkBox.setChecked(checkedList.get(position));
			// 是否在特定位置显示字母
			if (previewAlpha.equals(currentAlpha) != true
					&& "*".equals(currentAlpha) == false) {
				holder.letter_tag
						.setVisibility(View.GONE);
			} else {
				holder.letter_tag
						.setVisibility(View.GONE);
			}
			// 是否在特定位置显示分隔符

			if (position == friendList.size() - 1) {
				holder.diveder
						.setVisibility(View.VISIBLE);
			} else if (currentAlpha.equals(nextAlpha) != true) {
				holder.diveder
						.setVisibility(View.VISIBLE);
			} else {

				holder.diveder.setVisibility(View.VISIBLE);
			}

			return view;
		}

		/**
		 * Listeners are attached once per inflated row and read currentPositon at click time, so
		 * they always act on the friend the row currently shows.
		 */
		public class ViewHolder {
			public TextView userName;// 用户名
			public TextView userNameStartPart;// 用户名
			public CheckBox checkBox;
			public TextView userID;// id
			public ImageView image;
			public TextView diveder;// 分割线
			public LinearLayout letter_tag;
			/**
			 * Updated in every getView call, because recycling moves this holder between friends.
			 */
			public int currentPositon;// 当前记录的位置，用于重用时的赋值
			public int friUserId;
			public View ifUseMessageLayout;
			public TextView ifUseMessageText;

			public ViewHolder(View view) {
				ifUseMessageLayout = view
						.findViewById(R.id.friend_list_itme_if_use_message_layout);
				ifUseMessageText = (TextView) view
						.findViewById(R.id.groups_text_tips_id_friends);
				checkBox = (CheckBox) view
						.findViewById(R.id.friend_list_item_chenck_box);
				userName = (TextView) view
						.findViewById(R.id.friend_list_item_user_name_end_part);
				userNameStartPart = (TextView) view
						.findViewById(R.id.friend_list_item_user_name);
				userID = (TextView) view
						.findViewById(R.id.friend_list_item_user_id);
				image = (ImageView) view
						.findViewById(R.id.friend_list_item_user_head_image);
				letter_tag = (LinearLayout) view
						.findViewById(R.id.friend_list_item_letter_layout);
				diveder = (TextView) view
						.findViewById(R.id.friend_list_item_divder_line);
				// 点击图像跳到流水页
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tapped avatar opens FriendPaperActivity, with the friend object put
						// under FRIEND_BEAN in a bundle taken from this activity's extras.
						Intent intent = new Intent(context,
								FriendPaperActivity.class);
						System.out.println("被选中用户id----" + friUserId);
						Bundle bd = FriendListActivity.this.getIntent()
								.getExtras();

						if (friendList != null)
							bd.putSerializable("FRIEND_BEAN",
									(Serializable) friendList
											.get(currentPositon));
						intent.putExtras(bd);
						startActivity(intent);
					}
				});

				// 点击整个view和长按时间放在了里面

				View itemView = view
						.findViewById(R.id.friend_list_item_layout);
				// 点击跳到消息详情，编辑状态下切换选中
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 int
						 currentFriendUserid=friendList.get(ViewHolder.this.currentPositon).friuserid;

						// Outside edit mode a tap opens the chat. Both the global UserBean.userid
						// and this class's userid must be non-zero.
						if (!isEdit) {
							// 跳到消息详情
							if (com.solrano.common.user.UserBean.userid == 0||FriendListActivity.userid==0||friendList==null)
								return;
							UserBean ub = friendList.get(currentPositon);
							if(ub==null)return;
							// A FriendBean is shown by its memonick, other UserBean entries by
							// frinick.
							if(ub instanceof FriendBean){
								FriendBean fb = (FriendBean) ub;
								SystemControl.gotoMessageDetail(context, FriendListActivity.userid,
										com.solrano.common.user.UserBean.nick,
										com.solrano.common.user.UserBean.userface,ub.friuserid,fb.memonick,ub.img, 0);
							}else{
								SystemControl.gotoMessageDetail(context, FriendListActivity.userid, com.solrano.common.user.UserBean.nick,
										com.solrano.common.user.UserBean.userface,ub.friuserid,ub.frinick,ub.img, 0);
							}
							
							Log.d("lx", "jumb before----"+ub);
						}
						
						if (isEdit && checkedList != null) {
							// Deselecting turns off the title checkbox. Counting stops past 2, and
							// when this row was the only selection the whole edit mode is
							// cancelled instead of toggling.
							if (checkedList.get(currentPositon)) {
								// 取消选中最后一项时退出编辑
								titleCheckBox.setChecked(false);
								int tag = 0;
								for (Boolean b : checkedList) {
									if (b) {
										tag++;
										if (tag > 2)
											break;
									}
								}
								// Example: one friend selected and it is tapped, count is 1, so
								// cancleAllChoose hides the bars and the row is not toggled.
								if (tag == 1) {
									cancleAllChoose();
									return;
								}
							}

							else {
								// Selecting counts the rows already chosen. If all others are
								// selected (size 4 with 3 chosen), this tap completes the list and
								// the title checkbox is checked.
								int tag = 0;
								for (Boolean b : checkedList) {
									if (b) {
										tag++;
									}
								}
								if (tag == checkedList.size() - 1) {
									titleCheckBox.setChecked(true);
								}
							}
							// The toggle happens after the checks above, which read the state from
							// before the tap.
							friendListAdapter.changeCheckBoxStatus(currentPositon);

							friendListAdapter.notifyDataSetChanged();
						}

					}
				});

				itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// A long press works only while the choose-all bar is hidden. It enters
						// edit mode, hides the tab bar and letter bar, plays the enter animations
						// and selects the pressed row.
						if (choose_all_friend.getVisibility() != View.VISIBLE) {
							if (!isEdit)
								isEdit = true;
							textBarBtnLayout.setVisibility(View.INVISIBLE);
							if (myLetterListView != null) {
								myLetterListView.ischangeTextColor(false);
							}
							FriendListActivity.this.hide();
							choose_all_friend.setVisibility(View.VISIBLE);
							friend_list_bottom.setVisibility(View.VISIBLE);
							choose_all_friend
									.startAnimation(comeInFromTop);
							friend_list_bottom
									.startAnimation(comeInFromBottom);
							friendListAdapter.changeCheckBoxStatus(currentPositon);
							friendListAdapter.changeShowCheckBox(true);
							friendListAdapter.notifyDataSetChanged();
						}
						// Returning true consumes the long press, so the click listener does not
						// also toggle the row.
						return true;
					}
				});

			}

		}
	}

	/**
	 * 显示搜索布局，列出本地好友名单
	 */
	public void searchFriend() {
		// Starts the search view with all local friends listed, then swaps layouts and opens the
		// keyboard on the search field.
		if (searchFriendListAdapter != null) {
			if (friendList != null)
				searchFriendListAdapter.resetlist(friendList);
			else
				searchFriendListAdapter.clearlist();
			totalLayoutOriginalOuside.removeAllViews();
			totalLayoutOriginalOuside.addView(totalLayoutForSearch);
			// 键盘
			FriendUtils.showInputMethod(context, searchTextWithBtn);
		}

	}

	/**
	 * Adds the selected friends to the blacklist on the server, removes their local records,
	 * reloads the list, and then leaves edit mode.
	 */
	class AddBlackTask extends AsyncTask<Integer, Integer, Integer> {
		BlackPageBean blackPageBean;
		/**
		 * The DBSession is built when the task object is created, so context must already be set.
		 */
		DBSession dbsession = new DBSession(context);
		FriendBean friendBean;
		/**
		 * Ids of the friends sent to the server; the same ids are deleted locally once the server
		 * reports success.
		 */
		List<Integer> selecedIds = new ArrayList<Integer>();
		List<UserBean> reloadedList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(context,
					getString(R.string.friend_downdload_data));

		}

		@Override
		protected Integer doInBackground(Integer... args) {

			// Reads checkedList and friendList on the background thread; they must not be replaced
			// while the task runs.
			StringBuilder friendIds = new StringBuilder();
			int tag = 0;
			for (int i = 0; i < checkedList.size(); i++) {

				if (checkedList.get(i)) {
					friendBean = (FriendBean) friendList.get(i);
					// Entries are skipped when there is no user or no friendDao, so with userid 0
					// nothing is sent.
					if (friendBean == null || userid == 0 || friendDao == null) {
						continue;
					}
					selecedIds.add(friendBean.friuserid);
					tag++;
					// Ids are joined with commas: selections with ids 12 and 34 give "12,34".
					if (tag == 1) {
						friendIds.append(friendBean.friuserid);
					} else {
						friendIds.append("," + friendBean.friuserid);
					}
				}
			}
			// With no ids collected, nothing is sent and blackPageBean stays null, which
			// onPostExecute reports as a failure.
			if (!"".equals(friendIds.toString())) {
				blackPageBean = blackOperate.AddBlack(userid,
						friendIds.toString());
				if (blackPageBean != null && blackPageBean.errortype == 0) {

					// Each blacklisted friend's local records are removed through
					// dbsession.deleteOne(userid, id, 0) before the list is read again.
					for (int j = 0; j < selecedIds.size(); j++) {
						dbsession.deleteOne(userid, selecedIds.get(j), 0);
					}
					reloadedList = friendDao.getFriendList(userid);
				}
			} 
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			SystemUtil.hideDialog();
			String title;
			// errortype 0 means success. An empty msg shows the local success text; otherwise the
			// server's msg is shown.
			if (blackPageBean != null && blackPageBean.errortype == 0) {
				// friendList is replaced by the reloaded list; if the reload returned null,
				// resetAlphaIndexer then sets checkedList and alphaIndexer to null.
				friendList = reloadedList;
				// 字串为空，显示成功
				if (blackPageBean.msg != null
						&& "".equals(blackPageBean.msg.trim()))
					title = getString(R.string.friend_black_dialog_add_success);
				// 显示服务器返回data
				else
					title = blackPageBean.msg;
				FriendUtils.showBlackDialog(context, .7f, 2000,
						R.drawable.messager_ico120_happy, title);
			} else {
				// A null result, or one with empty msg, shows the local failure text; otherwise
				// the server's msg is shown.
				if (blackPageBean == null || (blackPageBean.msg != null
						&& "".equals(blackPageBean.msg.trim())))
					title = getString(R.string.friend_black_dialog_add_fail);
				// 显示服务器返回data
				else
					title = blackPageBean.msg;
				FriendUtils.showBlackDialog(context, .7f, 2000,
						R.drawable.messager_ico120_sad, title);
			}
			// 重置所有按钮
			friendListAdapter.resetAlphaIndexer();
			// Whatever the outcome, the selection is rebuilt for the current list and the exit
			// animations end edit mode.
			friendListAdapter.changeShowCheckBox(false);
			// 重置图标
			friendListAdapter.notifyDataSetChanged();
			// The end of getOutFromTop clears isEdit and restores the title bar.
			choose_all_friend
					.startAnimation(getOutFromTop);
			friend_list_bottom
					.startAnimation(getOutFromBottom);

		}
	}

	/**
	 * Removes the selected friends through friendOperate.DelFriend and, on success, reloads the
	 * list from the local store.
	 */
	class AddOrDeleteFriendTask extends AsyncTask<Integer, Integer, Integer> {
		FriendBean friendBean;
		DelFriendPageBean delFriendPageBean;
		List<UserBean> reloadedList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(context,
					getString(R.string.friend_downdload_data));

		}

		@Override
		protected Integer doInBackground(Integer... args) {
			// Runs only with a user, a friendDao and the argument 1 that positiveBtnListener
			// passes.
			if (userid == 0 || friendDao == null || args == null
					|| args.length <= 0 || args[0] != 1)
				return null;
			StringBuilder friendIds = new StringBuilder();
			// Ids and itemno values are joined in the same order, so the server receives two lists
			// that match entry by entry.
			StringBuilder friendItems = new StringBuilder();
			int tag = 0;
			for (int i = 0; i < checkedList.size(); i++) {

				if (checkedList.get(i)) {
					friendBean = (FriendBean) friendList.get(i);
					if (friendBean == null)
						continue;
					tag++;
					if (tag == 1) {
						friendIds.append(friendBean.friuserid);
						friendItems.append(friendBean.itemno);
					} else {
						friendIds.append("," + friendBean.friuserid);
						friendItems.append("," + friendBean.itemno);
					}
				}
			}
			if ("".equals(friendIds.toString())
					|| "".equals(friendItems.toString()))
				return null;

			// The two lists are passed in the order itemno first, then ids, together with act.
			delFriendPageBean = friendOperate.DelFriend(userid,
					friendItems.toString(), friendIds.toString(), act);
			// The list is reloaded here and swapped into friendList in onPostExecute, which then
			// calls resetAlphaIndexer, so checkedList has the new size before the adapter redraws.
			if (delFriendPageBean != null && delFriendPageBean.errortype == 0) {
				// 删除后刷新列表
				reloadedList = friendDao.getFriendList(userid);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();

			// With no server result the dialog closes, but the selection and edit bars stay as
			// they were.
			if (delFriendPageBean != null) {
				String title;
				if (delFriendPageBean.errortype == 0) {
					// As with blacklisting, a null reload leaves friendList null and
					// resetAlphaIndexer clears both structures.
					friendList = reloadedList;
					// 字串为空，显示成功
					if (delFriendPageBean.msg != null
							&& "".equals(delFriendPageBean.msg.trim()))
						title = getString(R.string.friend_black_dialog_delete_success);
					// 显示服务器返回data
					else
						title = delFriendPageBean.msg;
					FriendUtils.showBlackDialog(context, .7f, 2000,
							R.drawable.messager_ico120_happy, title);
				} else {
					if (delFriendPageBean.msg != null
							&& "".equals(delFriendPageBean.msg.trim()))
						title = getString(R.string.friend_black_dialog_delete_fail);
					// 显示服务器返回data
					else
						title = delFriendPageBean.msg;
					FriendUtils.showBlackDialog(context, .7f, 2000,
							R.drawable.messager_ico120_sad, title);
				}

				// 重置所有按钮
				friendListAdapter.resetAlphaIndexer();
				friendListAdapter.changeShowCheckBox(false);
				// 重置图标
				friendListAdapter.notifyDataSetChanged();
				choose_all_friend
						.startAnimation(getOutFromTop);
				friend_list_bottom
						.startAnimation(getOutFromBottom);
			}
		}

	}

	// 供searching showing使用
	class SearchFriendListAdapter extends MyBaseAdapter {

		/**
		 * Backed by searchFriendList, which searchFriend and UpdateTask fill by copying into it.
		 */
		@Override
		public int getCount() {
			return searchFriendList == null ? 0 : searchFriendList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchFriendList == null ? null : searchFriendList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Copies the given entries into searchFriendList, so later changes to friendList do not
		 * alter the shown results.
		 */
		public void resetlist(List<UserBean> alist) {
			searchFriendList.clear();
			searchFriendList.addAll(alist);
			notifyDataSetChanged();
		}

		public void clearlist() {
			searchFriendList.clear();
			Log.d("lx", "friendList.size:" + searchFriendList.size());
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Empty results and null entries yield no view.
			if (searchFriendList == null || searchFriendList.size() == 0)
				return view;
			view = convertView;
			ViewHolder holder;
			if (convertView == null) {
				view = inflater.inflate(
						R.layout.friend_item_list_search_friend_image, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			UserBean ub = searchFriendList.get(position);
			if (ub == null)
				return null;

			holder.currentPositon = position;
			holder.friUserId = ub.friuserid;
			holder.userID.setText(String.valueOf(ub.friuserid));

			imageLoader.displayImage(ub.img, holder.image, options,
					animateFirstListener);

			// FriendBean results show their memonick, other users their frinick.
			String name = ub.frinick;
			if (ub instanceof FriendBean) {
				name = ((FriendBean) ub).memonick;
			}
			holder.userName.setText(String.valueOf(name));
			return view;
		}

		// 列表项的信息封装
		private class ViewHolder {

			public TextView userName;// 用户名

			public TextView userID;// id
			public ImageView image;

			public int currentPositon;// 当前记录的位置，用于重用时的赋值
			public int friUserId;

			/**
			 * Row taps open the chat using the result's frinick. The check uses friendList, but
			 * the entry comes from searchFriendList.
			 */
			private View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both the global UserBean.userid and this class's userid must be non-zero
					// before a chat opens.
					if (com.solrano.common.user.UserBean.userid == 0
							|| userid == 0 || friendList == null)
						return;
					UserBean ub = searchFriendList
							.get(currentPositon);
					if (ub == null)
						return;
					SystemControl.gotoMessageDetail(context, userid,
							com.solrano.common.user.UserBean.nick,
							com.solrano.common.user.UserBean.userface, ub.friuserid, ub.frinick,
							ub.img, 0);
				}
			};

			public ViewHolder(View view) {
				image = (ImageView) view
						.findViewById(R.id.friend_list_search_friend_item_user_head_image);
				userName = (TextView) view
						.findViewById(R.id.friend_list_search_friend_item_user_name);
				userID = (TextView) view
						.findViewById(R.id.friend_list_search_friend_item_user_id);
				// The avatar opens FriendPaperActivity with the search result under FRIEND_BEAN.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								FriendPaperActivity.class);
						Bundle bd = FriendListActivity.this.getIntent()
								.getExtras();

						if (friendList != null)
							bd.putSerializable("FRIEND_BEAN",
									(Serializable) searchFriendList
											.get(currentPositon));
						intent.putExtras(bd);
						startActivity(intent);
					}
				});

				// The whole row carries the chat listener; the avatar's own listener receives taps
				// on the image.
				view.setOnClickListener(listener);

			}

		}
	}

	/**
	 * Separate from friendList so that search results never change the main list or its selection
	 * flags.
	 */
	private List<UserBean> searchFriendList;
	/**
	 * The main list read by FriendListAdapter, the scroll listener and both bulk tasks. The tasks
	 * may replace it with a reloaded list, after which resetAlphaIndexer must run.
	 */
	private List<UserBean> friendList;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;

	// 搜索后的好友列表
	private ListView searchFriendListView;
	private ImageView loadingImg;
	private AnimationDrawable loadingImgAnim;
	private FriendAdo friendDao;
	private FriendListAdapter friendListAdapter;
	private SearchFriendListAdapter searchFriendListAdapter;
	private TextView titleNick;
	// 用于更新搜索结果的任务
	class UpdateTask extends AsyncTask<String, Integer, List<UserBean>> {

		/**
		 * Queries the local store with the search text as read from the field when the task runs.
		 */
		@Override
		protected List<UserBean> doInBackground(String... params) {

			// 从数据库里按搜索词获取好友
			return friendDao.getFriendList(userid,
					currentTextInSearchFrame);
		}

		@Override
		protected void onPostExecute(List<UserBean> list) {
			super.onPostExecute(list);
			// The "see more results" footer is shown after every finished search, with or without
			// matches.
			searchMoreResultLayout.setVisibility(View.VISIBLE);
			// Only a null result shows the no-data view; an empty list just shows no rows.
			if (list != null) {
				searchFriendListAdapter.resetlist(list);
				noDataFoundLayout.setVisibility(View.GONE);
			} else {
				searchFriendListAdapter.clearlist();
				noDataFoundLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fades an avatar in the first time its URI finishes loading in this process; later loads of
	 * the same URI appear without animation.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized because the image loader reports completions from its own
		 * threads and the record is shared by every row.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The URI is added only after a first load, so failed loads (null bitmap) still
				// fade in when they later succeed.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 隐藏字母标签栏
	 * 
	 */
	private class LetterBarThread implements Runnable {

		@Override
		public void run() {
			// INVISIBLE keeps the bar's space in the layout, so the list does not shift when it
			// hides.
			if (textBarBtnLayout != null)
				textBarBtnLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取好友信息
	 */
	class GetFriendListTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Total count used to show a percentage; it is taken from the first argument when one is
		 * passed.
		 */
		int totalFriendNum = 0;
		/**
		 * True shows the frame animation and progress layout before loading; false stops them and
		 * hides the progress layout.
		 */
		boolean isFirstShowProgress = false;
		List<UserBean> list = null;

		GetFriendListTask(boolean isFirstShowProgress) {
			this.isFirstShowProgress = isFirstShowProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blacklist footer is hidden while loading, and onPostExecute shows it again only
			// when friends were found.
			if (getFriendprogressLayout != null) {
				progressText.setText(null);
				// 这里判断是否是第一次调用
				if (isFirstShowProgress) {
					// 启动动画
					if (loadingImgAnim != null) {
						loadingImgAnim.selectDrawable(0);
						loadingImgAnim.start();
					}
					getFriendprogressLayout.setVisibility(View.VISIBLE);
				} else {
					if (loadingImgAnim != null) {
						loadingImgAnim.selectDrawable(0);
						loadingImgAnim.stop();
					}
					getFriendprogressLayout.setVisibility(View.GONE);
				}
				// 暂时隐藏黑名单
				listViewBlackItem.setVisibility(View.GONE);
				progressNote.setText(R.string.friend_list_load_friend_progress_text);
			}
		}

		@Override
		protected Integer doInBackground(Integer... arg) {
			// 首先从记录表中获取之前所有好友
			if (userid == 0 || friendDao == null)
				return null;
			// The local list is always read first; the return code then tells onPostExecute how to
			// use it.
			list = friendDao.getFriendList(userid);
			// Any argument selects code 2, progress mode. Without one the code depends on
			// SystemUtil.isLoadDataFinish.
			if (arg != null && arg.length > 0) {
				totalFriendNum = arg[0];
				return 2;
			} else {
				// When loading has finished, a non-empty local list gives code 1. An empty one
				// starts InitFriendDataOperate, which reports through refreshHandler, and returns
				// null.
				if (SystemUtil.isLoadDataFinish == 1) {
					if (list != null && list.size() > 0){
						return 1;
					}
					else {
						// 本地没有好友时初始化好友数据
						InitFriendDataOperate idt = new InitFriendDataOperate(
								context, userid, refreshHandler);
						idt.initData();
					}

				} else {
					// Loading has not finished yet: code 3 makes onPostExecute show what is there
					// and try again.
					return 3;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer tag) {
			super.onPostExecute(tag);

			// A null code (no user, or initialisation started) leaves the screen unchanged.
			if (tag != null) {
				switch (tag) {
				case 1:
					totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
					getFriendprogressLayout.setVisibility(View.GONE);
					noFriendLayout.setVisibility(View.GONE);
					if (list != null && list.size() > 0)
						friendListAdapter.resetFriendlist(list);
					else
						return;
					break;
				// Shows the partial list with progress, then retries in 500 ms. The retry passes
				// 0, so it takes the code-2 path and does not schedule another retry.
				case 3:
					if (list != null && list.size() > 0) {
						friendListAdapter.resetFriendlist(list);
						getFriendprogressLayout.setVisibility(View.VISIBLE);

					}
					// 数据未加载完成，稍后重新获取
					refreshHandler.postDelayed(new RefreshThread(), 500);
					break;
				case 2:
					if (list != null && list.size() > 0) {
						if (totalFriendNum > 0) {
							getFriendprogressLayout.setVisibility(View.VISIBLE);
							// Integer percentage of friends loaded: 30 of 120 gives 25, and the
							// progress layout hides at exactly 100. A total of 0 takes the branch
							// without a percentage.
							int pro = list.size() * 100 / totalFriendNum;
							System.out.println("result--------" + tag);
							progressText.setText(new StringBuilder(pro+"")
									.append("%").toString());
							friendListAdapter.resetFriendlist(list);
							if (pro == 100) {
								getFriendprogressLayout.setVisibility(View.GONE);
							}
						} else {
							friendListAdapter.resetFriendlist(list);
							getFriendprogressLayout.setVisibility(View.GONE);
						}
					} else
						return;
					break;

				default:
					FriendUtils.showBlackDialog(context, .7f, 2000,
							R.drawable.messager_ico120_sad, "获取好友数据失败！");

					break;
				}

				// Shows the footer again after a successful load.
				if (list != null && list.size() > 0) {
					listViewBlackItem.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * 刷新好友数据----调用RefreshHandler
	 */
	class RefreshFriendListTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Neither field is used to choose the task's path; the argument alone decides.
		 */
		boolean isFirstShowProgress = false;
		List<UserBean> list = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Refreshing shows the blacklist footer at once, even if an earlier load hid it.
			listViewBlackItem.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... arg) {

			try {

				// Waits 100 ms before checking the network and starting work.
				Thread.currentThread().sleep(100);

			} catch (Exception e) {
			}

			// No network or no user gives null, which only ends the pull animation and clears
			// isRefreshing.
			if (!SystemUtil.isNetworkAvilable(context) || userid == 0
					|| friendDao == null)
				return null;
			try {
				if (arg != null && arg.length > 0 && arg[0] == 1) {

					SyncFriendDataOperate sy = new SyncFriendDataOperate(
							context, userid, refreshHandler);
					// Code 1 only starts the sync. isRefreshing and the pull animation stay active
					// until RefreshHandler receives the result.
					sy.SyncFriendData();
					return 1;
				} else if (arg != null && arg.length > 0 && arg[0] == 2) {
					// Code 2 reloads the local list after a sync; the exception handler turns any
					// failure into code 0, which shows the failure toast.
					list = friendDao.getFriendList(userid);
					return 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Integer tag) {
			super.onPostExecute(tag);
			// A null result means nothing ran, so the refresh state is cleared right away.
			if (tag == null) {
				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
				return;
			}

			switch (tag) {
			// Nothing to do yet; RefreshHandler finishes this refresh.
			case 1:
				break;
			// An empty reload clears the list, leaving checkedList and alphaIndexer as they were.
			case 2:
				isRefreshing = false;
				if (list != null && list.size() > 0) {
					totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
//有好友时隐藏无好友布局
					noFriendLayout.setVisibility(View.GONE);

					friendListAdapter.resetFriendlist(list);
				} else {
					friendListAdapter.clearFriendlist();
				}
				mPullToRefreshListView.onRefreshComplete();
				break;
			default:
				isRefreshing = false;
				FriendUtils.showBlackDialog(context, .7f, 2000,
						R.drawable.messager_ico120_sad, "获取好友数据失败！");
				mPullToRefreshListView.onRefreshComplete();
				break;

			}
		}
	}

	/**
	 * 获取好友信息的回调
	 */
	class GetFriendHnadler extends Handler {
		/**
		 * The last page bean received; msg.obj is cast without a check and must be a
		 * FriendListPageBean.
		 */
		FriendListPageBean fb = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (friendListAdapter == null || friendDao == null || userid == 0
					|| msg == null)
				return;
			fb = (FriendListPageBean) msg.obj;
			if (fb.errortype == 0) {

				// A successful result with a positive total reloads the list with progress; a
				// total of 0 only hides the progress layout.
				if (fb.total <= 0) {
					getFriendprogressLayout.setVisibility(View.GONE);
				} else {
					new GetFriendListTask(true).execute(0);
				}
			} else {
				FriendUtils.showBlackDialog(context, .7f, 2000,
						R.drawable.messager_ico120_sad, fb.msg);
				getFriendprogressLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 刷新好友列表----调用refreshHandler
	 */
	class RefreshHandler extends Handler {
		FriendListPageBean fb = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message hides the progress layout first.
			if (getFriendprogressLayout != null) {
				getFriendprogressLayout.setVisibility(View.GONE);

			}

			// Without an adapter, store or user the pending refresh is simply ended.
			if (friendListAdapter == null || friendDao == null || userid == 0
					|| msg == null) {
				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
				return;
			}
			// what 2 or 4 hands over to RefreshFriendListTask(2), which reloads the list and ends
			// the pull animation itself.
			if (msg.what == 2 || msg.what == 4) {
				isRefreshing = false;
				new RefreshFriendListTask().execute(2);
				return;
			}
			// 完成初始化后刷新列表
			else if (msg.what == 1 || msg.what == 3) {
				// what 1 or 3 only reports errors, with the server's msg or a fixed failure text
				// when the bean is null.
				fb = (FriendListPageBean) msg.obj;
				if (fb != null && fb.errortype == 0) {

					int total = fb.total;
				} else {
					FriendUtils.showBlackDialog(context, .7f, 2000,
							R.drawable.messager_ico120_sad, fb != null ? fb.msg : "获取好友数据失败！");
					getFriendprogressLayout.setVisibility(View.GONE);
				}
			}
			// Every path other than the reload above ends the refresh here.
			isRefreshing = false;
			mPullToRefreshListView.onRefreshComplete();

		}

	}

	/**
	 * 恢复名字首字母的颜色
	 */
	class RefreshLetterHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Posted 5000 ms after a scroll starts; it turns off the first-letter highlight for
			// all rows.
			friendListAdapter.changeColor = false;
			friendListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 重新获取好友列表
	 */
	class RefreshThread implements Runnable {

		@Override
		public void run() {
			// Runs on the main thread through refreshHandler, where AsyncTask.execute must be
			// called.
			new GetFriendListTask(true).execute(0);
		}
	}

	class FriendOkReceiver extends BroadcastReceiver {
		// 触发动作
		@Override
		public void onReceive(Context context, Intent intent) {
			// The load-finished broadcast reloads with the progress animation and shows the main
			// layout, hiding the no-friends view.
			if (friendListAdapter != null) {

				new GetFriendListTask(true).execute(0);
				totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
				getFriendprogressLayout.setVisibility(View.GONE);
				noFriendLayout.setVisibility(View.GONE);

			}
		}

	}

	class WlanChangeReceiverMain extends BroadcastReceiver {
		ConnectivityManager connectivityManager = null;
		NetworkInfo info = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the no-network bar whenever there is no active network, or the active one is
			// not available.
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					noWlanLayout.setVisibility(View.GONE);
				} else {
					noWlanLayout.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public void hide() {
		// The tab bar is hidden only when the activity is embedded in MainTabActivity; otherwise
		// nothing happens.
		Activity act = getParent();
		if (act != null && act instanceof MainTabActivity) {
			MainTabActivity entivity = (MainTabActivity) act;
			entivity.hideTab();
		}
	}

	public void show() {
		Activity act = getParent();
		if (act != null && act instanceof MainTabActivity) {
			MainTabActivity entivity = (MainTabActivity) act;
			// The tab bar comes back only while the sliding menu is closed.
			if (!getSlidingMenu().isMenuShowing()) {
				entivity.showTab();
			}
		}
	}

	private FriendOkReceiver friendReceiver;
	/**
	 * 0 means no user. Tasks, handlers and row clicks all stop on 0; onResume and account switches
	 * set it.
	 */
	public static int userid = 0;
	/**
	 * Copied from the global UserBean.lxt in onResume; nothing in this class reads it.
	 */
	public static String lxt = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate and are released here.
		mMessageAccountControl.onDestory();
		if (wlanReceiver != null)
			unregisterReceiver(wlanReceiver);
		if (friendReceiver != null) {
			unregisterReceiver(friendReceiver);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this activity always leaves search mode.
		cancelAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The text letter bar starts hidden each time the activity comes back.
		textBarBtnLayout.setVisibility(View.INVISIBLE);
		titleNick.setText(com.solrano.common.user.UserBean.nick);
		// Only a logged-in user triggers loading. A zero id shows an error and finishes the
		// activity.
		LoginHelper helper = new LoginHelper(this);
		if (helper.isLogin()) {
			userid = com.solrano.common.user.UserBean.userid;
			lxt = com.solrano.common.user.UserBean.lxt;
			if (userid == 0) {
				FriendUtils.showBlackDialog(context, .7f, 2000,
						R.drawable.messager_ico120_sad, "无法获取用户信息!");
				finish();
			}
			// No reload while a pull-to-refresh is running. The first resume shows the progress
			// animation, later ones reload silently.
			if (!isRefreshing) {
				if (isFirstTimeIn) {
					isFirstTimeIn = false;

					// No argument, so doInBackground chooses codes 1 or 3 or starts
					// initialisation, instead of progress mode.
					new GetFriendListTask(true).execute();
				} else {
					new GetFriendListTask(false).execute();
				}
			}
			// USER_ID is written into this activity's intent, whose extras are forwarded to every
			// screen opened from the list.
			Intent intent = this.getIntent();
			Bundle bd = new Bundle();
			bd.putInt("USER_ID", userid);
			intent.putExtras(bd);
		}

		// The account control is resumed last, after the user id and title are updated.
		mMessageAccountControl.onResum();

	}
}
