package com.galroto;

import android.app.Application;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.galroto.bean.UserInfo;
import com.galroto.util.Data2Server;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.util.RetStatus;

public class MyApplication  extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
		// With a 30000 ms session window, coming back within 30 s continues the same analytics
		// session.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setSessionContinueMillis(30000);
		// UserInfo is initialised here first, so its ID can be read by the log line and by later
		// code.
		UserInfo.initUserInfo(getApplicationContext());
		Log.d("testme",String.format("MyApplication id=%s",UserInfo.getID()));
		
		//初始化与服务器交互中,Json返回码等的中文表示
		Data2Server.initParamsMap();
		RetStatus.initParamsMap();
		
		// Downloads use 3 threads at priority NORM_PRIORITY - 2 (5 - 2 = 3). LIFO order serves the
		// newest requests first. The connect timeout is 5 s and the read timeout is 30 s.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		     .threadPriority(Thread.NORM_PRIORITY - 2)  
             .diskCacheFileNameGenerator(new Md5FileNameGenerator()) //Имя файла кэша  
		     .tasksProcessingOrder(QueueProcessingType.LIFO) //后进先出，新发的消息可以优先下载
		     .defaultDisplayImageOptions(DisplayImageOptionsMgr.getDefaultOptions()) // 设置缺省的Options
			 .threadPoolSize(3)
		     .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
		     .build();
		L.writeLogs(false);
		// init() must run before any ImageLoader.getInstance() use, such as the cache clearing in
		// MainActivity.onDestroy.
		ImageLoader.getInstance().init(config); 
	}
}
