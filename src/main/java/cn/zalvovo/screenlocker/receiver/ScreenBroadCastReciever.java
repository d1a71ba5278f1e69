/*
 * Handles broadcasts for the locker. Boot completion starts ManagerService, and screen-off is
 * ignored. Any other action, such as the screen-on and finish actions ManagerService registers,
 * posts a runnable to the main thread that starts LockerMainActivity, but only while no call is in
 * progress. The telephony manager, handler and runnable are created on the first onReceive and
 * reused after that. A static flag reports true to the first isAfterOnCreate caller only.
 */
package cn.zalvovo.screenlocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import cn.zalvovo.screenlocker.activities.LockerMainActivity;
import cn.zalvovo.screenlocker.service.ManagerService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  开机启动,屏幕打开,屏幕关闭广播接收器
 *
 */
public class ScreenBroadCastReciever extends BroadcastReceiver {
    /**
     * 记录onCreate状态
     */
    private static AtomicBoolean sAfterOnCreate = new AtomicBoolean(true);
    /**
     * 电话管理器
     */
    private TelephonyManager mTelephoneManager;
    /**
     * 主线程handler
     */
    private Handler mHandler;

    /**
     * 初始化成员变量
     *
     * @param context
     */
    private void initMembers(Context context) {
        // Each member is built once per receiver instance from the application context, so later
        // broadcasts reuse it.
        if (mTelephoneManager == null) {
            mTelephoneManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (mHandler == null) {
            // Bound to the main looper, so the posted runnable always runs on the UI thread.
            mHandler = new Handler(context.getMainLooper());
        }
        if (mInitRunnable == null) {
            mInitRunnable = new LockerInitRunnable(context);
        }
    }

    /**
     * 启动锁屏
     */
    private LockerInitRunnable mInitRunnable;

    /**
     * 判断是否调用Oncereate
     */
    public static boolean isAfterOnCreate(){
        // getAndSet clears the flag in the same atomic step, so only one caller in the process
        // ever sees true, even across threads.
        return sAfterOnCreate.getAndSet(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        initMembers(context
                .getApplicationContext());
        /**
         * 开机启动ManagerService
         */
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Boot completion only starts the service; that service then registers this receiver
            // for screen events.
            context.startService(new Intent(context,ManagerService.class));
            /**
             * 屏幕关闭时不做处理
             */
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

            /*
			 * Start the locker only if no call is going on
			 */
        } else {
            // Ringing or off-hook states skip the locker; only CALL_STATE_IDLE lets it start.
            if (mTelephoneManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                // Posting at the front of the queue runs the launch before any other pending
                // main-thread messages.
                mHandler.postAtFrontOfQueue(mInitRunnable);
            }
        }
    }

    /**
     * 启动锁屏Activity
     */
    private static class LockerInitRunnable implements Runnable {

        private Context mContext;

        private LockerInitRunnable(Context context) {
            this.mContext = context;
        }

        @Override

        public void run() {
            Intent intent = new Intent();

            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from an application
            // context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("origin", "NA");
            intent.setClass(mContext, LockerMainActivity.class);

            mContext.startActivity(intent);
        }
    }

}
