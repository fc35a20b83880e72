/*
 * A popup window with no content view set here. Its view, click, show and dismiss callbacks all
 * have empty bodies, so showing it does nothing yet.
 */
package com.dorraria.conf.ui.toolbars;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.tb.base.ui.control.popwnd.BasePopupWindows;

public class ToolbarsConfWnd extends BasePopupWindows implements PopupWindow.OnDismissListener, View.OnClickListener
{
    public ToolbarsConfWnd(Context context)
    {
        super(context);
    }

    @Override
    public void onViewCreate(View view)
    {

    }

    @Override
    public void onDismiss()
    {

    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    public void onShow(View anchor)
    {

    }
}
