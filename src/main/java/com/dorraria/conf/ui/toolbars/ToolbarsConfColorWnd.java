/*
 * Runs a popup for picking a line style or a colour, with two style entries and five colour
 * swatches. The popup is placed above and to the left of its anchor, and each tap is passed with
 * its view to an optional listener. Callers can tell the choice apart by the view's id.
 */
package com.dorraria.conf.ui.toolbars;

import android.content.Context;
import android.view.View;

import com.tb.base.ui.control.popwnd.BasePopupWindows;

import tb.confclient.R;

public class ToolbarsConfColorWnd extends BasePopupWindows implements View.OnClickListener
{
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private OnActionItemClickListener mlistenerItemClick;

    private int mnOrientation;

    /**
     * Defaults to the horizontal layout.
     */
    public ToolbarsConfColorWnd(Context context)
    {
        this(context, HORIZONTAL);
    }

    public ToolbarsConfColorWnd(Context context, int orientation)
    {
        super(context);
        mnOrientation = orientation;
        // A content view is set only for HORIZONTAL; VERTICAL leaves none set here.
        if (mnOrientation == HORIZONTAL)
        {
            setContentView(R.layout.popup_color_horizontal);
        }
    }

    @Override
    public void onViewCreate(View view)
    {
        view.findViewById(R.id.toolbar_ll_line_style_one).setOnClickListener(this);
        view.findViewById(R.id.toolbar_ll_line_style_two).setOnClickListener(this);
        view.findViewById(R.id.toolbar_view_color_black).setOnClickListener(this);
        view.findViewById(R.id.toolbar_view_color_blue_dark).setOnClickListener(this);
        view.findViewById(R.id.toolbar_view_color_green_dark).setOnClickListener(this);
        view.findViewById(R.id.toolbar_view_color_yellow).setOnClickListener(this);
        view.findViewById(R.id.toolbar_view_color_red).setOnClickListener(this);
    }

    @Override
    public void onDismiss()
    {

    }

    @Override
    public void onShow(View anchor)
    {
        // y of -popHeight puts the popup's bottom level with the anchor's bottom. x moves it left
        // by its own width, the anchor's left position and 10 more. For a width of 300 and an
        // anchor left of 40, x is -350.
        mwndPop.showAsDropDown(anchor, -getPopWidth() - anchor.getLeft() - 10, -getPopHeight());
    }

    @Override
    public void onClick(View view)
    {
        if (null != mlistenerItemClick)
        {
            mlistenerItemClick.onItemClick(this, view);
        }
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener)
    {
        mlistenerItemClick = listener;
    }

    public interface OnActionItemClickListener
    {
        public void onItemClick(ToolbarsConfColorWnd toolbarsConfColorWnd, View view);
    }
}
