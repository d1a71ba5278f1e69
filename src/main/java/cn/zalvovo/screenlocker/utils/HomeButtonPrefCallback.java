/*
 * Callback that receives the home-button selection state as a boolean.
 */
package cn.zalvovo.screenlocker.utils;

/**
 * OS Home键回调
 *
 */
public abstract class HomeButtonPrefCallback {

	public abstract void updatePref(boolean isSelect);
}
