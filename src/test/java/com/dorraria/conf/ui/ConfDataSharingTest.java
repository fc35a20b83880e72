/*
 * Robolectric tests of the data view on an open conference screen. In some tests the other
 * participant adds pages, strokes and pictures; the tests then check the fragment's sync info, the
 * strokes the manager holds, and what the zoom view draws. In others, toolbar clicks, touches and
 * menu items drive the screen; the tests check the strokes and shares the other participant
 * receives, its sink calls recorded in otherCalls. Private helpers turn gestures and dialog
 * choices into events and pump the screen after each one.
 */
package com.dorraria.conf.ui;

import static com.dorraria.conf.ui.ConfData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.tb.base.utils.OtherUtils;
import com.tb.conf.api.enumeration.EnumStrokeKind;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import tb.confclient.R;

/** On the open conference screen: the shared data view, annotating, sharing pictures. */
@RunWith(RobolectricTestRunner.class)
public class ConfDataSharingTest {
    /**
     * Gives each test a fresh folder for the picture files it writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What the data view draws now, as Robolectric's canvas records it (pictures by file, strokes as paths). */
    private static String drawn(ConfScreen s) {
        View v = izv(s);
        // createBitmap rejects a zero size, so the view must already be laid out.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        // Robolectric's shadow bitmap keeps a text record of the draw calls, not pixels, so tests
        // search it for "Path" or a file name.
        return shadowOf(shot).getDescription();
    }

    /** A fast horizontal drag across the middle of the view. */
    private static void swipe(ConfScreen s, int x0, int x1) {
        View v = izv(s);
        long t = SystemClock.uptimeMillis();
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Four evenly spaced moves, with integer division: 100 to 150 gives 112, 125, 137, 150;
        // 280 to 20 gives 215, 150, 85, 20.
        for (int i = 1; i <= 4; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
        // The whole drag lasts 50 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
        s.pump();
    }

    private static void longPress(ConfScreen s) {
        View v = izv(s);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getHeight() / 2, 0));
        // Idling the main looper for a second runs past the platform's long-press timeout while
        // the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2, v.getHeight() / 2, 0));
        s.pump();
    }

    private static void pickColorPopup(ConfScreen s, int itemId) {
        // The style button opens a popup window; the latest one Robolectric recorded holds the
        // colour and line-style items.
        s.screen.findViewById(R.id.panel_annto_toolbar_tv_style).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
    }

    /** Chooses the camera or the gallery in the photo choice and returns what the screen started. */
    private static ShadowActivity.IntentForResult choose(ConfScreen s, int buttonId) {
        // The photo choice is the latest dialog; its top button picks the camera and its middle
        // button the gallery.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        return shadowOf(s.screen).getNextStartedActivityForResult();
    }

    /** The camera writes its picture where the screen asked it to. */
    private static void takePhoto(ShadowActivity.IntentForResult camera, int color) throws Exception {
        // EXTRA_OUTPUT is the file Uri the screen handed the camera; the picture is written at its
        // path.
        File file = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture(file.getParentFile(), file.getName(), color, 320, 240);
    }

    /** What the other participant draws, places and shares shows in the data fragment. */
    @Test
    public void sharedPagesShowInTheDataView() throws Exception {
        // The other participant presents, so its pages and shares are what the screen shows.
        ConfScreen s = open("401", true);
        s.other.AntAddWhiteboardPage();
        s.other.AntAddStroke(line());
        s.other.AntAddPic(picture(tmp.getRoot(), "wb.png", Color.BLUE, 640, 480).getPath(), 640, 300, 640, 480);
        s.pump();
        TBSyncInfo shown = ds(s).getSyncInfo();
        // 2 is the module type whiteboard pages get in these tests.
        assertEquals(2, shown.nModuleType);
        // The stroke is counted on the page the fragment shows, looked up through its document and
        // page ids.
        assertEquals(1, mgr().AntGetStrokeCount(mgr().AntGetPageHandleByPageId(2, shown.nDocId, shown.nPageId)));
        assertTrue(drawn(s).contains("Path") && drawn(s).contains("wb.png"));

        s.other.AntSharePicture(picture(tmp.getRoot(), "doc.png", Color.RED, 640, 480).getPath(), 640, 480);
        s.pump();
        // 4 is the module type a shared picture document gets.
        assertEquals(4, ds(s).getSyncInfo().nModuleType);
        assertTrue(drawn(s).contains("doc.png"));
        assertTrue(izv(s).getBgFilePath().endsWith("doc.png"));
        s.close();
    }

    /** The toolbar sets the pen, a drawn stroke reaches the other participant; arrow; swipes. */
    @Test
    public void annotateFromTheToolbarAndTurnPages() {
        ConfScreen s = open("402", true);
        s.other.AntAddWhiteboardPage();
        s.other.AntAddWhiteboardPage();
        s.pump();
        View brush = s.screen.findViewById(R.id.panel_annto_toolbar_tv_brush);
        View eraser = s.screen.findViewById(R.id.panel_annto_toolbar_tv_eraser);
        brush.performClick();
        // The brush sets the view to the plain stroke kind.
        assertEquals(EnumStrokeKind.Strokestroke.ordinal(), izv(s).getThisKind());
        pickColorPopup(s, R.id.toolbar_view_color_blue_dark);
        pickColorPopup(s, R.id.toolbar_ll_line_style_two);
        // With the brush on, a short drag draws a stroke, which reaches the other participant as a
        // stroke add.
        swipe(s, 100, 150);
        assertTrue(s.otherCalls.contains("TbAntSink_OnAntStrokeAdd"));
        TBSyncInfo shown = ds(s).getSyncInfo();
        CTBAntObjText stroke = s.other.AntGetStrokeInfo(2, shown.nDocId, shown.nPageId, 0);
        // The pen colour is expected in the conference's layout, converted from the Android colour
        // by fromAndroid2Win.
        assertEquals(OtherUtils.fromAndroid2Win(Color.BLUE), stroke.nColorPen);
        // The test expects a pen width of 100, that is 25 times 4, from the second line style.
        assertEquals(25 * 4, stroke.nPenWidth);

        eraser.performClick();
        assertFalse(brush.isSelected());
        // Choosing the eraser deselects the brush and switches the view to the rubber kind.
        assertEquals(EnumStrokeKind.StrokeRubber.ordinal(), izv(s).getThisKind());
        // a long press places the arrow, which deletes the old one (EBDelArrow) and ends the eraser
        longPress(s);
        // Index 0 holds the drawn stroke, so the arrow is the second object on the page.
        assertEquals(EnumStrokeKind.StrokeArrow.ordinal(), s.other.AntGetStrokeInfo(2, shown.nDocId, shown.nPageId, 1).nThisKind);
        assertFalse(eraser.isSelected() || s.screen.findViewById(R.id.panel_annto_toolbar_tv_style).isEnabled());

        // A leftward swipe turns to another page, and the rightward one after it turns back.
        swipe(s, 280, 20);
        assertNotEquals(shown.nPageId, ds(s).getSyncInfo().nPageId);
        swipe(s, 20, 280);
        assertEquals(shown.nPageId, ds(s).getSyncInfo().nPageId);
        s.close();
    }

    /** The menu shares a camera or gallery picture as a document, and adds a whiteboard page. */
    @Test
    public void shareAPictureFromTheMenu() throws Exception {
        // The other participant doesn't present here, so the screen's own menu shares and adds
        // pages.
        ConfScreen s = open("403", false);
        shadowOf(s.screen).clickMenuItem(R.id.menu_photo);
        ShadowActivity.IntentForResult camera = choose(s, R.id.dialog_btn_up);
        // The camera is started with request code 0 and the gallery with 1.
        assertEquals(0, camera.requestCode);
        takePhoto(camera, Color.RED);
        // The camera answers with no data; the picture comes from the file at EXTRA_OUTPUT.
        shadowOf(s.screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        s.pump();
        assertEquals(4, ds(s).getSyncInfo().nModuleType);
        assertTrue(s.otherCalls.contains("TbAntSink_OnAntDocAdd"));

        shadowOf(s.screen).clickMenuItem(R.id.menu_photo);
        ShadowActivity.IntentForResult gallery = choose(s, R.id.dialog_btn_middle);
        assertEquals(1, gallery.requestCode);
        shadowOf(s.screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(tmp.getRoot(), "g.png", Color.BLUE, 320, 240))));
        s.pump();
        assertEquals(2, s.other.AntGetDocCount());
        // The new gallery document is the second in the list and becomes the shown one.
        assertEquals(s.other.AntGetDocList().get(1).docId, ds(s).getSyncInfo().nDocId);

        shadowOf(s.screen).clickMenuItem(R.id.menu_new_wb);
        s.pump();
        // A new whiteboard page comes in as a third document with module type 2.
        assertEquals(2, s.other.AntGetDocList().get(2).moduleType);
        assertEquals(2, ds(s).getSyncInfo().nModuleType);
        s.close();
    }

    /** The panel's photo puts the picture on the whiteboard page; a camera may answer with an Intent; cancel shares nothing. */
    @Test
    public void panelPhotoGoesOnTheWhiteboardAndCancelSharesNothing() throws Exception {
        ConfScreen s = open("407", false);
        // The panel's photo button is expected enabled once a whiteboard page is shown.
        shadowOf(s.screen).clickMenuItem(R.id.menu_new_wb);
        s.pump();
        View photo = s.screen.findViewById(R.id.panel_annto_toolbar_tv_photo);
        assertTrue(photo.isEnabled());
        photo.performClick();
        ShadowActivity.IntentForResult camera = choose(s, R.id.dialog_btn_up);
        takePhoto(camera, Color.RED);
        // The camera answers with an empty Intent instead of null; the picture is still read from
        // the output file.
        shadowOf(s.screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        s.pump();
        assertTrue(s.otherCalls.contains("TbAntSink_OnAntWbBgPicAdd"));
        // The picture goes onto the whiteboard page as its background, so no second document is
        // added.
        assertEquals(1, s.other.AntGetDocCount());

        shadowOf(s.screen).clickMenuItem(R.id.menu_photo);
        // A cancelled gallery pick must add no document.
        shadowOf(s.screen).receiveResult(choose(s, R.id.dialog_btn_middle).intent, Activity.RESULT_CANCELED, null);
        s.pump();
        assertEquals(1, s.other.AntGetDocCount());
        s.close();
    }

    /** Strokes on a page not shown are drawn once it is turned to; another module starts with no tool. */
    @Test
    public void otherPagesAndModulesAreDrawnWhenShown() throws Exception {
        ConfScreen s = open("408", true);
        s.other.AntAddWhiteboardPage();
        s.other.AntAddWhiteboardPage();
        s.pump();
        swipe(s, 20, 280);
        // The stroke goes to the other participant's page, not the one the screen turned to, so no
        // path is drawn yet.
        s.other.AntAddStroke(line());
        s.pump();
        assertFalse(drawn(s).contains("Path"));
        // Another swipe brings that page into view, and its stroke is drawn.
        swipe(s, 20, 280);
        assertTrue(drawn(s).contains("Path"));

        s.screen.findViewById(R.id.panel_annto_toolbar_tv_brush).performClick();
        // A shared picture switches the view to another module while the brush is still on.
        s.other.AntSharePicture(picture(tmp.getRoot(), "doc.png", Color.RED, 320, 240).getPath(), 320, 240);
        s.pump();
        assertFalse(s.screen.findViewById(R.id.panel_annto_toolbar_tv_brush).isSelected());
        // The new module starts with no drawing tool, and long press works again.
        assertEquals(EnumStrokeKind.StrokeUnkown.ordinal(), izv(s).getThisKind());
        assertTrue(izv(s).isLongpressEnabled());
        s.close();
    }
}
