package com.android.lexun.message.util;

import com.solrano.common.utils.CFileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileUtil {
	/** Kinds of file a message may carry. */
	private static final List<String> UPLOAD_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "mp3", "wav", "amr",
			"mp4", "3gp", "avi", "wmv", "rmvb", "zip", "rar", "apk", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf");

	/** Deletes the file, or the folder with all it holds. */
	public static boolean deleteFile(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		return f.delete();
	}

	/** Extension without the dot; "" when there is none. */
	public static String getExtensionName(String path) {
		return CFileUtil.getExtensionName(path);
	}

	public static boolean isFileCanUpLoad(String path) {
		return UPLOAD_TYPES.contains(getExtensionName(path).toLowerCase());
	}
}
