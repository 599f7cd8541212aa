/*
 * On start, this stores the application context in a static field and in AppContext. It then reads
 * the name of the current process. Only when that name equals the fixed literal does it do the
 * rest: text sizes scaled to the screen and screen-width fractions are stored in static fields of
 * ApiHelper, the server time is synced, and the analytics, feedback, sharing and SMS libraries are
 * set up. After that it starts automatic login and, if external storage is mounted, sets up the
 * camera library and starts AssertService. Any other process of the app gets only the stored
 * context.
 */
package smc.ng;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.a.a.b_2;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.yixia.camera.VCamera;

import smc.ng.activity.camera.service.AssertService;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;

public class MyApplication extends com.ng.MyApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        appContext = context;
        // This is set before the process check, so every process has it; AppDatabase.getInstance
        // builds its helper from this context.
        AppContext.setContext(appContext);
        String processName = getProcessName(appContext);
        if("smc.ng.xintv.a".equals(processName)){

            ApiHelper.textSizeLarge = ApiHelper.screenRelativeSize(this,0.0483f);
            ApiHelper.textSizeSp = ApiHelper.screenRelativeSize(this,0.0455f);
            ApiHelper.textSizeMediumLarge = ApiHelper.screenRelativeSize(this,0.0430f);
            ApiHelper.dialogTextSize = ApiHelper.screenRelativeSize(this,0.0403f);
            ApiHelper.textSizeMedium = ApiHelper.screenRelativeSize(this,0.0375f);
            ApiHelper.textSizeMediumSmall = ApiHelper.screenRelativeSize(this,0.0352f);
            ApiHelper.textSizeSmall = ApiHelper.screenRelativeSize(this,0.0323f);
            ApiHelper.textSizeXSmall = ApiHelper.screenRelativeSize(this,0.0297f);
            ApiHelper.textSizeXXSmall = ApiHelper.screenRelativeSize(this,0.0270f);
            int screenWidth = ApiHelper.getScreenWidth(appContext);
            // Integer division, so a screen 1080 wide gives 540 and 216, and any remainder is
            // dropped.
            ApiHelper.halfScreenWidth = screenWidth / 2;
            ApiHelper.fifthScreenWidth = screenWidth / 5;

            ApiHelper.syncServerTime();
            /**
             * 集成统计
             */
            b_2.a(this, b_2.a_2.E_UM_NORMAL);
            b_2.b(true);

            /**
             * 客户反馈 初始化feedback SDK
             */
            FeedbackAPI.init(this,
                    "YOUR_FEEDBACK_APP_KEY");

            /**
             * 分享
             */
            ShareSDK.initSDK(this);

            /**
             * 短信验证
             */
            SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

            /**
             * 自动登录
             */
            AccountManager.getInstance().autoLogin(appContext);



            // Camera setup needs external storage, since the video cache path is placed there.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // With a package name p, the path becomes <storage
                // root>/android/data/p/cache/camera/.
                VCamera.setVideoCachePath(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/android/data/"
                        + getPackageName()
                        + "/cache/camera/");
                // 开启log输出
                VCamera.setDebugMode(true);
                // 初始化拍摄SDK
                VCamera.initialize(this, 600);
                startService(new Intent(this, AssertService.class));
            }
        }
    }

    /**
     * 当前运行进程的进程名
     */
    public static String getProcessName(Context context) {
        // Finds the entry for this process id in the list of running processes and returns its
        // name; if no entry matches, the result is null.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo :
                am.getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == pid) {
                processName = runningAppProcessInfo.processName;
                return processName;
            }
        }
        return processName;
    }



    private static Context appContext;







}
