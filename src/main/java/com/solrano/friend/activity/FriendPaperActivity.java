/*
 * Shows another user's profile page, built from the UserBean passed as the "FRIEND_BEAN" extra,
 * and lets the viewer act on that user. onCreate wires up views and listeners, then classifies the
 * relation with judgeType into the userType code that refreshPage uses to choose which buttons
 * show. Two AsyncTasks load the profile details (signature, head image, sex) and the photo list,
 * which GalleryAdapter shows as a grid of at most showPhotoNum items. Every action (add friend,
 * delete friend, black-list, un-black-list) goes through operateUser, which runs a single
 * OperateUserTask that stores the server reply in basePageBean. After the request, judgeType runs
 * again and a successful reply calls refreshPage.
 */
package com.solrano.friend.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lexun.message.MessageBaseActivity;
import com.android.lexun.message.system.SystemControl;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.friend.customer_view.MyDialogPaper;
import com.solrano.friend.utils.FriendUtils;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.PhotoImgBean;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.data.BlackOperate;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.friendlib.data.FriendSearchOperate;
import com.solrano.friendlib.data.PhotoImgOperate;
import com.solrano.friendlib.pagebean.AddFriendPageBean;
import com.solrano.friendlib.pagebean.BasePageBean;
import com.solrano.friendlib.pagebean.BlackPageBean;
import com.solrano.friendlib.pagebean.PhotoImgPageBean;
import com.solrano.friendlib.pagebean.UserInfoPageBean;
import com.solrano.lexunframemessageback.bean.BlackUserBean;
import com.solrano.lexunframemessageback.cache.DBBlackUser;
import com.solrano.lexunframemessageback.cache.DBSession;
import com.solrano.lexunphoto.PhotoMainAct;
import com.solrano.message.mainframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FriendPaperActivity extends MessageBaseActivity {
	private ImageView headImg, defaultImg, loadingImg;
	private TextView userSignText, userName, userId, titleUserName, photoNum;
	private GridView gallery;
	private Button intoSpaceBtn;
	private ImageButton moreBtn, goBackBtn;
	private LinearLayout addFriendBtn, sendMsgBtn;
	private ImageView mSexView = null;
	/**
	 * showPhotoNum caps the grid, and userType holds the relation code that judgeType sets: 555
	 * self, 666 unknown, 333 stranger, 2222 friend, 444 black-listed.
	 */
	private int userIdInt, showPhotoNum = 4, userType;
	private UserBean userBean;
	private Context context;
	private List<PhotoImgBean> photosList;
	private AnimationDrawable loadPhotoAnim;
	private float whiteDialogWidth = 0.9f;
	private FriendSearchOperate friendSearchOperate;
	private View dividerLine, dividerLineU, galleryBtn;
	private FriendOperate friendOperate;
	private FriendAdo friendAdo;
	private BlackOperate blackOperate;
	/**
	 * A shared field, not task-local: doInBackground of OperateUserTask writes it and
	 * onPostExecute reads it to pick the message shown.
	 */
	private BasePageBean basePageBean;
	private GetUserInfoTask getUserInfoTask;
	private GetUserGalleryTask getUserGalleryTask;
	private OperateUserTask operateUserTask;
	private ImageLoader imageLoader;// 图片加载器
	private PhotoImgOperate photoImgOperate;
	private DisplayImageOptions options;// 图片的加载配置
	private ImageLoadingListener animateFirstListener;
	private MyDialogPaper myDialogPaper;// 好友详情页右上角更多按钮点击后的dialog
	/**
	 * Dialog item ids, built in the same order as the listeners list: note name, add to black
	 * list, delete friend.
	 */
	private int[] itemIds;
	private List<OnClickListener> listeners;
	private BlackPageBean blackPageBean;
	private int act= 1;
	/**
	 * True between onResume and onPause; GetUserInfoTask checks it so its error dialog appears
	 * only while the page is in front.
	 */
	private boolean isRunnig = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_paper_main);
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		// finish() does not stop onCreate, so the return is needed before any view is touched.
		if (bd == null) {
			finish();
			return;
		}
		// The logged-in user's id comes from a static global; a zero id or a missing bean closes
		// the page.
		userIdInt = com.solrano.common.user.UserBean.userid;
		userBean = (UserBean) bd.getSerializable("FRIEND_BEAN");
		if (userIdInt == 0 || userBean == null) {
			finish();
			return;
		}
		// Must run before the setText and setAllListener calls below, because it looks up every
		// view and sets the context that judgeType uses.
		initalData();
		userId.setText(new StringBuilder().append(userBean.friuserid).toString());
		setAllListener();
		judgeType();
		// Each task object is created in initalData and executed exactly once here; an AsyncTask
		// cannot be executed twice.
		if (getUserInfoTask != null) {
			getUserInfoTask.execute();
		}
		if (getUserGalleryTask != null) {
			getUserGalleryTask.execute();
		}
		// The gallery starts in its loading state: the grid and placeholder stay hidden until
		// GetUserGalleryTask stops the animation.
		gallery.setVisibility(View.GONE);
		defaultImg.setVisibility(View.GONE);
		loadingImg.setVisibility(View.VISIBLE);
		if (loadPhotoAnim != null) {
			loadPhotoAnim.start();
		}
	}

	/**
	 * 判断该用户是否是好友；是否是自己；是否是陌生人；是否在黑名单
	 */
	public void judgeType() {
		// If the guard below fails, userType is left unchanged; so is it for any stored relation
		// other than -1..2, because the default branch sets nothing.
		int judgeRes = -1;
		if (userIdInt != 0 && userBean != null) {
			int friendId = userBean.friuserid;
			FriendOtherAdo friendOtherAdo = new FriendOtherAdo(context);
			judgeRes = friendOtherAdo.getFriUserType(userIdInt, friendId);
			// The self check comes before the stored relation, so viewing your own id always gives
			// 555, whatever getFriUserType returned.
			if (userIdInt == friendId) {// 该用户是自己
				userType = 555;
			} else {
				switch (judgeRes) {
				case -1:// 关系未知
					userType = 666;
					break;
				case 0:// 陌生人
					userType = 333;
					break;
				case 1:// 好友
					userType = 2222;
					break;
				case 2:// 黑名单
					userType = 444;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 刷新好友存储页面界面
	 */
	public void refreshPage() {
		// Does nothing until userBean is set; a userType outside the listed codes (for example the
		// initial 0) leaves every button as the layout defines it.
		if (userBean != null) {
			switch (userType) {
			case 333:// 陌生人：显示添加好友
				addFriendBtn.setVisibility(View.VISIBLE);
				dividerLine.setVisibility(View.VISIBLE);
				moreBtn.setVisibility(View.GONE);
				// shown again after a black-listed user was taken off the list (444 hid them)
				sendMsgBtn.setVisibility(View.VISIBLE);
				dividerLineU.setVisibility(View.VISIBLE);
				break;
			case 2222:// 是好友：显示发短信
				addFriendBtn.setVisibility(View.GONE);
				dividerLine.setVisibility(View.GONE);
				moreBtn.setImageResource(R.drawable.friend_paper_title_more_button_bg_selector);
				moreBtn.setVisibility(View.VISIBLE);
				break;
			case 444:
			case 555:
			case 666:// 自己或关系未知：所有菜单都隐藏；黑名单用户只留“更多”（移出黑名单）
				addFriendBtn.setVisibility(View.GONE);
				dividerLine.setVisibility(View.GONE);
				sendMsgBtn.setVisibility(View.GONE);
				// Example: for 444 the "more" button stays visible, because it removes the
				// black-listing; for 555 and 666 it is hidden too.
				moreBtn.setVisibility(userType == 444 ? View.VISIBLE : View.GONE);
				dividerLineU.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// the button's label stands beside it in the layout: it goes with it
			((View) moreBtn.getParent()).setVisibility(moreBtn.getVisibility());
			String name = userBean.frinick;
			// For a friend, the locally stored FriendBean replaces userBean, which the note-name
			// and delete-friend actions later cast to FriendBean. The shown name becomes the note
			// name (memonick). If the lookup returns null, the original nickname is kept.
			if (userType == 2222) {
				if (getIntent().getExtras() != null){
					// The lookup uses the "USER_ID" extra, not userIdInt.
					int uid = getIntent().getExtras().getInt("USER_ID");
					FriendBean fb = friendAdo.getFriendDetail(uid, userBean.friuserid);
					if (fb != null) {
						userBean = fb;
						name = fb.memonick;
					}
				}
			}
			userName.setText(name);
			titleUserName.setText(name);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRunnig= true;
		// Running refreshPage on every resume reloads the note name after returning from the
		// note-editing screen.
		refreshPage();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isRunnig= false;
	}

	/**
	 * 初始化相关信息
	 */
	public void initalData() {
		context = this;
		goBackBtn = ((ImageButton) findViewById(R.id.friend_paper_title_back_button));
		moreBtn = ((ImageButton) findViewById(R.id.friend_paper_title_more_button));
		titleUserName = ((TextView) findViewById(R.id.friend_paper_title_middle_text));
		headImg = ((ImageView) findViewById(R.id.friend_paper_user_head_img));
		userName = ((TextView) findViewById(R.id.friend_paper_user_name));
		userId = ((TextView) findViewById(R.id.friend_paper_user_id));
		userSignText = ((TextView) findViewById(R.id.friend_user_sign_text));
		if (userSignText != null) {
			userSignText.setEnabled(false);
			userSignText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		userSignText.setText("");
		photoNum = ((TextView) findViewById(R.id.friend_paper_notic_photo_num));
		gallery = ((GridView) findViewById(R.id.friend_paper_gallery));
		defaultImg = ((ImageView) findViewById(R.id.friend_paper_gallery_default_img));
		loadingImg = ((ImageView) findViewById(R.id.friend_paper_gallery_loading_img));
		loadingImg.setBackgroundResource(R.drawable.friend_loading_animation_bg);
		// The cast relies on the friend_loading_animation_bg resource being a frame animation;
		// getBackground returns the drawable that the line above set.
		loadPhotoAnim = (AnimationDrawable) loadingImg.getBackground();
		intoSpaceBtn = ((Button) findViewById(R.id.friend_into_space_btn));
		addFriendBtn = ((LinearLayout) findViewById(R.id.friend_paper_bottom_add_friend_btn_layout));
		sendMsgBtn = ((LinearLayout) findViewById(R.id.friend_paper_bottom_send_msg_btn_layout));
		dividerLine = findViewById(R.id.friend_paper_bottom_divder);
		galleryBtn = findViewById(R.id.friend_paper_gallery_btn);
		mSexView = (ImageView) findViewById(R.id.mine_paper_user_sex);
		dividerLineU = findViewById(R.id.friend_paper_bottom_btn_upper_divider_line);

		friendAdo = new FriendAdo(context);
		friendOperate = new FriendOperate(this);
		blackOperate = new BlackOperate(this);
		photoImgOperate = new PhotoImgOperate(this);
		friendSearchOperate = new FriendSearchOperate(this);

		imageLoader = ImageLoader.getInstance();// 图片加载器
		animateFirstListener = new FriendListActivity.AnimateFirstDisplayListener();

		// An empty address and a failed load both fall back to the default icon; images are cached
		// in memory and on disc, and drawn with rounded corners of radius 2.
		options = new DisplayImageOptions.Builder()// 图片加载配置
				.showImageForEmptyUri(R.drawable.messager_icon_default)// 空地址默认图
				.showImageOnFail(R.drawable.messager_icon_default).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(2)).build();

		getUserInfoTask = new GetUserInfoTask();

		getUserGalleryTask = new GetUserGalleryTask();

		itemIds = new int[3];
		itemIds[0] = R.id.friend_paper_more_dialog_from_note_name;
		itemIds[1] = R.id.friend_paper_more_dialog_from_add_black;
		itemIds[2] = R.id.friend_paper_more_dialog_from_delete_friend;

		listeners = new ArrayList<OnClickListener>(3);
		// The note-name item works only when userBean is a FriendBean. It writes the friend id,
		// item number and note name into this activity's own intent extras, then forwards that
		// bundle to the note-editing screen.
		listeners.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(myDialogPaper != null)
					myDialogPaper.dismiss();
				if(userBean != null){
					Intent intent = new Intent(context, FriendPaperChangeNoteActiviy.class);
					if(userBean instanceof FriendBean){
						FriendBean fb = (FriendBean) userBean;
						Bundle bd = getIntent().getExtras();
						if (bd!= null){
							bd.putInt("FRIEND_ID", fb.friuserid);
							bd.putInt("USER_ITEM_NO", fb.itemno);
							bd.putString("USER_NOTE_NAME", fb.memonick);
						}
						intent.putExtras(bd);
						startActivity(intent);
					}
				}
			}
		});
		listeners.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(myDialogPaper != null)
					myDialogPaper.dismiss();
				// 25 asks OperateUserTask to add this user to the black list.
				operateUser(new Integer(25));
			}
		});
		listeners.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(myDialogPaper != null)
					myDialogPaper.dismiss();
				// 24 asks OperateUserTask to delete this friend.
				operateUser(24);
			}
		});
		// The dialog takes 0.9 of the width and pairs itemIds with listeners.
		myDialogPaper = new MyDialogPaper(context, R.style.friend_my_white_dialog_layout_style,
				R.layout.friend_customer_friend_paper_dialog_white_more, whiteDialogWidth, itemIds, listeners);
		myDialogPaper.setCanceledOnTouchOutside(true);
	}

	/**
	 * 在后台对该用户执行指定的操作
	 * 
	 * @param operateType
	 */
	public void operateUser(Integer operateType) {
		// cancel(false) lets a running request finish but skips its onPostExecute, so only the
		// newest operation shows a result dialog.
		if (operateUserTask != null) {
			operateUserTask.cancel(false);
			operateUserTask = null;
		}
		operateUserTask = new OperateUserTask();
		operateUserTask.execute(operateType);
	}

	/**
	 * 设置所有按钮的监听器
	 */
	public void setAllListener() {
		galleryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the photo module with both the viewed user's id and the viewer's id; it
				// does nothing when either id is zero.
				if (userBean != null && userBean.friuserid != 0 && userIdInt != 0) {
					 Intent intent = new Intent(FriendPaperActivity.this,
					 PhotoMainAct.class);
					 Bundle bd = new Bundle();
					 bd.putInt("userid", userBean.friuserid);
					 bd.putInt("myuserid", userIdInt);
					 intent.putExtras(bd);
					 startActivity(intent);
				}
			}
		});
		intoSpaceBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The zone page is opened only when the global lxt token is non-empty; the
					// friend id and the token are appended as query parameters and handed to
					// ACTION_VIEW.
					if (userBean != null && userBean.friuserid != 0 && !"".equals(com.solrano.common.user.UserBean.lxt)) {
						StringBuilder sb = new StringBuilder("http://zone.friendsite.example/zone/showmyzone.aspx?vs=1&friuserid=");
						sb.append(new StringBuilder().append(userBean.friuserid).toString()).append("&lxt=").append(com.solrano.common.user.UserBean.lxt);
						Uri toFriendSpaceUri = Uri.parse(sb.toString());
						Intent intent = new Intent(Intent.ACTION_VIEW, toFriendSpaceUri);
						startActivity(intent);
					}
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					String cont = getString(R.string.friend_no_vist_space_no_exploer);
					FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_sad, cont);
				} catch (Exception e) {
					String cont = getString(R.string.friend_no_vist_space);
					FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_sad, cont);
				}
			}
		});
		addFriendBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				operateUser(23);
			}
		});
		sendMsgBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userIdInt != 0 && userBean != null) {
					String frinick = userBean.frinick;
					String nickName =null;
					// A friend is addressed by the note name, anyone else by the nickname.
					if (userType == 2222 && userBean instanceof FriendBean) {
						   FriendBean fb = (FriendBean) userBean;
						   nickName = fb.memonick;  
						  }else{
						   nickName = userBean.frinick;
						  }
					SystemControl.gotoMessageDetail(context, userIdInt, com.solrano.common.user.UserBean.nick,
							com.solrano.common.user.UserBean.userface, userBean.friuserid,
							nickName, userBean.img,0);
					// Closes this page so that Back from the conversation does not return here.
					finish();
				}
			}
		});
		goBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		moreBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A friend gets the more dialog and a black-listed user is taken off the list; any
				// other type is added to the black list.
				switch (userType) {
				case 2222:
					myDialogPaper.show();
					break;
				case 444:
					operateUser(26);
					break;
				default:
					operateUser(25);
					break;
				}
			}
		});
	}

	class GetUserInfoTask extends AsyncTask<Integer, Integer, UserInfoPageBean> {

		@Override
		protected UserInfoPageBean doInBackground(Integer... params) {
			// Runs off the UI thread; a null result means friendSearchOperate was never created.
			return friendSearchOperate == null ? null : friendSearchOperate.GetUserInfo(userBean.friuserid);
		}

		@Override
		protected void onPostExecute(UserInfoPageBean userInfoPageBean) {
			super.onPostExecute(userInfoPageBean);
			if (userInfoPageBean != null) {
				// errortype 0 means success; any other value shows the server's msg instead of the
				// details.
				if (userInfoPageBean.errortype == 0) {
					String hImageString = userInfoPageBean.simpleuser.img;
					// A null or empty signature shows the default signature text.
					if (userInfoPageBean.simpleuser.signname != null && !"".equals(userInfoPageBean.simpleuser.signname))
						userSignText.setText(userInfoPageBean.simpleuser.signname);
					else
						userSignText.setText(R.string.friend_paper_default_sign_text);
					// An empty or null image address skips loading, so the head view keeps its
					// layout image.
					if (hImageString != null && !"".equals(hImageString))
						imageLoader.displayImage(hImageString, headImg, options, animateFirstListener);
					if (mSexView != null && userInfoPageBean.simpleuser != null) {
						// Sex 1 shows the boy icon; every other value shows the girl icon.
						if (userInfoPageBean.simpleuser.sex == 1) {
							mSexView.setImageResource(R.drawable.messager_ico_boy_v2_img);
						} else {
							mSexView.setImageResource(R.drawable.messager_ico_girl_v2_img);
						}
					}

				} else {
					defaultImg.setVisibility(View.VISIBLE);
					// The error dialog appears only while the page is in front and not finishing;
					// any exception from the dialog is only printed.
					if (isRunnig && !isFinishing()) {
						try {
							FriendUtils.showBlackDialog(context, 0.7f, 2000,
									R.drawable.messager_ico120_sad, userInfoPageBean.msg);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
	}

	class GetUserGalleryTask extends AsyncTask<Integer, Integer, PhotoImgPageBean> {

		@Override
		protected PhotoImgPageBean doInBackground(Integer... params) {
			// Returns null without a request when the operator, bean or friend id is missing.
			return photoImgOperate == null || userBean == null || userBean.friuserid == 0 ? null : photoImgOperate
					.getPhotoList(userBean.friuserid, 0);
		}

		@Override
		protected void onPostExecute(PhotoImgPageBean photoImgPageBean) {
			super.onPostExecute(photoImgPageBean);
			// Only this branch stops the animation, so a null result leaves the loading image
			// visible.
			if (photoImgPageBean != null && loadPhotoAnim != null) {
				loadPhotoAnim.stop();
				loadingImg.setVisibility(View.GONE);
				if (photoImgPageBean.errortype != 0){
					// On error the header shows a title only, without a photo count, and the
					// placeholder image replaces the grid.
					photoNum.setText(userIdInt == userBean.friuserid ? "我的相册" : "他/她的相册");
					gallery.setVisibility(View.GONE);
					defaultImg.setVisibility(View.VISIBLE);
				}else {
					photosList = photoImgPageBean.record;
					// An empty or null record list shows the placeholder instead of an empty grid.
					if (photosList != null && photosList.size() > 0) {
						gallery.setVisibility(View.VISIBLE);
						defaultImg.setVisibility(View.GONE);
						GalleryAdapter adp = new GalleryAdapter();
						gallery.setAdapter(adp);
					} else {
						gallery.setVisibility(View.GONE);
						defaultImg.setVisibility(View.VISIBLE);
					}
					// The count is the server's total, not the number shown; for example, total 12
					// with 7 records shows "他/她的相册(12张照片)" above a grid of 4.
					photoNum.setText(new StringBuilder().append(userIdInt == userBean.friuserid ? "我的相册(" : "他/她的相册(")
							.append(photoImgPageBean.total).append("张照片)").toString());
				}

			}
		}
	}

	/**
	 * Reads photosList from the activity directly, so the adapter has to be created after
	 * GetUserGalleryTask stores the list.
	 */
	public class GalleryAdapter extends BaseAdapter {
		LayoutInflater laf = LayoutInflater.from(context);

		@Override
		public int getCount() {
			// Example: 7 photos give min(7, 4) = 4 cells, and 2 photos give 2.
			return photosList != null && photosList.size() > 0 ? Math.min(photosList.size(), showPhotoNum) : 0;
		}

		@Override
		public Object getItem(int position) {
			return photosList != null && photosList.size() > 0 ? photosList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = null;
			if (photosList != null && photosList.size() > 0) {
				if (position < showPhotoNum) {
					PhotoImgBean pb = photosList.get(position);
					// A layout is inflated only for an entry with a preview path; that path is
					// what the image loader displays.
					if (pb != null && pb.prevpath != null) {
						layout = (LinearLayout) laf.inflate(R.layout.friend_paper_garrey_item_img_layout, null);
						ImageView im = (ImageView) layout.findViewById(R.id.friend_paper_garry_itme_img);
						imageLoader.displayImage(pb.prevpath, im, options, animateFirstListener);
					}
				}
			}
			return layout;
		}
	}

	class OperateUserTask extends AsyncTask<Integer, Integer, Integer> {
		int operateType;
		DBSession dbsession = new DBSession(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A progress dialog covers the request; onPostExecute hides it unless the activity is
			// finishing.
			SystemUtil.showdialog(context, getString(R.string.friend_downdload_data));
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// -1 marks an operation that was not attempted; onPostExecute then only hides the
			// progress dialog.
			if (params == null || params.length <= 0 || userBean == null || userIdInt == 0) {
				return -1;
			}
			int res = 0;
			switch (params[0]) {
			case 25:// 加入黑名单
				basePageBean = blackOperate.AddBlack(userIdInt, "" + userBean.friuserid);
				res = 25;
				break;
			case 23:// 添加好友
				// Adding is refused for an existing friend, and deleting is allowed only for one;
				// deleting relies on userBean being the FriendBean loaded by refreshPage.
				if (userType == 2222) {
					return -1;
				} else {
					int friendUserId = userBean.friuserid;
					basePageBean = friendOperate.AddFriend(0, userIdInt, friendUserId);
					res = 23;
				}
				break;
			case 24:// 删除好友
				if (userType == 2222) {
					String itemnos = "" + ((FriendBean) userBean).itemno;
					String friuserids = "" + userBean.friuserid;
					basePageBean = friendOperate.DelFriend(userIdInt, itemnos, friuserids, act);
					res = 24;
				} else {
					return -1;
				}
				break;
			case 26:// 移除黑名单
				// Removal is allowed only for a black-listed user (444).
				if (userType != 444) {
					return -1;
				}
				// the black list row's itemno (not the friend row's)
				int itemNo = 0;
				// Scans the locally stored black list for this user, keeping the last match. With
				// no match, itemNo stays 0 and is still sent.
				for (FriendBean fb : new FriendOtherAdo(context).getBlackList(userIdInt)) {
					if (fb.friuserid == userBean.friuserid)
						itemNo = fb.itemno;
				}
				basePageBean = blackOperate.DelBlack(userIdInt, itemNo);
				res = 26;
				break;
			case 28:// 不再接收该用户的消息，写入本地数据库
				UserBean ub = userBean;
				DBBlackUser dblack = new DBBlackUser(mContext);
				BlackUserBean unreceiver = new BlackUserBean();
				unreceiver.userid = userIdInt;
				unreceiver.blacknick = ub.frinick;
				unreceiver.userface = ub.img;
				unreceiver.blackuserid = ub.friuserid;
				dblack.insert(unreceiver);
				res = 28;
				break;
			default:
				break;
			}
			// 判断对该用户是否还存在关系
			judgeType();
			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(! isFinishing()){
				SystemUtil.hideDialog();
			}
			// A null or -1 result shows nothing beyond hiding the progress dialog.
			if (result != null && result != -1) {
				String titleSuccess = null;
				String titleFail = null;
				if(result == 28){
					titleFail = getString(R.string.message_unreceive_success_label);
					FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_happy, titleFail);
				}else if (basePageBean != null) {
					switch (result) {
					case 25:
						// An empty msg selects the built-in success and failure texts; a non-empty
						// msg is shown in either case.
						if (basePageBean.msg != null && "".equals(basePageBean.msg.trim())) {
							titleSuccess = getString(R.string.friend_black_dialog_add_success);
							titleFail = getString(R.string.friend_black_dialog_add_fail);
						} else {
							titleFail = basePageBean.msg;
							titleSuccess = titleFail;
						}
						break;
					case 23:
						if (basePageBean.errortype == 0) {
							if(basePageBean instanceof AddFriendPageBean){
								AddFriendPageBean addPageBean = (AddFriendPageBean)basePageBean;
								// 需要回答验证问题才能添加好友
								if(addPageBean.itemno == -6){
									Intent intent = new Intent(FriendPaperActivity.this, FriendCheckActivity.class);
									intent.putExtra("answer", basePageBean.msg);
									intent.putExtra("friendId", userBean.friuserid);
									startActivity(intent);
									return;
								}
							}
						}
						if (basePageBean.msg != null && "".equals(basePageBean.msg.trim())) {
							titleSuccess = getString(R.string.friend_dialog_congratulate_add_friend_success);
							titleFail = getString(R.string.friend_dialog_notic_add_friend_fail);
						} else {
							titleFail = basePageBean.msg;
							titleSuccess = titleFail;
						}
						break;
					case 24:
						if (basePageBean.msg != null && "".equals(basePageBean.msg.trim())) {
							titleSuccess = getString(R.string.friend_black_dialog_delete_success);
							titleFail = getString(R.string.friend_black_dialog_delete_fail);
						} else {
							titleFail = basePageBean.msg;
							titleSuccess = titleFail;
						}
						break;
					case 26:
						if (basePageBean.msg != null && "".equals(basePageBean.msg.trim())) {
							titleSuccess = getString(R.string.friend_black_dialog_delete_success);
							titleFail = getString(R.string.friend_black_dialog_delete_fail);
						} else {
							titleFail = basePageBean.msg;
							titleSuccess = titleFail;
						}
						break;
					default:
						break;
					}
					// errortype picks the happy or sad dialog; only success refreshes the buttons
					// for the new relation.
					if (basePageBean.errortype == 0) {
						FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_happy, titleSuccess);
						refreshPage();
					} else {
						FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_sad, titleFail);
					}
				}
			}
		}
	}
}
