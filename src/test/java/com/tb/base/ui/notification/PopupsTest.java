/*
 * Shows each popup type over a bare activity and drives it through Robolectric shadows: the top
 * toast, action menu, notification window, three-button dialog and wait dialog. Popups and dialogs
 * that are not returned are found through the shadows' latest-popup and latest-dialog lookups.
 * Buttons are reached by resource id and clicked. Idling the main looper carries the toast past
 * its timed dismissal. Every test starts from setUp's activity, whose only content is the anchor
 * view.
 */
package com.tb.base.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorraria.conf.ghw.ToastShowOnTop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tb.confclient.R;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    private Activity mactivity;
    private View manchor;

    @Before
    public void setUp() {
        mactivity = Robolectric.setupActivity(Activity.class);
        manchor = new View(mactivity);
        // Making the anchor the activity's content attaches it to a window, which the popups need
        // in order to show against it.
        mactivity.setContentView(manchor);
    }

    @Test
    public void toastOnTopShowsItsTextForThreeSeconds() {
        ToastShowOnTop toast = new ToastShowOnTop(mactivity);
        toast.showToast(manchor, "Video closed");
        // showToast returns nothing, so the window is taken from the application shadow's most
        // recent PopupWindow.
        PopupWindow wnd = shadowOf(mactivity.getApplication()).getLatestPopupWindow();
        assertTrue(wnd.isShowing());
        assertEquals("Video closed", ((TextView) wnd.getContentView().findViewById(R.id.ghw_toast_tv)).getText().toString());
        // Still showing at 2.9 s and gone by 3.1 s, so the auto-dismiss fires between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(wnd.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(wnd.isShowing());
    }

    @Test
    public void menuShowsAndPassesRowTaps() {
        final List<View> listClicked = new ArrayList<View>();
        TbPopwndMenu menu = new TbPopwndMenu(mactivity);
        menu.setOnActionItemClickListener(new TbPopwndMenu.OnActionItemListener() {
            @Override
            public void onItemClick(TbPopwndMenu source, View v) {
                listClicked.add(v);
                // The listener dismisses the menu itself, so the isShow false checked later comes
                // from this call.
                source.dismiss();
            }

            @Override
            public void onItemCheckChanged(TbPopwndMenu source, View v, boolean check) {
            }
        });
        menu.showWnd(manchor, true);
        assertTrue(menu.isShow());
        // A positive width shows the content was measured once the menu was shown.
        assertTrue(menu.getPopWidth() > 0);

        View kickout = menu.getContentView().findViewById(R.id.popwnd_tv_kickout);
        kickout.performClick();
        assertEquals(1, listClicked.size());
        assertSame(kickout, listClicked.get(0));
        assertFalse(menu.isShow());
    }

    @Test
    public void notificationShowsItsTextAndDismisses() {
        TbPopwndNotificaition wnd = new TbPopwndNotificaition(mactivity);
        // With no text given, the window shows the poor network string checked below.
        wnd.showWnd(manchor, -1, -2);
        assertTrue(wnd.isShow());
        assertEquals(mactivity.getString(R.string.tb_popwnd_notification_network_poor),
                ((TextView) wnd.getContentView().findViewById(R.id.popwnd_tv_notification)).getText().toString());
        wnd.dismiss();
        assertFalse(wnd.isShow());

        // Passing a string resource replaces the default text, which can be read without showing
        // the window.
        TbPopwndNotificaition wndText = new TbPopwndNotificaition(mactivity, R.string.popwnd_kickout);
        assertEquals(mactivity.getString(R.string.popwnd_kickout),
                ((TextView) wndText.getContentView().findViewById(R.id.popwnd_tv_notification)).getText().toString());
    }

    @Test
    public void customDialogTellsTheTappedButtonAndCloses() {
        final StringBuilder sbTapped = new StringBuilder();
        // The three labels fill the up, middle and bottom buttons in order, so "album" lands on
        // the middle one.
        TbCustomDialog dlg = new TbCustomDialog(mactivity, new String[] {"camera", "album", "cancel"});
        dlg.setOnItemClickListener(new TbCustomDialog.OnClickListener() {
            public void onUpButtonClick() { sbTapped.append("up"); }
            public void onMiddleButtonClick() { sbTapped.append("middle"); }
            public void onBottomButtonClick() { sbTapped.append("bottom"); }
        });
        dlg.show();
        assertTrue(dlg.isShowing());
        assertEquals("album", ((TextView) dlg.findViewById(R.id.dialog_btn_middle)).getText().toString());

        dlg.findViewById(R.id.dialog_btn_middle).performClick();
        assertEquals("middle", sbTapped.toString());
        // One tap both reports the button to the listener and closes the dialog.
        assertFalse(dlg.isShowing());
    }

    @Test
    public void waitDialogShowsAndCloses() {
        TBNotificationMgr mgr = new TBNotificationMgr();
        mgr.showWaitDlg(mactivity, "joining");
        // showWaitDlg does not return its dialog, so it is taken from ShadowDialog.
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());

        // A second one replaces the first.
        mgr.showWaitDlg(mactivity, "again");
        // Showing a second wait dialog dismisses the first one.
        assertFalse(dlg.isShowing());
        mgr.closeWaitDlg();
        // The latest dialog is now the second one, which closeWaitDlg closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
