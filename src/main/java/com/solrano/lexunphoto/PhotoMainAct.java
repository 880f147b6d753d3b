/*
 * Shows a user's photo album grid and lets the album owner add pictures from the camera or a
 * gallery, queuing each one for upload. onCreate runs init, which copies the user ids from the
 * launching intent into the shared CUser fields, binds the views and creates the shared thread
 * pool. startServerice then attaches an AutoLoadListener to the grid's scroll events, and that
 * listener reports back through the callBack field. Choosing an upload source starts another
 * activity; onActivityResult turns its result into a CFileM, appends it to the shared
 * CAPP.listuploadfile and opens PhotoUploadAct.
 */
package com.solrano.lexunphoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.utils.CFileUtil;
import com.solrano.common.utils.ImageUtil;
import com.solrano.lexunphoto.adapter.photoMainActAdapter;
import com.solrano.lexunphoto.bean.CFileM;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.lexunphoto.config.CPath;
import com.solrano.lexunphoto.config.CPhone;
import com.solrano.lexunphoto.config.CUser;
import com.solrano.lexunphoto.config.CustomProgressDialog;
import com.solrano.lexunphoto.task.AutoLoadListener;
import com.solrano.login.utils.LoginHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 此类为主类，主要进行启动服务和进行初始化操作
 */
public class PhotoMainAct extends SolranoBaseActivity {

	/**
	 * Fallback for both user ids when the launching intent carries none; with the value 0, the
	 * check in init leaves hasRight false.
	 */
	public Integer testUserid = 0;// 此测试代码用的
	public Context mContext;
	public CFileM cFileM = null;
	public photoMainActAdapter padapter;
	public GridView gridView;
	public boolean isgotologin = false;// 是否要登录
	/**
	 * fileName and tmpSavePath are set by the camera option and read again in onActivityResult, so
	 * they must still hold when the camera returns. tmpSavePath is where the full-size shot is
	 * written when external storage is usable.
	 */
	public String fileName;
	public String tmpSavePath;

	public LinearLayout layouttop;// 上面那个标题
	public LinearLayout layoutbottom;// 下面那个删除
	public ImageButton mImageButtonCancel;
	public ImageButton mImageButtonOK;
	public ImageView deletebutton;
	public TextView deletebuttontext;
	public LinearLayout LinearLayoutdelete;
	public CheckBox mCheckBox;
	public TextView tv_headtext;
	public TextView delTextView;
	public ProgressDialog dialog;
	public ImageButton mImageButtonCancelselect;
	public Button addbtn;
	public AutoLoadListener autoLoadListener;// 用于监听滚动条并自动下载图片
	/**
	 * True only when the viewed album belongs to the signed-in user and that user has a positive
	 * id; it decides whether the OK upload button is shown.
	 */
	public boolean hasRight = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first, because startServerice uses the gridView and the CAPP.pool that
		// init sets up.
		init();
		startServerice();
	}

	/**
	 * 初始化操作
	 */
	public void init() {
		// 初始化需要的变量
		CPath.initPath();
		fileName = CFileUtil.getRandNum() + ".png";
		cFileM = new CFileM();
		mContext = this;
		// 用于得到窗体参数
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is kept in shared CPhone fields so other classes can read it.
		CPhone.ScreenWith = dm.widthPixels;
		CPhone.ScreenHeight = dm.heightPixels;
		// 得到传入的参数也就是用户id参数，如果来自webview则需要进行登录
		Intent intent = this.getIntent();
		if (intent != null) {
			int from = 0;
			try {
				// Any non-zero from value skips reading ids, so CUser.userid and CUser.myuserid
				// keep whatever values they already had.
				from = intent.getIntExtra("from", 0);
			} catch (Exception e) {
			}
			if (from == 0) {
				int tempuserid = testUserid;
				try {
					// A missing extra yields testUserid, so when no ids are passed both end up 0
					// and equal.
					CUser.userid = intent.getIntExtra("userid", tempuserid);
					CUser.myuserid = intent.getIntExtra("myuserid", tempuserid);
				} catch (Exception e) {
					CUser.userid = tempuserid;
					CUser.myuserid = tempuserid;
				}
			}
		}
		// Both tests matter: with no ids passed, userid and myuserid are both 0 and equal, and
		// only the > 0 test keeps upload rights off.
		if (CUser.userid == CUser.myuserid && CUser.userid > 0) {
			hasRight = true;
		}
		setContentView(R.layout.my_photos);
		
		// The pool is created once and shared through CAPP, so reopening this screen reuses the
		// same 8 threads.
		if (CAPP.pool == null)
			CAPP.pool = Executors.newFixedThreadPool(8);
		gridView = (GridView) findViewById(R.id.gridview);
		layouttop = (LinearLayout) findViewById(R.id.delete_top);
		layoutbottom = (LinearLayout) findViewById(R.id.delete_botton);
		mImageButtonCancel = (ImageButton) findViewById(R.id.cencel);
		mImageButtonOK = (ImageButton) findViewById(R.id.ok);
		deletebutton = (ImageView) findViewById(R.id.down_pic);
		deletebuttontext = (TextView) findViewById(R.id.delete_photos);
		LinearLayoutdelete = (LinearLayout) findViewById(R.id.delete_botton);
		tv_headtext = (TextView) findViewById(R.id.head_text);
		mCheckBox = (CheckBox) findViewById(R.id.right_arrow);
		delTextView = (TextView) findViewById(R.id.delete_text);
		mImageButtonCancelselect = (ImageButton) findViewById(R.id.cancelselectdeleteback);
		addbtn = (Button) findViewById(R.id.friend_list_no_friend_refresh_btn);
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.layouterror);
		// 首页判断
		if (CUser.userid == CUser.myuserid) {
			addbtn.setVisibility(View.VISIBLE);
		} else {
			addbtn.setVisibility(View.GONE);
		}
		if (CUser.userid != CUser.myuserid) {
			tv_headtext.setText(CUser.userid + "的相册");
		} else {
			tv_headtext.setText("我的相册");

		}
		// 判断是否有上传的权利
		if (hasRight == false) {
			// Without upload rights the OK button is hidden; the add button's visibility is
			// decided separately above.
			mImageButtonOK.setVisibility(View.GONE);
			// and the label beside it in the layout
			((View) mImageButtonOK.getParent()).setVisibility(View.GONE);
		}
		addbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 需要执行上传功能
				showUPloadDilog();
			}
		});
		mImageButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 执行上传请求
		mImageButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showUPloadDilog();
			}
		});
		// 取消选择
		mImageButtonCancelselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layouttop.setVisibility(View.GONE);
				layoutbottom.setVisibility(View.GONE);
				// autoLoadListener is created in startServerice, which onCreate runs right after
				// init, so it exists by the time this button can be clicked.
				autoLoadListener.padapter.uncheckallbyact();
				
			}
		});
		if (CAPP.listuploadfile == null)
			CAPP.listuploadfile = new ArrayList<CFileM>();
	}
	
	/**
	 * 启动服务，主要是用于自动刷新和自动下载图片功能
	 */
	public void startServerice() {
		Log.d("lx", "服务启动");
		// Each call builds a new listener with page set to 1 and replaces the grid's previous
		// scroll listener.
		autoLoadListener = new AutoLoadListener(callBack, this, PhotoMainAct.this, CAPP.pool);
		autoLoadListener.app = this.getApplication();
		autoLoadListener.act = this;
		autoLoadListener.context = this;
		autoLoadListener.page = 1;
		gridView.setOnScrollListener(autoLoadListener);
		Log.d("lx", "服务启动2");
		// A user id below 1 means no usable id reached init; the message appears in the same tip
		// dialog the listener's callback uses.
		if (CUser.userid < 1) {
			this.showdialog("没有用户参数传入");
		}
	}

	/**
	 * mExitCount and mLastTime implement the press-twice-within-3000-ms rule in onBackPressed.
	 */
	private int mExitCount = 0;// 用于判断两次退出行为
	private long mLastTime;

	/**
	 * Login state for processLogin: 0 before the first check, 1 after a first check found no
	 * login, and 2 once user data was copied and startServerice ran.
	 */
	private int mCount = 0;

	/**
	 * 处理登录
	 */
	public void processLogin() {
		LoginHelper helper = new LoginHelper(this);
		// The first call checks with isLogin(1). Later calls use isLogin() and end the whole
		// process if the user is still not logged in. State 2 stops startServerice from running
		// twice.
		if (mCount == 0) {
			if (helper.isLogin(1)) {	
				CUser.lxt = helper.getUserLxt();
				CUser.nick = helper.getNick();
				CUser.myuserid = helper.getUserid();
				
				
				Log.d("lx", CUser.userid+CUser.nick);
				mCount = 2;
				startServerice();
			} else {
				mCount = 1;
			}
		} else {
			if (helper.isLogin()) {
				if (mCount != 2) {
					CUser.lxt = helper.getUserLxt();
					CUser.nick = helper.getNick();
					CUser.myuserid = helper.getUserid();
					startServerice();
					mCount = 2;
				}
			} else {
				this.finish();
				System.exit(0);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("lx", "------------"+CUser.userid+CUser.nick);
	}
	public void showUPloadDilog() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View v = layoutInflater.inflate(R.layout.pic_up_point, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		// The dialog window keeps its current size, because width and height are read back and
		// applied unchanged.
		int wighth = dialog.getWindow().getAttributes().width;
		int height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);
		TextView mphotocamera = (TextView) v.findViewById(R.id.up_01);
		TextView mphotolist = (TextView) v.findViewById(R.id.up_02);
		// Without external storage, the second option opens the system picker instead of
		// PhotoCataAct, and its label is changed to match.
		if (CAPP.CanUseSdCard == false) {
			mphotolist.setText("本地图库");
		}
		mphotocamera.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// each picture gets its own file and queue entry
				fileName = CFileUtil.getRandNum() + ".png";
				cFileM = new CFileM();
				tmpSavePath = CPath.filerootpath + "/" + fileName;
				File file = new File(tmpSavePath);
				
				try {
					// openFileOutput creates an empty file with this name in the app's private
					// files directory, not at tmpSavePath; any error is only logged.
					FileOutputStream fout = openFileOutput(fileName, Context.MODE_PRIVATE);
					 fout.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String pathandname = tmpSavePath;
				cFileM.fileid = 23423423;
				cFileM.filepathandName = pathandname;
				cFileM.prevpath = pathandname;
				cFileM.size = 0;
				cFileM.dirPath = CPath.filerootpath;
				cFileM.position = 0;
				cFileM.fileext = ".png";
				cFileM.title = "拍照图片";

				// With external storage, the camera writes the full image to tmpSavePath via
				// EXTRA_OUTPUT. Without it, the camera returns only a small bitmap, which
				// onActivityResult saves itself.
				if (CAPP.CanUseSdCard) {
					Uri uri = Uri.fromFile(file);
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, 2);
				} else {
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					intent.putExtra("orientation", 0);
					startActivityForResult(intent, 2);
				}
				dialog.dismiss();
			}
		});
		mphotolist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// All three gallery routes use request code 3, so a single branch in
				// onActivityResult handles them.
				if (CAPP.CanUseSdCard) {
					Intent intent = new Intent(mContext, PhotoCataAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("userid", "107549");
					startActivityForResult(intent, 3);
				} else {
					try {
						Intent intent = new Intent("android.intent.action.PICK",
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 3);
					} catch (ActivityNotFoundException e) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, 3);
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理拍照或选择图片的结果
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception, such as a null data intent, ends handling silently with nothing queued.
		try {
			if (requestCode == 2 && (resultCode == RESULT_OK)) {
				// This branch uses the cFileM prepared when the camera was launched, and the
				// compressed image is written back to the same path.
				if (CAPP.CanUseSdCard) {
					File file = new File(tmpSavePath);
					// If the camera wrote no file, nothing is queued and no screen opens.
					if (file.exists()) {
						Log.d("lx", this.tmpSavePath);
						ImageUtil.compressImageFromFile(this.tmpSavePath,
								this.tmpSavePath);
						CAPP.listuploadfile.add(cFileM);
						Log.d("lx", this.tmpSavePath+" "+CAPP.listuploadfile.size());
						Intent intent = new Intent(mContext, PhotoUploadAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("userid", "107549");
						mContext.startActivity(intent);
					}
				} else {					
					// Without EXTRA_OUTPUT, the camera returns its bitmap under the data key of
					// the result extras.
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					cFileM.bitmap = bmp;
					cFileM.filepathandName = savebitmap(cFileM.bitmap);
					CAPP.listuploadfile.add(cFileM);
					Intent intent = new Intent(mContext, PhotoUploadAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("userid", "107549");
					mContext.startActivity(intent);
				}
			}
			if (requestCode == 3 && (resultCode == RESULT_OK)) {
				Uri uri = data.getData();
				// A fresh CFileM is built here because the gallery routes do not prepare one
				// before launching.
				cFileM = new CFileM();
				cFileM.fileid = 23423423;
				cFileM.filepathandName = "";
				cFileM.prevpath = "";
				cFileM.size = 0;
				cFileM.dirPath = CPath.filerootpath;
				cFileM.position = 0;
				cFileM.fileext = ".png";
				cFileM.bitmap = loadImage(uri);
				cFileM.title = "本地图片";
				// filepathandName becomes the path of the saved copy, or an empty string if saving
				// failed.
				cFileM.filepathandName = savebitmap(cFileM.bitmap);
				CAPP.listuploadfile.add(cFileM);
				Intent intent = new Intent(mContext, PhotoUploadAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("userid", "107549");
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Writes the bitmap as PNG into a new, uniquely named temp file in the app's files directory.
	 * It returns the absolute path, or an empty string when the file cannot be created or closed.
	 * The .jpg suffix is only part of the name; PNG ignores the quality value 100.
	 */
	private String savebitmap(Bitmap bm) {
		File tmpfile;
		try {
			tmpfile = File.createTempFile(CFileUtil.getRandNum(), ".jpg",
					this.getFilesDir());
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(tmpfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
				fOut.close();
				return tmpfile.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					fOut.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return "";
	}

	private Bitmap loadImage(Uri uri) {
		Bitmap bitmap = null;
		try {

			// Two passes: the first decode only fills outWidth and outHeight and returns null, and
			// the second decodes the pixels scaled down by a whole factor.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = this.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();

			int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			int outWidth = screenWidth;
			int outHeight = options.outHeight * outWidth / options.outWidth;
			// Example: a 3000x2000 image on a 1080-pixel-wide screen gives outHeight
			// 2000*1080/3000 = 720 and sampleSize 3000/1080 = 2, so the decoder returns 1500x1000.
			// An image narrower than the screen gives 0, which the decoder treats as 1, meaning
			// full size.
			int sampleSize = options.outWidth / outWidth;

			options = new BitmapFactory.Options();
			options.outWidth = outWidth;
			options.outHeight = outHeight;
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;

			in = this.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The listener reports through this callback: typeid 1 shows url as the tip message, and any
	 * other value hides the tip.
	 */
	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

		@Override
		public void execute(int typeid, String url) {
			if (typeid == 1) {
				PhotoMainAct.this.showdialog(url);
			} else {
				PhotoMainAct.this.CancelDialog();
			}
		}
	};

	public void showdialog(String msg) {
		CustomProgressDialog.showMessageTipsDialog(this, msg, true);
	}

	/**
	 * A failure while hiding is swallowed here, so it never reaches the caller.
	 */
	public void CancelDialog() {
		try {
			CustomProgressDialog.hideMessageTipsDialog();
		} catch (Exception e) {
		}
	}


	@Override
	public void onBackPressed() {
		// In delete-selection mode, the first back press, or any press more than 3000 ms after the
		// last one, only leaves the mode: it switches to SHOWBIGPIC, unchecks everything and hides
		// both bars. The finish branch is reached only if a second press arrives within 3 seconds
		// while the adapter is again in DELETEPIC mode; otherwise the press goes to
		// super.onBackPressed.
		if (autoLoadListener.padapter.OPMODE == autoLoadListener.padapter.DELETEPIC) {
			mExitCount++;
			if (mExitCount >= 2
					&& (System.currentTimeMillis() - mLastTime < 3000)) {
				this.finish();
				return;
			} else {
				mExitCount = 1;
				mLastTime = System.currentTimeMillis();
			}
			autoLoadListener.padapter.OPMODE = autoLoadListener.padapter.SHOWBIGPIC;
			autoLoadListener.padapter.uncheckall();
			layouttop.setVisibility(View.GONE);
			layoutbottom.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	// 点击条目时用条目的文字设置窗口标题
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, 
				View view,
				int position, long id) {
			// 获取选择DATA数据
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			// The clicked item must be a map holding a String under ItemText, or the casts fail.
			PhotoMainAct.this.setTitle((String) item.get("ItemText"));
		}

	}

}
