/*
 * Application singleton that stores itself in static fields on creation, sets up the global image
 * loader, and holds state shared across screens. This state includes a list of open activities
 * that exit() finishes together, a page index, in-memory form data and a download-login flag.
 * Through CacheUtils it also keeps a login id and two newest-first history strings capped at 20
 * entries. Each history setter then records its storage key once in a delimiter-joined list of
 * keys to clear later. The static getters return whatever onCreate has stored.
 */
package com.drasaza.chezhibaodian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.MyLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private static Thread mMainThread;//主线程
	private static Handler mMainThreadHandler;//主线程里的主消息队列
	private static int mMainThreadId;//主线程id
	private static MyApplication mContext;//上下文
	public static Context applicationContext;
	/**
	 * Stays null until onCreate runs, so addActivity and exit do nothing before then.
	 */
	private static List<Activity> activitys = null;  
	/**
	 * 设置程序在哪个页面
	 **/
	private static  int mFragmentNum = 0;
	private String substring;
	private String allUrl = null;
	private boolean flage = true;
	long MYJKILU = 1;
	boolean isDownLogin ;
	public HashMap<String, String> Part2Step1Data;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		activitys = new LinkedList<Activity>();
		applicationContext = this;
		// Initialising here, at process start, means the shared ImageLoader is configured before
		// any activity asks for it.
		initImageLoader(getApplicationContext());
	}

	// 初始化ImageLoader
	public static void initImageLoader(Context context) {
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), only one size of each image
		// is kept in memory, disk cache files are named by MD5, and the newest queued task runs
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public static MyApplication getApplication() {
		return mContext;
	}

	public static MyApplication getInstance() {
		return mContext;
	}
	public static Handler getMainHandler() {
		return mMainThreadHandler;
	}
	public static Thread getMainThread() {
		return mMainThread;
	}
	public static int getMainThreadId() {
		return mMainThreadId;
	}
	public static int getmFragmentNum() {
		return mFragmentNum;
	}
	
	public static void setmFragmentNum(int mFragmentNum) {
		MyApplication.mFragmentNum = mFragmentNum;
	}

	/**
	 * Duplicates are skipped via contains, so each activity instance is held at most once.
	 */
	public void addActivity(Activity activity) {  
		if (activitys != null) {  
			if (activitys != null && activitys.size() > 0) {  
				if (!activitys.contains(activity)) {  
					activitys.add(activity);  
				}  
			} else {  
				activitys.add(activity);  
			}  
		}  
	}  

	/**
	 * Sleeps 500 ms on the calling thread, then finishes every tracked activity.
	 */
	public void exit(Context context) {  
		MyLog.e("LP", "推出啦。。");
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (activitys != null && activitys.size() > 0) {  
			for (Activity activity : activitys) {  
				if (activity != null) {  
					activity.finish();  
				}  
			}  
			// Clearing drops the references, so finished activities are not kept alive by this
			// list.
			activitys.clear();// 退出后不再引用这些页面
		}  
	}  
	public void setPart2Step1Data(HashMap<String, String> map) {
		this.Part2Step1Data = map;
	
	}
	public HashMap<String, String> getPart2Step1Data() {
		return Part2Step1Data;
		
	}
	/**
	 * 登陆设置
	 */
	public void login(String loginUrl, String userid) {
		// Only the user id is stored, under "isLogain"; getLogin returns null until this has been
		// called.
		CacheUtils.putString(mContext, "isLogain", userid);

	}
	public String getLogin() {
		return CacheUtils.getString(mContext, "isLogain", null);

	}
	public void setDownLogin(boolean b) {
		this.isDownLogin = b;
		
	}
	public boolean getDownLogin() {
		return isDownLogin;
		
	}
	/**
	 * Keeps a "CLEAR12CACHE"-joined list of keys in preference "ClearCache" and appends mUrl only
	 * if no part equals it. For example, stored "A" with mUrl "B" becomes "ACLEAR12CACHEB", and a
	 * second call with "B" changes nothing.
	 */
	public void setClearCache(String mUrl){
		String cache = CacheUtils.getString(this, "ClearCache", null);
		if(!TextUtils.isEmpty(cache)){
			String []  split = cache.split("CLEAR12CACHE");
			for (int x = 0; x < split.length; x++) {
				if(mUrl.equals(split[x])){
					flage = false;
				}
			}
			if(flage){
				allUrl = cache+"CLEAR12CACHE"+mUrl;
				CacheUtils.putString(this, "ClearCache", allUrl);
				allUrl = null;
			}
			// The flag is an instance field, so it is reset here or the next call would never
			// append.
			flage = true;
		} else{
			CacheUtils.putString(this, "ClearCache", mUrl);
		}
	}
	/**
	 * Prepends the new entry to a "MYJKILU"-joined history, so the newest entry comes first, and
	 * caps it at 20 entries. When the split gives exactly 20 parts, the oldest part is removed
	 * before the new one is added.
	 */
	public void setJilu(String parseItemdata) {
		String myJilu = CacheUtils.getString(this,"MYJKILU", null);
		String newMyjilu;
		// 如果记录不等于null就会有一下的操作
		if (!TextUtils.isEmpty(myJilu)) {
			String []  split = myJilu.split("MYJKILU");
			if(split.length == 20){
				String string = split[19];
				int chang = string.length();
				// Drops the last part plus the 7-character delimiter before it. For example,
				// "xMYJKILUab" with last part "ab" keeps the first 10-2-7=1 character, "x".
				substring = myJilu.substring(0, myJilu.length()-chang-7);
				
				newMyjilu = parseItemdata+"MYJKILU"+substring;
				CacheUtils.putString(this, "MYJKILU", newMyjilu);
			}else{
				newMyjilu = parseItemdata+"MYJKILU"+myJilu;
				CacheUtils.putString(this, "MYJKILU", newMyjilu);
			}
		}else{
			newMyjilu = parseItemdata;
			CacheUtils.putString(this, "MYJKILU", newMyjilu);
		}
		// Registers this history's key in the ClearCache list.
		setClearCache("MYJKILU");
	}
	// 添加到搜索的历史记录
	public void setSearchJilu(String searchJiludata, String type) {
		String mySearchJilu = CacheUtils.getString(this,"mysearchjilu", null);
		String newSearchMyjilu;
		// 如果记录不等于null就会有一下的操作
		if (!TextUtils.isEmpty(mySearchJilu)) {
			String []  split = mySearchJilu.split("mysearchjilu");
			if(split.length == 20){
				String string = split[19];
				int chang = string.length();
				// Same trimming as setJilu, with 12 being the length of the "mysearchjilu"
				// delimiter.
				substring = mySearchJilu.substring(0, mySearchJilu.length()-chang-12);
				newSearchMyjilu = searchJiludata+"mysearchjilu"+substring;
				CacheUtils.putString(this, "mysearchjilu", newSearchMyjilu);
			}else{
				newSearchMyjilu = searchJiludata+"mysearchjilu"+mySearchJilu;
				CacheUtils.putString(this, "mysearchjilu", newSearchMyjilu);
			}
		}else{
			newSearchMyjilu = searchJiludata;
			CacheUtils.putString(this, "mysearchjilu", newSearchMyjilu);

		}
		setClearShousuo("mysearchjilu");
	}
	// 记录需要清除的搜索缓存键
	public void setClearShousuo(String mUrl){
			// Mirrors setClearCache but writes to "ClearShousuo" and keeps its flag in a local
			// variable, so no reset is needed afterwards.
			boolean mflage = true;
			String mallUrl;
		String cache = CacheUtils.getString(this, "ClearShousuo", null);
		if(!TextUtils.isEmpty(cache)){
			String []  split = cache.split("CLEAR12CACHE");
			for (int x = 0; x < split.length; x++) {
				if(mUrl.equals(split[x])){
					mflage = false;
				}
			}
			if(mflage){
				mallUrl = cache+"CLEAR12CACHE"+mUrl;
				CacheUtils.putString(this, "ClearShousuo", mallUrl);
			}
		} else	{
			CacheUtils.putString(this, "ClearShousuo", mUrl);
		}
			
	}
}
