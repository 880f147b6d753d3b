package com.solrano.lexunphoto.image;

import android.graphics.Bitmap;

import com.solrano.common.utils.CFileUtil;
import com.solrano.lexunphoto.GridItem;
import com.solrano.lexunphoto.db.CFileDB;
import com.solrano.lexunphoto.db.CPicdirDB;
import com.solrano.lexunphoto.photomemoryout_BitMapUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Loads the thumbnails of a picture grid on a pool. While locked (the grid scrolls) loads wait;
 * once unlocked only positions inside the load limit are loaded, the others are dropped (the grid
 * asks again when they show). A missing thumbnail is made from the picture and saved at its
 * prevpath; a picture that is gone is taken out of the file and folder tables.
 */
public class pImageLoad {

	public interface OnImageLoadListener {
		void onError(Integer position, GridItem v);

		/** May be called off the UI thread. */
		void onImageLoad(Integer position, GridItem v, Bitmap bm, int isCheck);
	}

	/** Folder for thumbnails of pictures that have no prevpath ("" = such thumbnails are not kept). */
	private final String mSavePath;
	private final Object mLock = new Object();
	private boolean mLocked = false;
	private int mStart = 0;
	private int mEnd = Integer.MAX_VALUE;
	private final Set<Integer> mLoading = new HashSet<Integer>();

	public pImageLoad(String savePath) {
		mSavePath = savePath;
	}

	public void Lock() {
		synchronized (mLock) {
			mLocked = true;
		}
	}

	public void UnLock() {
		synchronized (mLock) {
			mLocked = false;
			mLock.notifyAll();
		}
	}

	public void SetLoadLimit(int start, int end) {
		synchronized (mLock) {
			mStart = start;
			mEnd = end;
		}
	}

	public void LoadImage(final GridItem item, final int position, final String filepathandName,
			final String prevpath, final OnImageLoadListener l, final int width, final int height,
			ExecutorService pool, final CFileDB fileado, final CPicdirDB picdirado, final int fileid,
			final String dirpath, final int flag, final int check) {
		synchronized (mLoading) {
			if (!mLoading.add(position)) {
				return;
			}
		}
		pool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					if (waitInLimit(position)) {
						load(item, position, filepathandName, prevpath, l, width, height, fileado,
								picdirado, fileid, dirpath, flag, check);
					}
				} finally {
					synchronized (mLoading) {
						mLoading.remove(position);
					}
				}
			}
		});
	}

	private boolean waitInLimit(int position) {
		synchronized (mLock) {
			while (mLocked) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					return false;
				}
			}
			return position >= mStart && position <= mEnd;
		}
	}

	private void load(GridItem item, int position, String filepathandName, String prevpath,
			OnImageLoadListener l, int width, int height, CFileDB fileado, CPicdirDB picdirado,
			int fileid, String dirpath, int flag, int check) {
		String thumb = prevpath;
		if ((thumb == null || thumb.length() == 0) && mSavePath != null && mSavePath.length() > 0) {
			thumb = mSavePath + "/" + fileid + ".jpg";
		}
		Bitmap bm = null;
		if (flag != 2 && thumb != null && new File(thumb).exists()) {
			bm = photomemoryout_BitMapUtil.getBitmap(thumb, width, height);
		}
		if (bm == null) {
			if (!new File(filepathandName).exists()) {
				fileado.delete(fileid);
				picdirado.decreaseNums(dirpath);
				l.onError(position, item);
				return;
			}
			bm = CFileUtil.getThumbnailBitmap(filepathandName, width, height);
			if (bm == null) {
				l.onError(position, item);
				return;
			}
			if (thumb != null && thumb.length() > 0) {
				try {
					CFileUtil.saveBitmap(bm, thumb);
					fileado.updateFlagTook(fileid);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		l.onImageLoad(position, item, bm, check);
	}
}
