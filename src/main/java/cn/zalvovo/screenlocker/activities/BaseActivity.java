package cn.zalvovo.screenlocker.activities;

import android.app.Activity;

/**
 * The base of the lock-screen activities.
 */
public class BaseActivity extends Activity {
}
