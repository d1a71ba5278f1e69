package cn.zalvovo.screenlocker.web;

import android.content.Context;

/**
 * Hears the answer of a ScreenLockerApi call on the main thread: onSucceed then onFinished, or
 * onError.
 */
public interface ObtainListener<T> {

	public void onSucceed(Context context, T result);

	public void onFinished(Context context, ResultCode code);

	public void onError(Context context, ResultCode code);
}
