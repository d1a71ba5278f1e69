package cn.zalvovo.screenlocker.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's home activity: the home key lands here and goes on to the launcher the user chose,
 * or asks for one first.
 */
public class Launcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launcherIntent = Utility.getSavedLauncherIntent(this);
        if (launcherIntent != null) {
            startActivity(launcherIntent);
            finish();
        } else {
            Utility.showPreferredLauncherDialog(this);
        }
    }
}
