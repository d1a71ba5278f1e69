/*
 * Runs VersionUpdate and ScreenLockerApi against the local test server started before each test,
 * and collects each callback as a string in heard. checkVersion clears heard, starts a check, and
 * waits until a callback arrives, so each call sees only its own result. Server version code 2
 * counts as an update against the installed code, but not once the installed code is raised to 2.
 */
package cn.zalvovo.screenlocker.utils;

import static cn.zalvovo.screenlocker.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import cn.zalvovo.screenlocker.TestSupport;
import cn.zalvovo.screenlocker.bean.NewsContent;
import cn.zalvovo.screenlocker.entity.VersionInfo;
import cn.zalvovo.screenlocker.listener.VersionUpdateListener;
import cn.zalvovo.screenlocker.web.ObtainListener;
import cn.zalvovo.screenlocker.web.ResultCode;
import cn.zalvovo.screenlocker.web.ScreenLockerApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The version check against the server, and a failed request of the server's API. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    private void checkVersion() throws InterruptedException {
        heard.clear();
        VersionUpdate.updateState(context, new VersionUpdateListener() {
            @Override
            public void onUpdate(VersionInfo versionInfo) {
                // Records both the name and the code so one string checks both fields.
                heard.add("update " + versionInfo.versionName + " " + versionInfo.versionCode);
            }

            @Override
            public void unUpdate() {
                heard.add("no update");
            }
        });
        // Callbacks arrive asynchronously, and the wait ends at the first one.
        idleUntil(() -> !heard.isEmpty());
    }

    @Test
    public void onlyANewerServerVersionIsAnUpdate() throws Exception {
        checkVersion();
        // The server offers version 1.1 with code 2. The installed package starts below that, so
        // this is reported as an update.
        assertEquals(List.of("update 1.1 2"), heard);

        // Raising the installed versionCode to 2 makes it equal to the server's code, which must
        // not count as an update.
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        checkVersion();
        assertEquals(List.of("no update"), heard);
    }

    @Test
    public void aFailedRequestReachesOnError() throws Exception {
        ScreenLockerApi.getNewsContent(context, new ObtainListener<NewsContent>() {
            @Override
            public void onSucceed(Context context, NewsContent result) {
                heard.add("succeed");
            }

            @Override
            public void onFinished(Context context, ResultCode code) {
                heard.add("finished");
            }

            @Override
            public void onError(Context context, ResultCode code) {
                heard.add("error " + code);
            }
        }, 99);
        idleUntil(() -> !heard.isEmpty());
        // Only onError runs, with NETWORK_ERROR. Neither onSucceed nor onFinished is heard before
        // the wait ends.
        assertEquals(List.of("error NETWORK_ERROR"), heard);
    }
}
