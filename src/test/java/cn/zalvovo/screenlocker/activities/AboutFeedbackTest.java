/*
 * Drives the about and feedback activities under Robolectric and checks the analytics calls they
 * make. TCAgent writes each call to android.util.Log under the tag TCAgent, so ShadowLog can read
 * the calls back. The analytics helper turns those log lines into a list filtered by call prefix,
 * and the tests compare that list against the expected events.
 */
package cn.zalvovo.screenlocker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.zalvovo.screenlocker.R;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The about page and the feedback form, with their TCAgent calls. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    /**
     * Returns the message of every TCAgent log line that starts with the given prefix, in logging
     * order. The prefix "onEvent" matches both event overloads, because each one logs "onEvent "
     * first.
     */
    private static List<String> analytics(String call) {
        return ShadowLog.getLogsForTag("TCAgent").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(call)).collect(Collectors.toList());
    }

    @Test
    public void aboutPageClosesFromItsActionBarImage() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // setup() runs create, start and resume, so exactly one resume of AboutUsActivity should
        // be logged by this point.
        assertEquals(List.of("onResume AboutUsActivity"), analytics("onResume"));
        activity.findViewById(R.id.buttonbg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackNeedsBothFieldsThenSendsThemOnceAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tv_feedback_content)).setText("很好用");
        // Only the content field is filled, so the submit is refused with the empty-field toast
        // and no event is logged.
        activity.findViewById(R.id.bt_feedback_submit).performClick();
        assertEquals("内容或者联系方式不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(analytics("onEvent").isEmpty());

        ((EditText) activity.findViewById(R.id.tv_feedback_phonenum)).setText("13800000000");
        activity.findViewById(R.id.bt_feedback_submit).performClick();
        // The four-argument onEvent logs the id, the label and the map separated by spaces, so
        // this prefix matches only the feedback event. The map's toString supplies the key=value
        // pairs checked below.
        List<String> events = analytics("onEvent 反馈内容 联系方式 ");
        assertEquals(1, events.size());
        assertTrue(events.get(0).contains("反馈内容=很好用"));
        assertTrue(events.get(0).contains("联系方式=13800000000"));
        assertEquals("感谢您的反馈，我们收录您宝贵建议", ShadowToast.getTextOfLatestToast());

        // The activity closes after a delay. It is still open at 2900 ms and finishing once 100 ms
        // more have passed, so the delay is above 2900 ms and at most 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
