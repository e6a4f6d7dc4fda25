/*
 * Copies one file out of the app's assets into the cache directory from AppContext and overwrites
 * any file there with the same name. It reports the outcome as a boolean instead of throwing.
 */
package com.zenlazo.daibanbao.util;

import android.content.Context;

import com.zenlazo.daibanbao.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件处理工具类
 * 
 */
public class FileUtil {

	public static boolean copyAssetsToFilesystem(Context context, String assetsFileDir, String assetsFileName) {
		boolean flag = false;
		try {
			// The target path keeps only the file name and drops the asset folder, so two folders
			// holding the same name share one cache file.
			File mFile = new File(AppContext.getCacheDirPath() + "/" + assetsFileName);
			if (!mFile.exists()) {
				mFile.createNewFile();
			}
			InputStream mFileIn = context.getAssets().open(assetsFileDir + "/" + assetsFileName);
			FileOutputStream mFileOut = new FileOutputStream(mFile);
			byte[] buf = new byte[128];
			int readedBytes;
			while ((readedBytes = mFileIn.read(buf)) > 0) {
				mFileOut.write(buf, 0, readedBytes);
			}
			mFileOut.flush();
			mFileOut.close();
			mFileIn.close();
			// flag becomes true only after every step above has finished; any IOException leaves
			// it false.
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
