package com.solrano.socketuploadfile;

import com.solrano.socketuploadfile.bean.UploadResult;

/** Told of an upload's progress and end; called on the upload's worker thread. */
public interface UploadCallback {
	void callback(UploadResult result);
}
