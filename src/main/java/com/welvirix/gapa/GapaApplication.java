/*
 * Runs when the Android application is created: it stores the application context, opens the
 * private global preferences file and measures the screen. Other code reads these through the
 * static getters and public static fields. The measurements fit the largest 16:9 area on the
 * screen and scale it against a 2560*1440 design, so fixed design sizes can be multiplied by
 * widthRate and heightRate. The getters and fields hold their defaults (null or zero) until
 * onCreate has finished.
 */
package com.welvirix.gapa;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 标注一下关于适配的计算
 * 本app采用1440*2560来进行标准设计
 *
 *  控件宽度 = 设计的宽度 * widthRate
 *
 *  控件高度 = 设计的高度 * heightRate
 *
 *  其中
 *  widthRate = finalWidth/2560 ：宽度率
 *  heightRate = finalHeight/1440 ：高度率
 *
 */

public class GapaApplication extends Application {

    /** 全局偏好文件名 */
    private static final String GLOBAL_PREFERENCES = "GapaGlobalPreferences";

    /** 应用上下文 */
    private static Context context;
    private static SharedPreferences sSharedPreferences;

    /*** debug tag */
    private final String TAG = "MyApplication";

    /** 按16：9 计算得到的可用宽度 */
    public static int finalWidth;

    public static float widthPx;  //屏幕长边的五分之一（px）

    /** 按16：9 计算得到的可用高度 */
    public static int finalHeight;

    public static float heightPx;  //可用高度px

    /** 高度比率 finalHeight/1440 */
    public static double heightRate;

    /** 宽度比率 finalWidth/2560 */
    public static double widthRate;

    /** 状态栏高度 */
    private int statusBarHeight;

    /** 导航栏高度 */
    private int navigationBarHeight;


    @Override
    public void onCreate() {
        // The base class must be created first, before the context is read here.
        super.onCreate();

        //上下文传入
        context = getApplicationContext();
        //偏好打开
        sSharedPreferences = context.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE);

        //初始化屏幕信息
        getScreenInformation();
    }

    /**
     * 获取屏幕信息
     */
    private void getScreenInformation() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        //一个物理英寸内的像素点
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        //1英寸的像素点
        float densitydpi = dm.densityDpi;

        //1dp的长度=多少px
        float dp = dm.density;

        //屏幕横向纵向分辨率
        float width = dm.widthPixels;
        float height = dm.heightPixels;

        //保证width为长边
        if(width<height){
            float temp = width;
            width = height;
            height = temp;
        }

        Log.w(TAG, "density is " + dp);
        Log.w(TAG, "densitydpi is " + densitydpi);
        Log.w(TAG, "xdpi is " + xdpi);
        Log.w(TAG, "ydpi is " +ydpi);
        Log.w(TAG, "屏幕分辨率： " + width+ " * "+ height);
        Log.w(TAG, "屏幕dp： " + (width/dp) + " * " + (height/dp));

        widthPx = width / 5;

        //状态栏与导航栏高度
        statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        navigationBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android"));
        Log.w(TAG, "navigation_bar_height： " + navigationBarHeight);

        // The available height is the short side minus the status bar. For 1920*1080 with a 63 px
        // bar this gives 1017, and 1920/1017 is about 1.89, which is above 16:9, so the value is
        // kept.
        heightPx = height-statusBarHeight;

        //比例不超过16：9时按16：9计算高度
        if(width / heightPx <= 16.0 / 9.0){
            // For 1600*1200 with a 50 px bar, 1600/1150 is about 1.39, so heightPx becomes
            // 1600*9/16 = 900.
            heightPx = width*9/16 ;
        }

        // Fits the largest 16:9 area inside the screen. For a 2340*1080 screen, widthAtFullHeight
        // is 1920, which is not more than 2340, so finalWidth is 1920, finalHeight is 1080 and both
        // rates are 0.75. For a 1600*1200 screen, widthAtFullHeight is 2133, so finalHeight is 900
        // and finalWidth is 1600.
        float widthAtFullHeight = height*16/9;
        if(widthAtFullHeight>width) {
            finalHeight = (int) (width*9/16);
            finalWidth = (int) width;

            // Both rates compare the fitted area with the 2560*1440 design size.
            heightRate = (double) finalHeight / 1440;
            widthRate = (double) finalWidth / 2560;

        }else {
            finalWidth = (int) widthAtFullHeight;
            finalHeight = (int) height;

            heightRate = (double) finalHeight / 1440;
            widthRate = (double) finalWidth / 2560;
        }
    }

    /** 版本信息 */
    public static String getAppVersionName() {
        // This returns an empty string when the version name is null or empty, or when any
        // exception occurs. That includes being called before onCreate has set the context, since
        // the null context fails inside the try block.
        String versionName="";
        try {
            // ---get the package info---
            PackageManager pm=context.getPackageManager();
            PackageInfo pi=pm.getPackageInfo(context.getPackageName(), 0);
            versionName=pi.versionName;
            int versioncode=pi.versionCode;
            if(versionName == null || versionName.length() <= 0) {
                return "";
            }
            return versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Returns null until onCreate has opened the preferences.
     */
    public static SharedPreferences getPreferences() {
        return sSharedPreferences;
    }

}
