/*
 * Lets the user pick up to ten photos from one folder for upload. A grid shows the folder's
 * photos, read from CFileDB by dirpath, and loads their thumbnails through pImageLoad on a
 * three-thread pool, pausing the loader while the grid scrolls. A gallery strip shows the current
 * picks. The picks live in the shared static list CAPP.listuploadfile; a grid tap or a gallery
 * swipe edits that list together with the grid's check flags, the strip and the confirm button's
 * count. Loader callbacks reach the views through MainHandler messages that carry an integer "key"
 * extra.
 */
package com.solrano.lexunphoto;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.thread.LXThreadPoolCache;
import com.solrano.lexunphoto.bean.CFileM;
import com.solrano.lexunphoto.bean.MyImageView;
import com.solrano.lexunphoto.config.CAPP;
import com.solrano.lexunphoto.config.CPhone;
import com.solrano.lexunphoto.config.CUser;
import com.solrano.lexunphoto.config.CustomProgressDialog;
import com.solrano.lexunphoto.db.CFileDB;
import com.solrano.lexunphoto.db.CPicdirDB;
import com.solrano.lexunphoto.image.pImageLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoMulSelectAct extends SolranoBaseActivity {
	public Application app;
	/**
	 * 布局
	 */
	public GridView mGridView;
	public Gallery mGallery;
	public ImageButton mImageButtoncancel;
	private Button mButton;
	private TextView mHeadtext;
	/**
	 * 上下文
	 */
	private Context mContext;
	private MulselectAdapter imageAdapter;
	private GallayAdapter mGallayAdapter;
	/**
	 * 文件夹名 路径
	 */
	public String dirpath;
	public Bitmap btmp;// 输出图片
	public CFileDB fileado;
	public CPicdirDB picdirado;
	private final Object lock=new Object();
	private ArrayList<CFileM> listGallay;
	public ProgressDialog dialog;
	private final Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

	/**
	 * Looked up by MainHandler for message keys above 3, using the key itself as the map key.
	 */
	private final Map<Integer,CFileM> listgmap=new HashMap<Integer,CFileM>();
	/**
	 * Fixed pool of three threads, created in onCreate, passed to pImageLoad for each thumbnail
	 * load and shut down in onDestroy.
	 */
	public ExecutorService pool;
	/**
	 * Created with the activity on the main thread, so its messages run there; loader callbacks
	 * post to it instead of touching views directly.
	 */
	private final Handler handler = new MainHandler();
	/**
	 * Batch buffer: a key 3 message appends every entry here to the grid and then empties it.
	 */
	public List<CFileM> listg = null;

	private int subtype = 8;
	private int subtype2 = 8;

	/**
	 * Zero-length array used as the monitor for updateBitmap(CFileM, int) and updateBitmapNull.
	 */
	private final byte[] LOCKED = new byte[0];

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the progress dialog without showing it, so CancelDialog has an instance to work
		// on.
		onCreateDialog(0);
		mContext = this;
		String headtext="";
		app = getApplication();
		Intent intent = getIntent();
		if (intent != null) {
			// getExtras() is null when the intent carries no extras; the exception is swallowed,
			// leaving dirpath null and the title empty.
			try {
				dirpath = intent.getExtras().getString("dirpath");
				 headtext = intent.getExtras().getString("headtext");
			} catch (Exception e) {
			}
		}
		
		
		// 初始化整个画面
		setContentView(R.layout.chose_folder_photos);
		btmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.see_big_pic_text_bg);
		mImageButtoncancel = (ImageButton) this.findViewById(R.id.cencel);
		mButton = (Button) this.findViewById(R.id.yes);
		listg = new ArrayList<CFileM>();
		pool = Executors.newFixedThreadPool(3);
		fileado = new CFileDB(app);
		picdirado=new CPicdirDB(app);
		List<CFileM> listall = new ArrayList<CFileM>();
		// Grid entries start with no bitmap; each cell's thumbnail is loaded on demand in getView.
		List<CFileM> lista = getPiclist();
		mGridView = (GridView) this.findViewById(R.id.gridview);

		imageAdapter = new MulselectAdapter(this, lista,
				CUser.myuserid);
		mGridView.setAdapter(imageAdapter);

		mHeadtext=(TextView) this.findViewById(R.id.head_text);
		mHeadtext.setText(headtext);

		mGallery = (Gallery) findViewById(R.id.gallery1);

		 
		ImageButton mImageButtoncancle = (ImageButton) findViewById(R.id.cencel);
		if (mImageButtoncancle != null) {
			mImageButtoncancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		}
		 
		 
		// The strip keeps its own list but fills it with the same CFileM objects held in
		// CAPP.listuploadfile, so the bitmaps written here also land on the shared entries.
		listGallay = new ArrayList<CFileM>();
		
		// Each pick gets a 100 by 100 thumbnail; an exception ends the loop and leaves the strip
		// with the entries added so far.
		try {	
			if(CAPP.listuploadfile!=null){
					for(int i=0;i<CAPP.listuploadfile.size();i++){
						CFileM c=CAPP.listuploadfile.get(i);
						c.bitmap=photomemoryout_BitMapUtil.getBitmap(c.prevpath, 100, 100);
						listGallay.add(c);
					}
				}
		} catch (Exception e) {
		}
		mGallayAdapter = new GallayAdapter(this, listGallay);
		mGallery.setAdapter(mGallayAdapter);

		 
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens until at least one photo is picked; CLEAR_TOP brings an existing
				// PhotoUploadAct forward and removes the activities above it.
				if (CAPP.listuploadfile != null && CAPP.listuploadfile.size() > 0) {
					Intent intent = new Intent(mContext, PhotoUploadAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
					
				}
			}
		});
		// Label shows the pick count out of ten; for example, three picks give 确定 with (3/10) on a
		// second line.
		if(CAPP.listuploadfile!=null){
			String thetext="确定\n("+CAPP.listuploadfile.size()+"/10)";
			mButton.setText(thetext);
		}
		
	}
	/**
	 * Cancels the ProgressDialog built by onCreateDialog; a key 3 message calls it once a batch
	 * has been added.
	 */
	public void CancelDialog(){
		try
		{
			if(dialog!=null){
			dialog.cancel();
			}
		}catch(Exception e)
		{
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if (pool != null) {
			pool.shutdown();
		}
		super.onDestroy();
	}
	/**
	 * If the dialog exists it is shown again; otherwise it is built and left hidden. Either way
	 * the same instance is returned.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if(dialog!=null){
			dialog.show();
		}else{
		dialog = new ProgressDialog( this);
    	dialog.setMessage("请稍等!正在努力加载图片...");
    	dialog.setIndeterminate(true);
    	dialog.setCancelable(true);
		}
		return dialog;
	}
	/**
	 * Uses the CustomProgressDialog helper, which is separate from the dialog field; canceldialog
	 * hides it.
	 */
	public void showdiloag(){
		CustomProgressDialog.showMessageTipsDialog(this,
		"请稍等!正在努力加载图片...", true);
	}
	public void canceldialog(){
	CustomProgressDialog.hideMessageTipsDialog();
	}
	/**
	 * Queries CFileDB for the folder in dirpath, passing 1 as the first argument, and clears each
	 * entry's bitmap so thumbnails come from the loader.
	 */
	private List<CFileM> getPiclist() {
 
		List<CFileM> listt = new ArrayList<CFileM>();
		CFileDB ado = new CFileDB(app);
		List<CFileM> listtmp = ado.listallpicbydir(
				1,dirpath);
		for (int i = 0; i < listtmp.size(); i++) {
			CFileM c = listtmp.get(i);
			c.bitmap=null;
			listt.add(c);
		}

		return listt;
	}
	
	/**
	 * True when any pick's prevpath matches ignoring case; CAPP.listuploadfile must not be null
	 * when this is called.
	 */
	public boolean isExists(String prevpath){
		Log.d("lx", "--------------------------------------------");
		Log.d("lx", prevpath);
		for(int ii=0;ii<CAPP.listuploadfile.size();ii++)
		{
			Log.d("lx", CAPP.listuploadfile.get(ii).prevpath);
			if(CAPP.listuploadfile.get(ii).prevpath.equalsIgnoreCase(prevpath)) return true;			 
		}
		return false;
	}
	/**
	 * Grid adapter over the folder's entries. Each entry's check field (1 means picked) drives the
	 * cell's checked state, and its bitmap field caches the thumbnail; taps, loader callbacks and
	 * handler messages all rewrite these fields.
	 */
	public class MulselectAdapter extends BaseAdapter {
		public pImageLoad imageLoad = null;
		public LXThreadPoolCache threads = new LXThreadPoolCache();
		/**
		 * 当前上下文
		 */
		private final Context mContext;

		public List<CFileM> list;

		private final int ScreenWidth;

		public LayoutInflater linflater;

		public MulselectAdapter(Context c, List<CFileM> ainfoList, int screenwidth) {
			mContext = c;

			list = ainfoList;

			this.ScreenWidth = screenwidth;

			linflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			String savePath="";

			imageLoad = new pImageLoad(savePath);
			// Registering the listener here ties loading to scrolling: pImageLoad is locked while
			// the grid moves and is unlocked with a new range when it stops.
			mGridView.setOnScrollListener(onScrollListener);
		}

		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Fling and touch scroll both lock the loader so no decoding starts mid-scroll.
				case SCROLL_STATE_FLING:
					imageLoad.Lock();
					break;


				case SCROLL_STATE_IDLE:
					loadImage();
					break;

				case SCROLL_STATE_TOUCH_SCROLL:
					imageLoad.Lock();
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		};
		/**
		 * Widens the visible range by 30 positions each way and clamps it to the list. For
		 * example, visible 40..51 in a list of 60 gives 10..81, clamped to 10..59; the loader is
		 * then released for that window.
		 */
		public void loadImage() {
			int start = mGridView.getFirstVisiblePosition();
			int end = mGridView.getLastVisiblePosition();
			start=start-30;
			end=end+30;
			if (start < 0)
				start = 0;
			if (end >= getCount()) {
				end = getCount() - 1;
			}
			imageLoad.SetLoadLimit(start, end);
			imageLoad.UnLock();
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds or reuses a square GridItem, shows the cached bitmap or asks pImageLoad for one,
		 * sets the checked state from check and attaches a new click listener bound to this
		 * position. Any exception returns convertView unchanged.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try
			{
			CFileM tinfo = list.get(position);
			// 获取缩略图
			 final int w = (CPhone.ScreenWith /3)-20;
			int width = w;
			int height = w;
			View view = convertView;
			GridItem item;
			if (convertView == null) {
				// 新建对象
				item = new GridItem(mContext);
				view = item;
				// 设定宽高
				item.setLayoutParams(new AbsListView.LayoutParams(w, w));
				item.setAdjustViewBounds(true);
				// 图片将保持宽高的比例，并几乎在图片外显示边框。
				item.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// 这里定的是图片中空，作用是假如图片四周有一圈白色要去掉
				item.setPadding(1, 1, 1, 1);
			} else {
				item = (GridItem) convertView;
				view = item;
			}
			// A recycled bitmap counts as missing, so when the strip recycles a bitmap it shares
			// with this entry, the cell loads it again.
			if(tinfo.bitmap!=null&&!tinfo.bitmap.isRecycled())
			{
				item.setImageBitmap(tinfo.bitmap);
			}else{
				// Loading is asynchronous; the result comes back through imageLoadListener with
				// this position.
				imageLoad.LoadImage(item, position, tinfo.filepathandName,
						tinfo.prevpath,
						imageLoadListener, width, height, pool,
						fileado,picdirado,tinfo.fileid,PhotoMulSelectAct.this.dirpath,tinfo.flag,tinfo.check);

			}
			if(list.get(position).check==1){
				item.setChecked(true);
			}else{
				item.setChecked(false);
			}
			// Captured so the listener toggles the cell it was attached to.
			final GridItem mGridItem=item;
			
			
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				try{
					if(CAPP.listuploadfile==null) return;
					// With ten picks already made, a tap on an unpicked cell only posts key 2,
					// which shows the limit toast; tapping a picked cell still unpicks it.
					if(CAPP.listuploadfile.size()>9&&!mGridItem.isChecked())
					{
						   if(handler!=null){
							   Message msg=new Message();
							   msg.getData().putInt("key", 2);
								handler.sendMessage(msg);
							}
						return;
					}
				// The upload list receives a copy titled [图]: instead of the grid entry, so later
				// changes to the grid entry's check field do not reach it.
				CFileM newFilem=new CFileM();
				CFileM tmf=list.get(position);
				newFilem.title="[图]:";
				newFilem.prevpath=tmf.prevpath;
				newFilem.fileid=tmf.fileid;
				newFilem.check=tmf.check;
				newFilem.filepathandName=tmf.filepathandName;
				newFilem.dirPath=tmf.dirPath;
				newFilem.credate=tmf.credate;
				newFilem.size=tmf.size;
				newFilem.position=tmf.position;
				// Unpicking removes the strip entry and the first upload entry whose prevpath
				// matches ignoring case. The strip removal used here does not recycle the bitmap.
				if(mGridItem.isChecked())
					{
						mGridItem.setChecked(false);
						mGallayAdapter.remove(newFilem);
						for (int i = 0; i < CAPP.listuploadfile.size(); i++) {
							CFileM info = CAPP.listuploadfile.get(i);
							if (info.prevpath.equalsIgnoreCase(newFilem.prevpath)) {
								CAPP.listuploadfile.remove(i);
								break;
							}
						}
						list.get(position).check=0;
						Log.d("lx", "position:"+position);
						
					}
				else
					{
					 
					 
						mGridItem.setChecked(true);
						CAPP.listuploadfile.add(newFilem);
						 
						// The gallery gets the grid's own entry, not the copy. insert keeps that
						// entry's bitmap and decodes one only if the entry has none, so the grid
						// cell keeps a drawable bitmap.
						mGallayAdapter.insert(list.get(position));
						// Centres the strip on the middle pick; for example, seven picks select
						// position 3.
						mGallery.setSelection(CAPP.listuploadfile.size()/2);
						list.get(position).check=1;
						Log.d("lx", "position222222:"+position);
					}
				
				Log.d("lx", "list.get(position):check:"+list.get(position).check);
				if(list.get(position).bitmap==null||list.get(position).bitmap.isRecycled())
				{Log.d("lx", "list.get(position):check bitmap is null");}
				{
				String thetext="确定\n("+CAPP.listuploadfile.size()+"/10)";
				mButton.setText(thetext);
				}
				// Redraws every cell so the checked marks follow the updated check fields.
				MulselectAdapter.this.notifyDataSetChanged();
				Log.d("lx", "2mGridItem.isChecked():"+position+":"+mGridItem.isChecked());
				
				}catch(Exception e){
					e.printStackTrace();
				}
				}
			});
			Log.d("lx", "3mGridItem.isChecked():"+position+":"+item.isChecked());
			return view;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * The loaded bitmap is stored on the entry at that position, and key -2 is posted so the
		 * redraw runs through the main-thread handler; the cell view itself is not set here.
		 */
		pImageLoad.OnImageLoadListener imageLoadListener = new pImageLoad.OnImageLoadListener() {
			@Override
			public void onError(Integer position, GridItem imageview) {

			}

						@Override
			public void onImageLoad(Integer aposition, GridItem imageview,
					Bitmap bitmap,int isCheck) {
				if (imageview != null) {
					list.get(aposition).bitmap = bitmap;
					if(handler!=null){
						Message msg=new Message();
						msg.getData().putInt("key", -2);
						handler.sendMessage(msg);
						}
				}
			}
		};

		/**
		 * Clears check on the first entry whose prevpath matches ignoring case; deleteone calls
		 * this when a pick is removed from the strip.
		 */
		public void uncheck(String filename){
			try{
			for (int i = 0; i < list.size(); i++) {
				CFileM cfile = list.get(i);
				if (cfile.prevpath.equalsIgnoreCase(filename)) {
					list.get(i).check=0;
					break;
				}
			}
			notifyDataSetChanged();
			}catch(Exception e){
			}
		}
		
		public void addList(List<CFileM> alist) {
			list.addAll(alist);
			notifyDataSetChanged();
		}

		/**
		 * Copies the bitmap to the first entry with the same fileid.
		 */
		public void updateBitmap(CFileM o) {
			
			if(o!=null)
			try {
				 
				for (int i = 0; i < list.size(); i++) {
					CFileM cfile = list.get(i);
					if (cfile.fileid==o.fileid) {
							cfile.bitmap=o.bitmap;
							break;
					}
				}
				notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
		/**
		 * Under LOCKED, scans the whole list: each entry with deletefileid loses its bitmap, and
		 * each entry with o's fileid takes o's bitmap. If the two ids are equal, the new bitmap
		 * wins because it is set second.
		 */
		public void updateBitmap(CFileM o,int deletefileid) {
			 synchronized (LOCKED) {
				 
			  
				if(o!=null)
				try {
					 
					for (int i = 0; i < list.size(); i++) {
						CFileM cfile = list.get(i);
						if (cfile.fileid==deletefileid) {
								cfile.bitmap=null;
						}
						if (cfile.fileid==o.fileid) {
								cfile.bitmap=o.bitmap;
						}
					}
					notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
		
		/**
		 * Ids below 1 are ignored. Otherwise the first matching entry's bitmap is cleared, so its
		 * cell loads again on the next redraw.
		 */
		public void updateBitmapNull(int fileid) {
			if(fileid<1) return;
			 synchronized (LOCKED) {
			  
				try {
					 
					for (int i = 0; i < list.size(); i++) {
						CFileM cfile = list.get(i);
						if (cfile.fileid==fileid) {
								cfile.bitmap=null;
								 break;
						}
				 
					}
					notifyDataSetChanged();
				} catch (Exception e) {
				}
				}
		}
		
		public void add(CFileM o) {
			if(o!=null)
			try {
				 
					list.add(o);
				 
				notifyDataSetChanged();
			} catch (Exception e) {
				 
				 
			}
		}
		/**
		 * Appends without notifying; the caller must call notifyDataSetChanged before the grid
		 * shows the entry.
		 */
		public void add2(CFileM o) {
			 
			list.add(o);
			 
			
		}
	}
	/**
	 * Adapter for the picks strip. Its list starts with the entries from CAPP.listuploadfile and
	 * takes new picks at the front; a delete here also updates the shared list, the grid and the
	 * button.
	 */
	public class GallayAdapter extends BaseAdapter {
		private final Context mContext;
		ArrayList<CFileM> list;
        int mGalleryItemBackground;
		public GallayAdapter(Context c, ArrayList<CFileM> alist) {
			mContext = c;
			list = alist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself, not the entry.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		

		public void add(CFileM b) {
			list.add(b);
			notifyDataSetChanged();
		}

		/**
		 * A cell-sized bitmap is decoded only if the entry has no usable one. The entry is
		 * then placed first, and the gallery centres once it holds more than two entries.
		 */
		public void insert(CFileM b) {
			int w = (CPhone.ScreenWith /3)-20;
			if (b.bitmap == null || b.bitmap.isRecycled())
				b.bitmap =photomemoryout_BitMapUtil.getBitmap(b.prevpath,w,w);
			list.add(0, b);
			Log.d("lx", "gallysize:"+list.size());
			Log.d("lx", "CAPP.listuploadfile.size():"+CAPP.listuploadfile.size());
			if(list.size()>2){
				mGallery.setSelection((list.size()/2));
			}
			notifyDataSetChanged();
		}

		/**
		 * Recycles the entry's bitmap before removing it; for an entry inserted from the grid,
		 * that is also the grid cell's bitmap. Failures are swallowed, but the strip is still
		 * refreshed.
		 */
		public void remove(int position) {
			try {
				
				if(list.get(position).bitmap!=null)
				list.get(position).bitmap.recycle();
				list.remove(position);
				if(list.size()>2){
					mGallery.setSelection((list.size()/2));
				}
			} catch (Exception e) {
			}

			notifyDataSetChanged();
		}

		/**
		 * Removes the first entry whose prevpath matches ignoring case, without recycling its
		 * bitmap.
		 */
		public void remove(CFileM f) {
			for (int i = 0; i < list.size(); i++) {
				CFileM cfile = list.get(i);
				if (cfile.prevpath.equalsIgnoreCase(f.prevpath)) {
					list.remove(i);
					break;
				}
			}
			notifyDataSetChanged();
			Log.d("lx", "del gallysize:"+list.size());
			Log.d("lx", "del CAPP.listuploadfile.size():"+CAPP.listuploadfile.size());
		}

		public void removeall() {
			list.clear();
			notifyDataSetChanged();
		}

		/**
		 * Decodes a fresh w by w bitmap from prevpath on every call instead of using the entry's
		 * bitmap field; the views are 160 by 160 px.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int w = (CPhone.ScreenWith /3)-20;
			MyImageView imageView;
			Bitmap b=photomemoryout_BitMapUtil.getBitmap(list.get(position).prevpath,w,w);
				
			if (convertView == null) {
				// if it's not recycled, initialize some attributes
				imageView = new MyImageView(mContext, null);
				imageView.setLayoutParams(new Gallery.LayoutParams(160,
						160));
				imageView
						.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(1, 1, 1, 1);

				// 重新为图片加载位图数据，然后显示
				imageView.setImageBitmap(b);
			} else {
				imageView = (MyImageView) convertView;
				// 重新为图片加载位图数据，然后显示
				imageView.setImageBitmap(b);
			}
			
			// Each call creates a new listener, which keeps the gesture's start point and last
			// move point in its own fields.
			imageView.setOnTouchListener( new View.OnTouchListener() {
				float startx = 0;
				float starty = 0;
				float endx = 0;
				float endy = 0;
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView view = (ImageView) v;
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_MOVE: // 移动
						endx = event.getX();
						endy = event.getY();
						break;
					case MotionEvent.ACTION_DOWN: // 第1个点按下
						startx = event.getX();
						starty = event.getY();
						break;
					case MotionEvent.ACTION_UP: // 抬起
						// On release the pick is deleted when the gesture spans over 100 px with
						// over 80 px of vertical travel, or when the last move point equals the
						// start. For example, dx 60 and dy -90 give about 108 px with 90 px
						// vertical, so the pick is deleted.
						float xp = endx - startx;
						float yp = endy - starty;
						if (yp < 0)
						{
							yp = -1 * yp;
						}
						boolean candelete = false;
						if (FloatMath.sqrt((xp * xp + yp * yp)) > 100&&yp>80)
						{
							candelete = true;
						}
						if(FloatMath.sqrt((xp*xp+yp*yp))==0)
						{
							candelete = true;
						}
						if (candelete)
						{
							deleteone(position);
						}
						
						break;
					case MotionEvent.ACTION_POINTER_DOWN: // 第2个点按下
						break;
					}
			// Every event is also passed to the gallery so it can still scroll; returning true
			// keeps the event with this listener.
			mGallery.onTouchEvent(event);
			return true;
				}
			});
			
			return  imageView;
		}

		/**
		 * Removes the pick at aposition from CAPP.listuploadfile, unchecks it in the grid and
		 * updates the label, then drops it from the strip. The strip removal still runs if the
		 * first part throws.
		 */
		public void deleteone(int aposition){
			try
			{
				if(list.size()==0) {list.clear();notifyDataSetChanged();return;}
				CFileM theFilem=list.get(aposition);
				for (int i = 0; i < CAPP.listuploadfile.size(); i++) {
					CFileM info = CAPP.listuploadfile.get(i);
					if ( info.prevpath!= theFilem.prevpath) continue;
						else
						{
						CAPP.listuploadfile.remove(i);
						imageAdapter.uncheck(info.prevpath);
						 
						String thetext="确定\n("+CAPP.listuploadfile.size()+"/10)";
						mButton.setText(thetext);
						break;
						}
				}
				
				remove(aposition);
				
			}catch(Exception ex)
			{
				remove(aposition);
				ex.printStackTrace();
			}
		}
	}

	// 多线程无法直接在匿名委托内设置主窗体控件的值

	class MainHandler extends Handler
	{
		 
		/**
		 * Dispatches on the key extra; a message without one reads as 0 and does nothing.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int key=msg.getData().getInt("key");
			// Keys above 3 serve as listgmap keys: the mapped entry's bitmap goes to the grid, and
			// the entry named by delfileid loses its bitmap.
			if(key>3){
				int delfileid=msg.getData().getInt("delfileid");
				if(listgmap.containsKey(key)){
					CFileM c=listgmap.get(key);
					imageAdapter.updateBitmap(c,delfileid);
				}
			}
			else if(key==2){
				Toast.makeText(PhotoMulSelectAct.this, "每次最多只能选择10个图片",Toast.LENGTH_LONG).show();				
			}
			else if(key==3){
				 // Adds the buffered listg batch to the grid one entry at a time, redrawing the
				 // grid after each add, then empties the buffer and cancels the progress dialog.
				 for(int i=0;i<listg.size();i++){
					imageAdapter.add(listg.get(i));
				 }
				 listg.clear();
				 CancelDialog();
				 return;
			 }else if(key==-1){
				 int delfileid=msg.getData().getInt("delfileid");
				 imageAdapter.updateBitmapNull(delfileid);
				 Log.d("delfileid", "delfileid:"+delfileid);
			 }else if(key==-2){
				 
				 imageAdapter.notifyDataSetChanged();
				
			 }
		}
		
	}

}
