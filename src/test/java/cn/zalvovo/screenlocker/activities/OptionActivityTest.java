/*
 * Checks that OptionActivity writes its settings through SharedPreferencesUtil. These are the news
 * switch flag and, for each of the up, left and down slots, the chosen app's package plus a
 * selected flag. A launcher app is installed first so that each slot dialog has an entry to pick.
 */
package cn.zalvovo.screenlocker.activities;

import static cn.zalvovo.screenlocker.TestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.utils.Constants;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options screen writes the news switch and the app of each slot. */
@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

    @Test
    public void setsTheNewsSwitchAndTheAppOfEachSlot() {
        Context context = RuntimeEnvironment.getApplication();
        // The slot dialogs below list this package's activity as com.example.app.Main.
        installApp("com.example.app", Intent.CATEGORY_LAUNCHER);
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        // One click turns the switch on from its unset state.
        activity.findViewById(R.id.news_switch).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean(context, Constants.IS_NEW_PUSH_LOCKED));

        int[] buttons = {R.id.up_app, R.id.left_app, R.id.down_app};
        // Row i holds the package key and the selected-flag key for buttons[i], so the two arrays
        // must stay in the same order.
        String[][] keys = {
            {Constants.ADD_UP_APP_PACKAGENAME, Constants.IS_APP_UP_SELECTED},
            {Constants.ADD_LEFT_APP_PACKAGENAME, Constants.IS_APP_LEFT_SELECTED},
            {Constants.ADD_DOWN_APP_PACKAGENAME, Constants.IS_DOWN_APP_SELECTED}};
        for (int i = 0; i < buttons.length; i++) {
            Button button = activity.findViewById(buttons[i]);
            button.performClick();
            // Each click opens a new dialog, so the latest one belongs to the button just clicked.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The entry is looked up by its text, so the test does not depend on where it sits in
            // the list.
            int app = Arrays.asList(shadowOf(dialog).getItems()).indexOf("com.example.app.Main");
            shadowOf(dialog).clickOnItem(app);
            assertEquals("com.example.app", SharedPreferencesUtil.getAppInfo(context, keys[i][0]));
            assertTrue(SharedPreferencesUtil.getBoolean(context, keys[i][1]));
            // The button then shows the chosen activity's name.
            assertEquals("com.example.app.Main", button.getText().toString());
        }
    }
}
