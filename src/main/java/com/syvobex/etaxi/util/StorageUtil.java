/*
 * Builds cache paths in a "syvobexCache" folder under the external storage directory, creating
 * each folder level on the way. It also clears the ad-image folder, checks free space with a
 * warning dialog, formats byte counts and copies an asset file to a path. Each path getter first
 * checks that storage is mounted and otherwise returns an empty folder path without touching the
 * disk.
 */
package com.syvobex.etaxi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class StorageUtil {

	/**
	 * 获取缓存目录
	 */
	public static String getADImageCachePath(){
		String cachePath = "";
		if(hasSdcard()){
			// The base folder must exist before its child, because createPath makes one level
			// only; e.g. .../syvobexCache then .../syvobexCache/adimage.
			String baseCachePath = Environment.getExternalStorageDirectory()+"/syvobexCache";
			StorageUtil.createPath(baseCachePath);
			cachePath = baseCachePath + "/adimage";
			StorageUtil.createPath(cachePath);
		}
		// Empty string when storage is not mounted.
		return cachePath;
	}
	
	
	public static String getCachePath(){
		String cachePath = "";
		if(hasSdcard()){
			String baseCachePath = Environment.getExternalStorageDirectory()+"/syvobexCache";
			StorageUtil.createPath(baseCachePath);
			cachePath = baseCachePath + "/cache";
			StorageUtil.createPath(cachePath);
		}
		return cachePath;
	}
	
	/**
	 * 获取联系图片目录
	 */
	public static String getPhotoImageCachePath(){
		String cachePath = "";
		if(hasSdcard()){
			String baseCachePath = Environment.getExternalStorageDirectory()+"/syvobexCache";
			StorageUtil.createPath(baseCachePath);
			cachePath = baseCachePath + "/photo";
			StorageUtil.createPath(cachePath);
		}
		return cachePath;
	}
	
	/**
	 * 清理广告图片的缓存
	 */
	public static void cleanADImageCache() {
		if(hasSdcard()){
			String filePath = Environment.getExternalStorageDirectory()+"/syvobexCache/adimage";
			File file = new File(filePath); 
			// Empties adimage, but deleteRecursive leaves the adimage folder itself in place.
			deleteRecursive(file);
		}
	}
	
	private static void deleteRecursive(File curfile){
		// listFiles is null for a plain file or an unreadable folder, which ends the recursion.
		File[] files = curfile.listFiles();
		if(files!=null)
		for (File f : files) {
			if (f.isDirectory()) {
				// Children go first, since File.delete fails on a non-empty directory.
				deleteRecursive(f);
				 try{
					 f.delete(); 
				 }catch(Exception ex){
					 
				 }
			} else {
				if (f.exists()) { // 判断是否存在
					// For a file this call finds no children and returns at once, then the file is
					// deleted.
					deleteRecursive(f);
					try{
					  f.delete();
					}catch(Exception ex){
						
					}
				}
			}
		}
	}
	
	/**
	 * 获取程序缓存的目录
	 * @param useType 0 -乘客版 ，1-司机版  
	 */
	public static String getAppCachePath(int useType){
		String cachePath = "";
		if(hasSdcard()){
			String baseCachePath = Environment.getExternalStorageDirectory()+"/syvobexCache";
			StorageUtil.createPath(baseCachePath);
			cachePath = baseCachePath + "/app";
			StorageUtil.createPath(cachePath);
		}
		// With storage unmounted cachePath is empty, so any useType other than 0 yields the bare
		// "/etaxiOfDriver.apk".
		return useType==0?cachePath+"/etaxiOfPassenger.apk":cachePath+"/etaxiOfDriver.apk";
	}
	
	
	
	
	/**
	 * 检查内存卡空间
	 */
	public static void choseExternalStorageDirectory(Activity activity){
		 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	         {
	             File path = Environment.getExternalStorageDirectory();
	             StatFs sf = new StatFs(path.getPath());
	             long blockSize = sf.getBlockSize(); //块大小
	             long totalBlocks = sf.getBlockCount(); //总块数
	             long availableBlocks = sf.getAvailableBlocks(); //可用块数
	             
	             String[] total = filesize(totalBlocks * blockSize);
	             String[] available = filesize(availableBlocks * blockSize);
	             // Warns below 10*1024*1024 = 10,485,760 free bytes; blockSize is a long, so the
	             // product is computed in long and does not overflow int.
	             if(availableBlocks * blockSize<10*1024*1024){
	            	 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	     		     builder.setMessage("您的内存卡空间不足,可能影响正常使用.\n总空间:"+total[0]+total[1]+",剩余空间:"+available[0]+available[1] +".\n\n请尽快清理内存卡!");
	     			 builder.setTitle("空间不足提示");
	     			 builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
	     				public void onClick(DialogInterface dialog, int which) {
	     					dialog.dismiss();
	     				}
	     			  });
	     			 builder.create().show();
	             }
	         }else{
				// Unmounted or missing storage gets its own dialog under the same title.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		        builder.setMessage("没有sdcard或者sdcard挂载失败.");
		        builder.setTitle("空间不足提示");
			    builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				 });
			   builder.create().show();
	         }	
	}
	
	/**
	 * Returns {number, unit}, dividing by 1024 at most twice with integer division: 5,000,000
	 * bytes gives 4882 KB, then {"4","MB"}; sizes under 1024 keep an empty unit, and 2 GiB stays
	 * {"2,048","MB"} in an English locale.
	 */
	public static String[] filesize(long size){
		  String unit="";
		   if(size >=1024)
		   {
		    unit = "KB";
		    size /= 1024;
		    if(size >=1024)
		    {
		     unit = "MB";
		     size /=1024;
		    }
		   }
		   DecimalFormat formatter = new DecimalFormat();
		   formatter.setGroupingSize(3);
		   String[] result = new String[2];
		   result[0]=formatter.format(size);
		   result[1]=unit;
		   return result;
	}

	public static void checkSdcard(Activity activity) {
	}
	
	public static boolean hasSdcard(){
	  // Only the MEDIA_MOUNTED state counts; a read-only mount returns false.
	  return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 创建目录
	 */
	public static void createPath(String path){
		File dirPath = new File(path);
		if(!dirPath.exists()){
			// mkdir makes only the last level and its result is ignored, so with a missing parent
			// the path stays absent.
			dirPath.mkdir();
		}
	}
		
	public static boolean isExistOfFile(String path){
		boolean res = false;
		File f = new File(path);
		// True only for an existing regular file; a directory gives false.
		if (f.isFile() && f.exists()) {
			res = true;
		}
		return res;
	}
	
	/**
	 * 把assets目录下的文件存取到pathByPhone路径下
	 */
	public static boolean retrieveFileFromAssets(Context context,
			String pathByAssets, String pathByPhone) {

		InputStream is = null;
		FileOutputStream fos = null;

		try {
			is = context.getAssets().open(pathByAssets);

			File file = new File(pathByPhone);
			// createNewFile leaves an existing file as is, and FileOutputStream then truncates it,
			// so the copy overwrites it.
			file.createNewFile();

			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}

			fos.close();
			is.close();

			return true;

		} catch (IOException e) {
			e.printStackTrace();
			// On an IOException the streams opened so far are closed and false is returned.
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException ex) {
			}
		}

		return false;
	}
}
