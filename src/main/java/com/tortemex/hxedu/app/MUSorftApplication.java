/*
 * Application-wide setup and helpers. onCreate first publishes the singleton, then sets up the
 * xUtils bitmap loader, debug logging, the avatar folder, the image manager and the network
 * manager, and finally keeps the activity stack object that exit() uses. The network base URL is
 * taken from the "hxedu.baseUrl" system property when it is set, and from ConstantUrl.BASE
 * otherwise. clearPref resets the stored login, so screens that test for token "-1" show their
 * login button. getAppVersion and getIMEI return identity values and fall back to defaults when
 * lookups fail.
 */
package com.tortemex.hxedu.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.tortemex.hxedu.R;
import com.tortemex.hxedu.constant.ConstantString;
import com.tortemex.hxedu.constant.ConstantUrl;
import com.tortemex.hxedu.ui.ActLogin;
import com.tortemex.hxedu.utils.ActivityManager;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.manager.IFImageManager;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.util.MUFileUtil;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.Random;

public class MUSorftApplication extends Application {
    /**
     * Filled at the end of onCreate and null before that, so calling exit() earlier would throw a
     * NullPointerException.
     */
    private ActivityManager activityManager = null;

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    /**
     * Set as the first step of onCreate, so getInstance returns null only before the application
     * has been created.
     */
    private static MUSorftApplication instance;
    public BitmapUtils bitmapUtils;

    /**
     * Computed when the object is constructed, from the external storage root: a root of /sdcard
     * gives /sdcard/hexiedu/.
     */
    public String headIconPath = Environment.getExternalStorageDirectory().getPath()
            + "/hexiedu/";

    public static MUSorftApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        ConstantString.APP_NAME = getResources().getString(R.string.app_name);
        bitmapUtils = new BitmapUtils(this);
        // 加载图片的初始化图片(未加载完成图片)
        bitmapUtils.configDefaultLoadingImage(R.mipmap.plugin_camera_no_pictures);

        // 加载图片失败的初始化图片
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.plugin_camera_no_pictures);

        MULog.setDEBUG(false);

        File headIconFile = new File(headIconPath);
        if (!headIconFile.exists()) {
            headIconFile.mkdirs();
        }

        // imagemanager
        IFImageManager imageManager = new IFImageManager();
        imageManager.initDefault(getApplicationContext());

        // networkmanager
        IFNetworkManager.init(System.getProperty("hxedu.baseUrl", ConstantUrl.BASE));
        IFNetworkManager.loginClass = ActLogin.class;
        IFNetworkManager.setTimeout(60000);
        MUFileUtil.makeDir(headIconPath);
        activityManager = ActivityManager.getActivityManager();

    }

    /**
     * Logs out locally by dropping the saved username and password and writing token "-1", the
     * value that ActDetail and ActEdu read as logged out.
     */
    public void clearPref() {
        ActionCommon.removePreference(getApplicationContext(),
                "USERNAME");
        ActionCommon.removePreference(getApplicationContext(),
                "USERPWD");
        ActionCommon.writePreference(getApplicationContext(), "token", "-1");

    }

    /**
     * 获取版本号
     * **/
    public String getAppVersion() {
        // Returns the installed versionName, or "1.0" when the name is null or empty or the
        // package lookup throws.
        String versionName = "1.0";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            if (pi.versionName == null || pi.versionName.length() <= 0)
                versionName = "1.0";
            else
                versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Returns the lowercased telephony device ID with "_iwindreporter" appended and saves it under
     * EMULATOR_DEVICE_ID; an all-zero reported ID is first replaced by "emu" plus a random number
     * below 10^12. If anything in the try throws, for example because the ID is null, the saved
     * value is returned. When nothing is saved, a new "emu" plus a random long is saved and
     * returned instead; that long may be negative, giving "emu-…", and this value has no suffix.
     */
    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        try {
            deviceId = telephonyManager.getDeviceId().toLowerCase();
            if (deviceId.equals("000000000000000")) {
                deviceId = "emu" + (long) (Math.random() * 1000000000000L);
            }
            deviceId += "_iwindreporter";
            MULog.i("deviceid", "deviceId=" + deviceId);
            ActionCommon.writePreference(this, "EMULATOR_DEVICE_ID", deviceId);
        } catch (Exception e) {
            deviceId = ActionCommon.readPreference(this, "EMULATOR_DEVICE_ID", "");
            if (deviceId.equals("")) {
                deviceId = "emu" + new Random(System.currentTimeMillis()).nextLong();
                MULog.i("deviceid", "Exception not contains deviceId=" + deviceId);
                ActionCommon.writePreference(this, "EMULATOR_DEVICE_ID", deviceId);
            }
        }

        return deviceId;
    }

    /**
     * 退出程序
     */
    public void exit() {

        activityManager.popAllActivity();

    }
}
