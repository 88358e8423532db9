/*
 * Builds JPEG file locations in a galroto folder at the external storage root, and saveImage also
 * writes a bitmap there. Each method first checks that external storage is mounted and creates the
 * folder, one level deep, when it is missing. getTempImageFile and getImageFile only return a File
 * for the caller to write; they differ in how the base name is formed.
 */
package com.galroto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.galroto.shop.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
	
	/**
	 * Joined directly after the storage root path, so both slashes are needed: root + FOLDER +
	 * name + SUFFIX.
	 */
	static final String FOLDER = "/galroto/";
	static final String SUFFIX = ".jpg";
	
	/**
	 * Save image to sdcard
	 * @return Save file path 
	 */
	private static String saveImage(Context mContext, Bitmap bitmap, ImageView iv, String name)
	{
		String cur_path = null;
		String status = Environment.getExternalStorageState();
		
		// 判断是否存在SDcard
		if (Environment.MEDIA_MOUNTED.equals(status))
		{
			// 存放到sdcard上
			cur_path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FOLDER + name + SUFFIX;
			
			if(bitmap != null && iv != null)
			{
				iv.setImageBitmap(bitmap);
			}
			
			File file = new File(cur_path);
			String foldername = Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER;
			File folder = new File(foldername);
			
			// The test fails only if the folder is absent, mkdir cannot create it, and it is still
			// not a directory afterwards. mkdir makes one level only, so the storage root must
			// already exist.
			if (folder != null && !folder.exists() && !folder.mkdir() && !folder.isDirectory()) // 如果不存在，则创建
			{
				System.out.println("Error: make dir failed!");
				cur_path = null;
			} 
			else
			{
				try
				{
					// The bitmap is compressed fully in memory at quality 100 before the file is
					// opened. A null bitmap throws here, and the catch turns that into a toast and
					// a null path.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					FileOutputStream fos = new FileOutputStream(file);
					try
					{
						fos.write(baos.toByteArray());
					}
					finally
					{
						fos.close();
					}
				}
				catch (Exception e)
				{
					ToastUtil.showLongToast(mContext, R.string.pic_file_wrong);
					cur_path = null;
				}
			}
		}
		else
		{
			ToastUtil.showLongToast(mContext, R.string.pic_sdcard_wrong);
			cur_path = null;
		}
		
		return cur_path;
	}
	
	public static File getTempImageFile()
	{
		String strFolder= "";
		String name = String.valueOf(System.currentTimeMillis());
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status))
		{
			// 存放到sdcard上
			strFolder = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FOLDER;
			
			File folder = new File(strFolder);
			if (folder != null && !folder.exists() && !folder.mkdir() && !folder.isDirectory()) // 如果不存在，则创建
			{
				System.out.println("Error: make dir failed!");
				
				return null;
			} 
		}
		
		// When storage is not mounted, strFolder stays empty, so the result is a bare relative
		// name such as 1234.jpg.
		return new File(strFolder + name + SUFFIX);
	}
	
	public static File getImageFile()
	{
		String strFolder= "";
		String name = Common.getTimeNowMm();
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status))
		{
			// 存放到sdcard上
			strFolder = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FOLDER;
			
			File folder = new File(strFolder);
			if (folder != null && !folder.exists() && !folder.mkdir() && !folder.isDirectory()) // 如果不存在，则创建
			{
				System.out.println("Error: make dir failed!");
				
				return null;
			} 
		}
		
		return new File(strFolder + name + SUFFIX);
	}
}
