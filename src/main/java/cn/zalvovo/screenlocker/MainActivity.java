/*
 * Activity that only runs the base onCreate and sets no layout.
 */
package cn.zalvovo.screenlocker;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
