/*
 * Shared helpers for the data-view tests: opening a conference screen with a second participant,
 * finding the data fragment and its zoom view, running sub-screens the screen starts for a result,
 * and building a whiteboard stroke and PNG picture files. The expected call order is open, then
 * next for each sub-screen the screen starts, then back to deliver that sub-screen's result. Every
 * helper that acts on the screen ends with pump, so the caller's next lookup sees the effects.
 */
package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.ui.fragments.ConfDsFragment;
import com.tb.base.enumeration.EnumConfType;
import com.tb.base.ui.control.annotation.zoom.ImageZoomView;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.EnumStrokeKind;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import tb.confclient.R;

/** The data view of a ConfScreen, its sub-screens, and pictures to share. */
public class ConfData {
    /** The screen (uid 1) and the other participant (uid 2), who presents when bOtherPresents. */
    static ConfScreen open(String meetingId, boolean bOtherPresents) {
        ConfScreen s = new ConfScreen(meetingId).open(EnumConfType.CONF_STD, null).otherJoin();
        // Takes the start the host recorded off its queue, so it doesn't stay pending.
        shadowOf(s.host).getNextStartedActivityForResult();
        if (bOtherPresents)
            mgr().ConfSetPresenter((short) 2);
        s.pump();
        return s;
    }

    static TBConfMgr mgr() {
        return TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr();
    }

    static ConfDsFragment ds(ConfScreen s) {
        // The data fragment sits in the conf_frame_ds container of the screen's support fragment
        // manager.
        return (ConfDsFragment) s.screen.getSupportFragmentManager().findFragmentById(R.id.conf_frame_ds);
    }

    static ImageZoomView izv(ConfScreen s) {
        // Needs the fragment's view to exist already, which open ensures.
        return (ImageZoomView) ds(s).getView().findViewById(R.id.izv_ds);
    }

    /** Opens the sub-screen the screen started, checking its request code. */
    static <T extends Activity> ActivityController<T> next(ConfScreen s, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(s.screen).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // setup takes the sub-screen through create, start and resume, as a real launch would.
        ActivityController<T> sub = Robolectric.buildActivity(type, started.intent).setup();
        s.pump();
        return sub;
    }

    /** Hands the finished sub-screen's result to the screen and ends the sub-screen. */
    static void back(ConfScreen s, ActivityController<? extends Activity> sub) {
        Activity a = sub.get();
        // The sub-screen's own intent goes in as the request intent, because Robolectric matches
        // it to the pending request to find the request code.
        shadowOf(s.screen).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // The sub-screen is torn down only after its result has reached the screen.
        sub.pause().stop().destroy();
        s.pump();
    }

    /** A green line across the whiteboard page, as the other participant's pen draws it. */
    static CTBAntObj line() {
        CTBAntObj stroke = new CTBAntObj();
        stroke.nThisKind = EnumStrokeKind.Strokestroke.ordinal();
        stroke.nPenWidth = 60;
        stroke.nColorPen = 0x00FF00;
        stroke.pointList.add(new CPointTrack(1000, 2000));
        // Both points have y 2000, so the stroke is a horizontal line from x 1000 to x 27000.
        stroke.pointList.add(new CPointTrack(27000, 2000));
        return stroke;
    }

    public static File picture(File dir, String name, int color, int w, int h) throws Exception {
        // Tests look the name up in drawn descriptions and background paths, so it must be
        // distinct within a test.
        File file = new File(dir, name);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
