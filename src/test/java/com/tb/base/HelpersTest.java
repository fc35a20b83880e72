/*
 * Unit checks for shared helpers. Stored preferences read back, with partial and full clears.
 * ActivityMgr finishes a registered activity by class name. EventHandle holds events until the
 * main looper runs. ConfSoundEvent loads and plays. Android ARGB and Windows COLORREF colours
 * convert both ways. A bitmap is decoded with a power-of-two sample size.
 */
package com.tb.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dorraria.conf.api.ConfSoundEvent;
import com.tb.base.datahandle.EventHandle;
import com.tb.base.datahandle.IDataHandle;
import com.tb.base.sharepreference.PreferenceUtils;
import com.tb.base.ui.activity.ActivityMgr;
import com.tb.base.ui.activity.BaseActivity;
import com.tb.base.utils.BitmapUtils;
import com.tb.base.utils.OtherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tb.confclient.R;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application mapp = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesReadBackWhatWasStored() {
        // Empty at the start, since Robolectric gives each test fresh preferences.
        assertEquals("", PreferenceUtils.GetIMSiteName(mapp));
        PreferenceUtils.SaveIMSiteName(mapp, "site1");
        PreferenceUtils.SaveIMLoginInfo(mapp, "alice", "pw");
        PreferenceUtils.SaveIMSelfUserUID(mapp, 42L);
        // The site-name history is stored as one semicolon-joined string.
        PreferenceUtils.saveSiteNameSet(mapp, "site1;site2");
        assertEquals("site1", PreferenceUtils.GetIMSiteName(mapp));
        assertEquals("alice", PreferenceUtils.GetIMLoginUsernane(mapp));
        assertEquals(42L, PreferenceUtils.GetIMSelfUserUID(mapp));

        // Clearing the password keeps the user name; clearing all keeps the site-name history.
        PreferenceUtils.ClearIMLoginInfo(mapp, false);
        assertFalse(PreferenceUtils.IsExistIMLoginPassword(mapp));
        assertEquals("alice", PreferenceUtils.GetIMLoginUsernane(mapp));
        PreferenceUtils.ClearIMLoginInfo(mapp, true);
        assertEquals("", PreferenceUtils.GetIMSiteName(mapp));
        assertEquals("site1;site2", PreferenceUtils.getSiteNameSet(mapp));
    }

    @Test
    public void activityMgrFinishesARegisteredActivityByName() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        String szName = BaseActivity.class.getName();
        // Setting up the activity registers it under its class name.
        assertTrue(ActivityMgr.getInstance().IsHasActivity(szName));

        ActivityMgr.getInstance().FinishActivity(szName);
        assertTrue(activity.isFinishing());
        assertFalse(ActivityMgr.getInstance().IsHasActivity(szName));
    }

    @Test
    public void eventHandlePassesEventsToTheRegisteredHandler() {
        final List<String> listEvents = new ArrayList<String>();
        EventHandle.getInstance().RegistEventHandler(21, new IDataHandle() {
            public void handleEvent(int nType, int arg, Object obj) {
                listEvents.add(nType + "," + arg + "," + obj);
            }
        });
        // An int becomes arg with a null object, while a String becomes the object with arg -1.
        EventHandle.getInstance().SendEvent(21, 2);
        EventHandle.getInstance().SendEvent(21, "x");
        // No handler is registered for type 22, so that event is dropped.
        EventHandle.getInstance().SendEvent(22, 1);
        // Nothing is delivered until the main looper runs.
        assertTrue(listEvents.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[21,2,null, 21,-1,x]", listEvents.toString());
        // EventHandle is a singleton, so the handler is removed to keep it out of other tests.
        EventHandle.getInstance().UnRegistEventHandler(21);
    }

    @Test
    public void soundEventLoadsAndPlaysASound() {
        ConfSoundEvent sound = new ConfSoundEvent();
        // The SoundPool stand-in does not decode the resource; any id serves.
        int nRes = R.drawable.toolbar_bg;
        sound.load(mapp, nRes, 1);
        // A nonzero result means the stream started.
        assertTrue(sound.play(mapp, nRes) != 0);
    }

    @Test
    public void coloursConvertBothWays() {
        // Red, green, blue and a mix: Android ARGB <-> Windows COLORREF (0x00BBGGRR).
        assertEquals(0x000000FF, OtherUtils.fromAndroid2Win(0xFFFF0000));
        // The 0x80 alpha is dropped just like an opaque alpha.
        assertEquals(0x0000FF00, OtherUtils.fromAndroid2Win(0x8000FF00));
        assertEquals(0x00FF0000, OtherUtils.fromAndroid2Win(0xFF0000FF));
        // The way back always sets the alpha to 0xFF.
        assertEquals(0xFFFF0000, OtherUtils.fromWin2Android(0x000000FF));
        assertEquals(0xFF123456, OtherUtils.fromWin2Android(OtherUtils.fromAndroid2Win(0xFF123456)));
    }

    @Test
    public void bitmapIsSampledByAPowerOfTwoKeepingTheRequestedSize() throws Exception {
        File dir = mapp.getCacheDir();
        // A 400 by 300 bitmap saved as p.jpg in the cache directory.
        assertTrue(BitmapUtils.saveBitmap(dir.getPath(), "p.jpg", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        BitmapUtils.BitmapInfo info = BitmapUtils.decodeSampledBitmapFromFile(new File(dir, "p.jpg").getPath(), 90, 70);
        // Sample 4 gives 100 by 75, still at least 90 by 70; sample 8 would give 50 by 37, too
        // small.
        assertEquals(4, info.inSampleSize);
        assertEquals(400, info.originalWidth);
        assertEquals(100, info.width);
        assertEquals(75, info.height);
    }
}
