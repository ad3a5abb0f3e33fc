/*
 * Captures the current activity's window as a bitmap, keeps a base64 copy, saves it as a PNG under
 * external storage and remembers its path in url; SharePhoto then offers that file to other apps
 * through a chooser, and shareMsg shares plain text. GetandSaveCurrentImage must run first for
 * SharePhoto to send the screenshot; otherwise it attaches the storage root.
 */
package com.raltenia.kangbao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.pribefen.yby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class Screenshotstoshare {
	private Activity context = null;
	private Bitmap Bmp;
	private String url;
	private String base64_avatar;
	public Screenshotstoshare(Activity context) {
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public String getBase64_avatar() {
		return base64_avatar;
	}

	public void setBase64_avatar(String base64_avatar) {
		this.base64_avatar = base64_avatar;
	}
	/*************************************截取当前界面的图片并且保存物理路径，为SharePhoto做准备*********************************************/
	public boolean GetandSaveCurrentImage(){
		 //构建Bitmap
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        // This blank screen-sized bitmap is replaced two lines below by the decor view's drawing
        // cache.
        Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
        //获取屏幕
        View decorview = context.getWindow().getDecorView();
        // The drawing cache must be enabled for getDrawingCache to return a bitmap of the window.
        decorview.setDrawingCacheEnabled(true);  
        Bmp = decorview.getDrawingCache();  
        base64_avatar=BitmapUtil.bitmap2base64(Bmp, 100);
		// The reference check holds because getSDCardPath returns the literal "", the same
		// interned object; a match means external storage is not mounted.
		if(getSDCardPath()=="") {
			return false;
		}else{
			String SavePath = getSDCardPath()+"/Yby/ScreenImages";
			// Milliseconds since the epoch name the file, e.g. 1000 gives "1000.png", so each
			// capture gets a new file.
			String Screen_1=Calendar.getInstance().getTimeInMillis()+"";
			//保存Bitmap
			try {
				File path = new File(SavePath);
				url=SavePath+"/"+Screen_1+".png";
				File file = new File(url);
				if(!path.exists()) {
					// Creates the whole /Yby/ScreenImages chain under the storage root if any part
					// is missing.
					path.mkdirs();
				}
				if(!file.exists()) {
					file.createNewFile();
				}
                FileOutputStream fos = null;        
                fos = new FileOutputStream(file);
                if (null != fos) 
                {
                	// PNG is lossless, so the quality value 90 is ignored.
                	Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                	fos.flush();
                	fos.close();  
                }
			}catch (Exception e) {
				// Any I/O failure returns false, while url already holds the intended path.
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	/*************************************获取Bitmap*********************************************/
	public Bitmap getBmp() {
		return Bmp;
	}
	/*************************************设置本类Bitmap*********************************************/
	public void setBmp(Bitmap bmp) {
		Bmp = bmp;
	}
	/*************************************获取SD卡路径*********************************************/
	private String getSDCardPath() {
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在

		return sdcardExist ? Environment.getExternalStorageDirectory()
				.toString() : "";
	}
	/*************************************分享图片，参数为内容分享图片主题*********************************************/
	public void SharePhoto(String text){
		final Intent shareIntent = new Intent(   Intent.ACTION_SEND);   
		File file;
		// With no screenshot path, the storage root directory itself is attached.
		if(url!=null&&url!=""){
			file=new File(url);
		}else{
			file=new File(getSDCardPath());   
		}
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); 
		shareIntent.setType("image/jpeg");    
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));   
		shareIntent.putExtra(   
		Intent.EXTRA_TEXT, text);    
		shareIntent.putExtra("Kdescription", text);   
		// Grants the receiving app read access to the attached URI and starts the chooser in a new
		// task.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION); //新任务启动并添加对URI的临时权限   
		context.startActivity(Intent.createChooser(shareIntent, context.getTitle()));   
	}
	/*************************************分享消息，参数为消息主题、内容以及图片路径*********************************************/
	@SuppressLint("InlinedApi") public void shareMsg(String msgTitle, String msgText, String imgPath) {

	    Intent intent=new Intent(Intent.ACTION_SEND);

	    // Only the app name as subject and msgText as body are sent, as plain text.
	    intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));   
	    intent.putExtra(Intent.EXTRA_TEXT, msgText);

	    intent.setType("text/plain"); // 纯文本

	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    context.startActivity(Intent.createChooser(intent, context.getTitle()));   

	}



}
