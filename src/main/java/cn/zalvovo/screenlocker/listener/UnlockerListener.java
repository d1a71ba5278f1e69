/*
 * Callback that receives the Ball picked when gesture input ends.
 */
package cn.zalvovo.screenlocker.listener;

import cn.zalvovo.screenlocker.bean.Ball;

public interface UnlockerListener {
	/**
	 * 手势输入密码完成后的选择
	 * 
	 * @param ball
	 */
	public void onChoose(Ball ball);
}
