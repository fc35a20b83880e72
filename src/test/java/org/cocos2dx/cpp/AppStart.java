package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tbsite.TbSite;

/**
 * The README's start command, not a test (surefire runs it only when named with -Dtest=AppStart):
 * brings the SOAP site stand-in up on a loopback port with its data file, starts the launcher with
 * the join values given as -D properties (conf_id, member_id, nickname, confpass, conf_type,
 * conf_time_total), and prints what each screen shows on its way to the conference screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TbSite site = TbSite.start(0, new File("stubs/site/site.xml"), System.out);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyOfAppActivity.class)
                .putExtra("sitename", site.getName())
                .putExtra("conf_type", Integer.getInteger("conf_type", 1))
                .putExtra("conf_time_total", Long.getLong("conf_time_total", 0));
        for (String key : new String[] {"conf_id", "member_id", "nickname", "confpass"}) {
            intent.putExtra(key, System.getProperty(key));
        }
        CopyOfAppActivity launcher = Robolectric.buildActivity(CopyOfAppActivity.class, intent).setup().get();
        show(launcher);

        // The web call runs on a background thread; its answer comes back on the main looper.
        Intent next = LauncherJoinTest.next(launcher);
        Activity screen = launcher;
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(screen);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        site.stop();
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + " (" + screen.getTitle() + ")");
        // the screen's window and those it shows over it (popups, tool bars)
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            show(root);
        }
    }

    private static void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
