/*
 * Fetches the server's version info and compares its version code with the installed one from
 * CommonUtil.getVersion. The listener then gets onUpdate with the remote info when an update is
 * possible, and unUpdate otherwise.
 */
package cn.zalvovo.screenlocker.utils;

import android.content.Context;

import cn.zalvovo.screenlocker.entity.VersionInfo;
import cn.zalvovo.screenlocker.listener.VersionUpdateListener;
import cn.zalvovo.screenlocker.web.ObtainListener;
import cn.zalvovo.screenlocker.web.ResultCode;
import cn.zalvovo.screenlocker.web.ScreenLockerApi;

public class VersionUpdate {

    /**
     * 获取版本信息
     */
    public static void updateState(final Context context, final VersionUpdateListener updateListener) {
        // The local version is read once, before the request, and captured by the callback.
        final VersionInfo localVersion = CommonUtil.getVersion(context);
        ScreenLockerApi.versionUpdate(context, new ObtainListener<VersionInfo>() {

            @Override
            public void onSucceed(Context context, VersionInfo result) {
                // A null result calls neither listener method, and the failure and completion
                // callbacks do not reach the listener either.
                if (result != null) {
                    if (CommonUtil.checkVersionCodeUpdatable(localVersion.versionCode, result.versionCode)) {
                        // 更新
                        if (updateListener != null) {
                            updateListener.onUpdate(result);
                        }
                    } else {
                        // 无需更新
                        if (updateListener != null) {
                            updateListener.unUpdate();
                        }
                    }
                }
            }

            @Override
            public void onFinished(Context context, ResultCode resultCode) {

            }

            @Override
            public void onError(Context context, ResultCode resultCode) {

            }
        });

    }

}
