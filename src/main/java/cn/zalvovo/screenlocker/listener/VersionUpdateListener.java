/*
 * Version callback pair: onUpdate receives a VersionInfo, while unUpdate takes no arguments.
 */
package cn.zalvovo.screenlocker.listener;

import cn.zalvovo.screenlocker.entity.VersionInfo;

public interface VersionUpdateListener {

    public void onUpdate(VersionInfo versionInfo);

    public void unUpdate();
}
