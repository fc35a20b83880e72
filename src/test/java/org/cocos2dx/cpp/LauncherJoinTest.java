/*
 * Robolectric tests start CopyOfAppActivity with join extras against a TbSite built fresh for each
 * test, and check what the launcher does next. launch() builds the intent and sets up the
 * activity, and next() polls the main looper until the launcher starts a screen or shows a toast.
 * The join tests then build ConfWithDataActivity from the returned intent and let its looper run
 * for 100 ms. They inspect the app's ConfApi or the shown views, and end with exitConf() before
 * tearing down the controller.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfApi;
import com.dorraria.conf.ghw.GHWConfTest;
import com.dorraria.conf.struct.TbJoinConfInfo;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tbsite.TbSite;

/** The launcher started with the join values joins through the web service. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJoinTest {
    private TbSite site;

    @Before
    public void startSite() throws Exception {
        site = TbSite.start(0, new File("stubs/site/site.xml"), System.out);
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /** Starts the launcher and waits until it opens a screen or shows a toast. */
    private Intent launch(String szConfId, String szConfPwd, int nConfType) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyOfAppActivity.class)
                .putExtra("sitename", site.getName()).putExtra("conf_id", szConfId)
                .putExtra("confpass", szConfPwd).putExtra("nickname", "Bob").putExtra("conf_type", nConfType)
                .putExtra("conf_time_total", 600000L);
        // setup() runs create, start and resume, but the web call answers later, so next() has to
        // wait for it.
        return next(Robolectric.buildActivity(CopyOfAppActivity.class, intent).setup().get());
    }

    /** Waits for the launcher's web call: the screen it opens, or null once it shows a toast. */
    static Intent next(CopyOfAppActivity launcher) throws InterruptedException {
        Intent next = null;
        // At most 1500 rounds of 10 ms, about 15 s. The loop stops early on a started activity or
        // on any toast, and returns null in the toast case.
        for (int i = 0; i < 1500 && next == null && ShadowToast.getLatestToast() == null; i++) {
            // The sleep gives work off the main thread time to finish, and idle() then runs what
            // it posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Null until the launcher starts an activity; the call takes that intent off the
            // shadow's queue.
            next = shadowOf(launcher).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void startAndJoin() throws Exception {
        Intent next = launch("100300", "", 1);
        assertEquals(ConfWithDataActivity.class.getName(), next.getComponent().getClassName());
        TbJoinConfInfo info = next.getParcelableExtra("join_conf_info");
        assertEquals("100300", info.meetingId);

        ActivityController<ConfWithDataActivity> controller = Robolectric.buildActivity(ConfWithDataActivity.class, next).setup();
        ConfWithDataActivity conf = controller.get();
        // Advances the looper clock by 100 ms, so work the screen posts with a delay inside that
        // window runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ConfApi confApi = TbConfClientGlobalApp.getInstance().getConfApi();
        assertTrue(confApi.getConfNotificationListener() instanceof TBConfNotificationListener);
        // userSequenceId is a string in the join info, so it is parsed to a short to compare with
        // the uid.
        assertEquals(Short.parseShort(info.userSequenceId), confApi.getConfUsersEvent().getSelfUserInfo().uid);
        // The self user is the same object the uid lookup returns, not a separate copy of it.
        assertSame(confApi.getConfUsersEvent().getSelfUserInfo(),
                confApi.getConfUsersEvent().getConfUserInfoByUid(Short.parseShort(info.userSequenceId)));
        // Exit is run and its posted work drained before the lifecycle teardown.
        conf.exitConf();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /** A GHW lesson (type 3) of 10 minutes counts down from 10:00. */
    @Test
    public void ghwLessonCountsDownFromItsWholeTime() throws Exception {
        ActivityController<ConfWithDataActivity> controller =
                Robolectric.buildActivity(ConfWithDataActivity.class, launch("100300", "", 3)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView time = GHWConfTest.shown(calvilia.alicekids.R.id.ghw_conf_time_total);
        // conf_time_total is 600000, that is 600 s or 10 minutes, so the type-3 screen starts its
        // count at -10:00.
        assertEquals("-10:00", time.getText().toString());
        controller.get().exitConf();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void wrongPasswordShowsItsToastAndOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null because next() stopped on the toast and no screen was started.
        assertNull(launch("100200", "wrong", 1));
        // The toast joins the password-error text with the code 50003 in parentheses.
        assertEquals(app.getString(calvilia.alicekids.R.string.web_join_conf_fail_reason_conf_pwd_error) + "(50003)",
                ShadowToast.getTextOfLatestToast());
    }
}
