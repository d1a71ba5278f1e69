package cn.zalvovo.screenlocker.web;

/**
 * How a ScreenLockerApi call ended.
 */
public enum ResultCode {
	SUCCESS,
	/** No answer, or not HTTP 200. */
	NETWORK_ERROR,
	/** The answer could not be read into the beans. */
	DATA_ERROR
}
