/*
 * Robolectric tests of the page viewer and the document viewer, which the conference screen starts
 * for a result from its menu, with request codes 9 and 8. They cover page cells and the selected
 * page, delete mode and its guards, thumbnail files and their display, and following added and
 * deleted pages and a changed presenter. Further checks cover the annotation permission, the
 * menu's enabled items, and a deleted document. Helpers find grid cells and wait for thumbnails;
 * ConfData's next and back run each viewer and return its result to the screen.
 */
package com.dorraria.conf.ui;

import static com.dorraria.conf.ui.ConfData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.ui.activitys.ConfDataDocsViewerActivity;
import com.dorraria.conf.ui.activitys.ConfDataPageViewerActivity;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

import tb.confclient.R;

/** On the open conference screen: the page and document viewers, presenter change. */
@RunWith(RobolectricTestRunner.class)
public class ConfDataViewersTest {
    /**
     * Gives each test a fresh folder for the picture files it writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static GridView grid(ActivityController<? extends Activity> viewer) {
        return (GridView) viewer.get().findViewById(R.id.gridview);
    }

    /** The page cell's view of that id. */
    private static View cell(ActivityController<? extends Activity> viewer, int i, int id) {
        // getChildAt counts laid-out children, so every cell the test uses must be on screen.
        return grid(viewer).getChildAt(i).findViewById(id);
    }

    /** The cell's thumbnail once the image loader has shown it (its placeholders are shapes), else null. */
    private static Bitmap thumbnail(ActivityController<? extends Activity> viewer, int i) throws InterruptedException {
        ImageView image = (ImageView) cell(viewer, i, R.id.image);
        // Polls up to 500 times with 10 ms sleeps, about 5 s, running main-looper posts each time
        // so the loader's result can be set.
        for (int n = 0; n < 500 && !(image.getDrawable() instanceof BitmapDrawable); n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    private static ActivityController<ConfDataPageViewerActivity> pageViewer(ConfScreen s) {
        shadowOf(s.screen).clickMenuItem(R.id.menu_thumbnail);
        // The thumbnail menu item must start the page viewer with request code 9.
        return next(s, ConfDataPageViewerActivity.class, 9);
    }

    /** The page viewer lists the shown document's pages, follows them, deletes one, and picks one. */
    @Test
    public void pageViewerListsFollowsAndPicksPages() {
        ConfScreen s = open("404", false);
        shadowOf(s.screen).clickMenuItem(R.id.menu_new_wb);
        shadowOf(s.screen).clickMenuItem(R.id.menu_new_wb);
        s.pump();
        ActivityController<ConfDataPageViewerActivity> viewer = pageViewer(s);
        // Two menu clicks give two whiteboard pages; the second, named "2", is shown, so only its
        // cell is selected.
        assertEquals(2, grid(viewer).getChildCount());
        assertEquals("2", ((TextView) cell(viewer, 1, R.id.name)).getText().toString());
        assertTrue(cell(viewer, 1, R.id.container).isSelected() && !cell(viewer, 0, R.id.container).isSelected());
        // a rotation keeps the views' state with the viewer's own
        Bundle state = new Bundle();
        viewer.saveInstanceState(state);
        // The saved state holds both the view hierarchy and the viewer's STATE_PAUSE_ON_FLING
        // flag.
        assertTrue(state.containsKey("android:viewHierarchyState") && state.containsKey("STATE_PAUSE_ON_FLING"));

        s.other.AntAddWhiteboardPage();
        s.pump();
        // A page the other participant adds appears in the open viewer.
        assertEquals(3, grid(viewer).getChildCount());
        // The first page's id is kept so its removal can be checked after the delete.
        int nDocId = ds(s).getSyncInfo().nDocId, nFirst = mgr().AntGetPageList(2, nDocId).get(0).pageId;
        // A long click puts the cell into delete mode and shows its iv_dell icon.
        cell(viewer, 0, R.id.container).performLongClick();
        s.pump();
        cell(viewer, 0, R.id.iv_dell).performClick();
        s.pump();
        assertEquals(2, grid(viewer).getChildCount());
        List<CAntThumbnail> pages = mgr().AntGetPageList(2, nDocId);
        assertNotEquals(nFirst, pages.get(0).pageId);

        // Picking cell 1 and going back makes the screen show that page.
        cell(viewer, 1, R.id.container).performClick();
        back(s, viewer);
        assertEquals(pages.get(1).pageId, ds(s).getSyncInfo().nPageId);
        s.close();
    }

    /** The delete icon stays on its page when a page before it goes, and deletes that page. */
    @Test
    public void deleteIconStaysOnItsPage() {
        ConfScreen s = open("408", false);
        shadowOf(s.screen).clickMenuItem(R.id.menu_new_wb);
        shadowOf(s.screen).clickMenuItem(R.id.menu_new_wb);
        // Three pages now, two from the menu and one from the other participant.
        s.other.AntAddWhiteboardPage();
        s.pump();
        ActivityController<ConfDataPageViewerActivity> viewer = pageViewer(s);
        List<CAntThumbnail> pages = mgr().AntGetPageList(2, ds(s).getSyncInfo().nDocId);
        // The long click returns true because the screen presents.
        assertTrue(cell(viewer, 1, R.id.container).performLongClick());
        s.pump();
        // The other participant deletes the page before the one in delete mode.
        s.other.AntDelWhiteboardPage(pages.get(0).pageId);
        s.pump();
        assertEquals(2, grid(viewer).getChildCount());
        assertEquals(View.VISIBLE, cell(viewer, 0, R.id.iv_dell).getVisibility());
        // The icon moves with its page to cell 0 instead of staying on cell 1.
        assertEquals(View.GONE, cell(viewer, 1, R.id.iv_dell).getVisibility());
        cell(viewer, 0, R.id.iv_dell).performClick();
        s.pump();
        // Pages were p0, p1, p2: p0 went remotely and p1 through the icon, so p2 is first.
        assertEquals(pages.get(2).pageId, mgr().AntGetPageList(2, ds(s).getSyncInfo().nDocId).get(0).pageId);
        viewer.pause().stop().destroy();
        s.close();
    }

    /** A whiteboard page shown with a stroke on it gets its thumbnail file, saved again each minute, which the page viewer shows. */
    @Test
    public void whiteboardPageGetsItsThumbnail() throws Exception {
        ConfScreen s = open("407", true);
        s.other.AntAddWhiteboardPage();
        s.other.AntAddStroke(line());
        s.pump();
        TBSyncInfo shown = ds(s).getSyncInfo();
        File file = new File(TbConfClientGlobalApp.getInstance().getConfApi().getConfConfigEvent().getLocalTempDirPath(),
                "2_" + shown.nDocId + "_" + shown.nPageId + "_0.jpg");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The delete succeeds only if the file was written within the first two seconds of showing
        // the page.
        assertTrue(file.delete());
        // A further minute must write the file again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(file.isFile());
        ActivityController<ConfDataPageViewerActivity> viewer = pageViewer(s);
        assertNotNull(thumbnail(viewer, 0));
        viewer.pause().stop().destroy();
        s.close();
    }

    /** The page viewer's document item leads to the document list; the picked document shows. */
    @Test
    public void documentViewerPicksADocument() throws Exception {
        ConfScreen s = open("405", true);
        s.other.AntSharePicture(picture(tmp.getRoot(), "doc.png", Color.RED, 320, 240).getPath(), 320, 240);
        s.other.AntAddWhiteboardPage();
        s.pump();
        // The page viewer's document item ends it with a result; back hands that to the screen,
        // which then starts the document viewer.
        ActivityController<ConfDataPageViewerActivity> pages = pageViewer(s);
        shadowOf(pages.get()).clickMenuItem(R.id.menu_doc_chooesd);
        back(s, pages);
        ActivityController<ConfDataDocsViewerActivity> docs = next(s, ConfDataDocsViewerActivity.class, 8);
        GridView list = grid(docs);
        assertEquals(2, list.getChildCount());
        assertEquals("doc.png", ((TextView) list.getChildAt(0)).getText().toString());
        // The whiteboard document, shown before, is the checked item, and the picture document
        // comes first.
        assertTrue(list.isItemChecked(1) && !list.isItemChecked(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        back(s, docs);
        // Picking the picture document and going back shows it, module type 4.
        assertEquals(4, ds(s).getSyncInfo().nModuleType);
        // the document's page shows its 320x240 picture as thumbnail
        ActivityController<ConfDataPageViewerActivity> viewer = pageViewer(s);
        Bitmap thumbnail = thumbnail(viewer, 0);
        // A 320x240 picture is 4:3, so height equals width * 3 / 4, as 320 * 3 / 4 = 240.
        assertEquals(thumbnail.getWidth() * 3 / 4, thumbnail.getHeight());
        viewer.pause().stop().destroy();
        s.close();
    }

    /** A presenter change reaches the page viewer; the data view follows the annotation permission. */
    @Test
    public void presenterAndPermissionChangesAreFollowed() {
        ConfScreen s = open("406", false);
        shadowOf(s.screen).clickMenuItem(R.id.menu_new_wb);
        s.pump();
        ActivityController<ConfDataPageViewerActivity> viewer = pageViewer(s);
        // The screen presents here, so a long click shows the delete icon.
        cell(viewer, 0, R.id.container).performLongClick();
        s.pump();
        assertEquals(View.VISIBLE, cell(viewer, 0, R.id.iv_dell).getVisibility());
        mgr().ConfChangeHost((short) 2, true);
        s.pump();
        // Handing the host role to participant 2 reaches the open viewer and hides the icon.
        assertEquals(View.GONE, cell(viewer, 0, R.id.iv_dell).getVisibility());
        viewer.pause().stop().destroy();

        View brush = s.screen.findViewById(R.id.panel_annto_toolbar_tv_brush);
        assertTrue(izv(s).isLongpressEnabled() && brush.isEnabled());
        // Withdrawing the annotation permission for everyone disables long press on the view and
        // the brush.
        s.other.ConfSendModifyGlobalPermission(ITBConfMarcs.TB_USER_PERMISSION_ANNOTATION, 0, true);
        s.pump();
        assertFalse(izv(s).isLongpressEnabled() || brush.isEnabled());
        // Granting it back enables both again.
        s.other.ConfSendModifyGlobalPermission(0, ITBConfMarcs.TB_USER_PERMISSION_ANNOTATION, true);
        s.pump();
        assertTrue(izv(s).isLongpressEnabled() && brush.isEnabled());
        s.close();
    }

    /** The menu offers pages once there are documents; only the presenter deletes; Home keeps the page; a deleted document leads to the list. */
    @Test
    public void pageViewerGuardsAndClosings() throws Exception {
        ConfScreen s = open("409", true);
        // A PopupMenu supplies a Menu instance, so the screen's menu can be inflated and prepared
        // directly.
        Menu menu = new PopupMenu(s.screen, izv(s)).getMenu();
        s.screen.getMenuInflater().inflate(R.menu.conf_with_data_menu, menu);
        s.screen.onPrepareOptionsMenu(menu);
        // With nothing shared yet, all three data items are disabled.
        assertFalse(menu.findItem(R.id.menu_thumbnail).isEnabled() || menu.findItem(R.id.menu_photo).isEnabled()
                || menu.findItem(R.id.menu_new_wb).isEnabled());
        s.other.AntSharePicture(picture(tmp.getRoot(), "doc.png", Color.RED, 320, 240).getPath(), 320, 240);
        s.other.AntAddWhiteboardPage();
        s.pump();
        s.screen.onPrepareOptionsMenu(menu);
        // Once a document exists, the thumbnail item is enabled.
        assertTrue(menu.findItem(R.id.menu_thumbnail).isEnabled());

        ActivityController<ConfDataPageViewerActivity> viewer = pageViewer(s);
        // The other participant presents, so the long click is refused and no icon appears.
        assertFalse(cell(viewer, 0, R.id.container).performLongClick());
        assertEquals(View.GONE, cell(viewer, 0, R.id.iv_dell).getVisibility());
        shadowOf(viewer.get()).clickMenuItem(android.R.id.home);
        back(s, viewer);
        // Leaving through Home keeps the page and starts no further screen.
        assertNull(shadowOf(s.screen).getNextStartedActivityForResult());
        assertEquals(2, ds(s).getSyncInfo().nModuleType);

        CAntThumbnail doc = s.other.AntGetDocList().get(0);
        // The other participant shows the picture document, so the viewer opened next lists its
        // pages.
        s.other.AntSetCurShow(doc.moduleType, doc.docId, doc.curPageId, (byte) 0);
        s.pump();
        viewer = pageViewer(s);
        s.other.AntDelDocShare(doc.docId);
        s.pump();
        // Deleting the shown document finishes the open viewer.
        assertTrue(viewer.get().isFinishing());
        back(s, viewer);
        // The screen then starts the document viewer, which lists the one remaining document.
        assertEquals(1, grid(next(s, ConfDataDocsViewerActivity.class, 8)).getChildCount());
        s.close();
    }
}
