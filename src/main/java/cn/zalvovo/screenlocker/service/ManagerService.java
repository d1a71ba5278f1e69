/*
 * Keeps the custom locker active while running. onCreate publishes the static instance, registers
 * ScreenBroadCastReciever for screen-off, screen-on and a finish action, and takes a KeyguardLock
 * to turn the system keyguard off. onDestroy undoes these steps and re-enables the keyguard unless
 * reenableKeyguardOnDestroy(false) was called first. getInstance and isRunning read the static
 * instance, which is null outside that lifetime.
 */
package cn.zalvovo.screenlocker.service;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.zalvovo.screenlocker.Application;
import cn.zalvovo.screenlocker.receiver.ScreenBroadCastReciever;

public class ManagerService extends Service {
    /**
     * 系统锁屏锁
     */
    private KeyguardLock mLock;
    /**
     * 接收屏幕广播,启动锁屏页面
     */
    private ScreenBroadCastReciever mReciever;
    /**
     * 销毁时是否恢复系统锁屏
     */
    private boolean mReenableKeyguardOnDestroy;
    /**
     * 服务
     */
    private static ManagerService instance = null;

    public static ManagerService getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * Builds a KeyguardLock from the given context's KeyguardManager. The caller owns the lock and
     * must re-enable it when done.
     */
    public KeyguardLock newLock(Context context) {
        KeyguardManager keyguardmanager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardLock keyguardlock = keyguardmanager
                .newKeyguardLock("Celltick");
        // Re-enables first, then disables only when isLockSecured reports false.
        keyguardlock.reenableKeyguard();

        if (!Application.isLockSecured(context, false)) {
            keyguardlock.disableKeyguard();
        }
        return keyguardlock;
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        // Binding is refused; the service is only started, for example from the boot broadcast.
        return null;
    }

    @Override
    public void onCreate() {
        instance = this;
        // Defaults to true, so the system keyguard comes back on destroy unless a caller opts out.
        mReenableKeyguardOnDestroy = true;
        /**
         * 注册广播接收器
         */
        mReciever = new ScreenBroadCastReciever();
        IntentFilter intentfilter = new IntentFilter(
                Intent.ACTION_SCREEN_OFF);
        intentfilter.addAction("com.celltick.lockscreen.locker_finish");
        intentfilter.addAction(Intent.ACTION_SCREEN_ON);
        // Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
        // broadcasts.
        intentfilter.setPriority(1000);
        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // registration happens here and not in the manifest.
        registerReceiver(mReciever, intentfilter);
        mLock = newLock(this);

        // Disables the keyguard whatever newLock decided, so the system lock is always off while
        // the service runs.
        mLock.disableKeyguard();

    }

    @Override
    public void onDestroy() {
        instance = null;
        unregisterReceiver(mReciever);
        // The null check covers a destroy that follows a failed onCreate, before the lock was
        // assigned.
        if (mLock != null) {
            if (mReenableKeyguardOnDestroy) {
                mLock.reenableKeyguard();
            }
        }
        super.onDestroy();
    }

    /**
     * 设置销毁时是否恢复系统锁屏
     *
     * @param flag
     */
    public void reenableKeyguardOnDestroy(boolean flag) {
        // The flag is read only in onDestroy, so it must be set before the service stops.
        mReenableKeyguardOnDestroy = flag;
    }

}
