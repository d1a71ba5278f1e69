/*
 * Shared key strings, such as those passed to SharedPreferencesUtil in the splash screen, plus one
 * action name. The string values are what gets stored, so changing a value loses data saved under
 * the old key. Misspelt values must stay as written.
 */
package cn.zalvovo.screenlocker.utils;

/**
 * 常量类
 * 
 *
 */
public class Constants {

	/** 首次安装 */
	public static final String IS_FIRST = "isfirst";
	/** 是否锁屏过 */
	public static final String IS_NEW_PUSH_LOCKED = "isnewspushlocked";
	/** 上下左右图片的标志符 */
	public static final String UP_APP_ICON = "upappicon";
	/**
	 * Icon key for the lower slot, parallel to the up key above.
	 */
	public static final String DOWN_APP_ICON = "downappicon";
	/**
	 * Icon key for the left slot; there is no right-slot counterpart here.
	 */
	public static final String LEFT_APP_ICON = "leftappicon";
	/** 上面的应用程序有没被点击过 */
	public static final String IS_APP_UP_SELECTED = "isappupseleted";
	/** 左面的应用程序有没被点击过 */
	public static final String IS_APP_LEFT_SELECTED = "isappletfseleted";
	/** 下面应用程序有没有被点击过 */
	public static final String IS_DOWN_APP_SELECTED = "isdownappseleted";
	/** 是否是系统锁屏 */
	public static final String IS_SELECT_LAUNCHER_ENABLE = "seleteluancher";
	/** homeButton界面的标志符 */
	public static final String HOME_CHECK = "homecheck";
	/** 添加上面应用程序的PackageName */
	public static final String ADD_UP_APP_PACKAGENAME = "upapppackagename";
	/** 添加左面应用程序的PackageName */
	public static final String ADD_LEFT_APP_PACKAGENAME = "leftapppackagename";
	/** 添加下面应用程序的PackageName */
	public static final String ADD_DOWN_APP_PACKAGENAME = "downapppackagename";
	
	/**获取图片*/
	public static final String Image_Url="imageUrl";
	/**获取轮播图的数量*/
	public static final String Image_Count="imagecount";
	/**获取新闻的offset值*/
	public static final String News_offset="news";
	/**图片内容的总个数*/
	public static final String Total_Count="totalcount";
	/**
	 * 关闭系统锁屏界面,Action
	 */
	public static final String OFF_SYSTEM_SCREENLOCKER = "OffSystemScreenLocker";
}
