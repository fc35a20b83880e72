package com.dorraria.conf.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tb.base.ui.control.Panel;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.ui.toolbars.ToolbarsConfColorWnd;

import tb.confclient.R;

/**
 * Drives the annotation toolbar inside a Panel: the brush, eraser, style (colour) and photo
 * buttons. It keeps their enabled and selected states consistent with each other. Colour and
 * line-width choices come from a ToolbarsConfColorWnd popup and go to the drawing code through
 * IPenAttributeOption. setColorPopwnd and setPenAttributeCallback must run before the style button
 * can be used or an item is picked. showColorPopwnd and _setColor use those fields without a null
 * check, and the popup's click listener calls _setColor.
 */
public class ConfAnnotateBarEvent {
    private TbConfClientGlobalApp   mApp            = null;
    private ToolbarsConfColorWnd    mpopWndColor    = null;
    private IPenAttributeOption     mIPenAttributeOption = null;

    
    /**
     * The callback that receives pen settings: widths 12 or 25 and android.graphics.Color values,
     * as sent by _setColor.
     */
    public interface IPenAttributeOption{
        void setPenWidth(short width);
        void setPenColor(int color);
    }
    
    public ConfAnnotateBarEvent(TbConfClientGlobalApp app){
        mApp = app;
    }
    
    public void initAnnotatePhoto(Panel panel, CAntThumbnail curThumbnail){
        // Expects the application's conference API and its users event to be set up already.
        CTBUserEx selfUser = mApp.getConfApi().getConfUsersEvent().getSelfUserInfo();
        TextView tvPhoto = (TextView)panel.findViewById(R.id.panel_annto_toolbar_tv_photo);
        // The photo button is enabled only when the self user has annotation permission and the
        // thumbnail's module type is 2; in every other case it is disabled.
        if(selfUser.HasPermissionAnnotation()){
            if(curThumbnail.moduleType == 2){
                tvPhoto.setEnabled(true);
            }else
                tvPhoto.setEnabled(false);
        }else
            tvPhoto.setEnabled(false);
    }
    
    public void setAnnotateState(Panel panel, boolean able, CAntThumbnail curThumbnail){
        // A null panel is ignored.
        if(panel != null){
            TextView tvPen = (TextView)panel.findViewById(R.id.panel_annto_toolbar_tv_brush);
            TextView tvStyle = (TextView)panel.findViewById(R.id.panel_annto_toolbar_tv_style);
            TextView tvEraser = (TextView)panel.findViewById(R.id.panel_annto_toolbar_tv_eraser);
            
            if(able){
                tvPen.setEnabled(true);
                tvEraser.setEnabled(true);
            }
            else{
                tvPen.setEnabled(false);
                tvEraser.setEnabled(false);
            }
            
            // Both tools are deselected first, so the pen check below always finds it unselected.
            // The style button therefore always ends disabled and unselected.
            tvPen.setSelected(false);
            tvEraser.setSelected(false);
            if(tvPen.isSelected())
                tvStyle.setEnabled(true);
            else{
                tvStyle.setEnabled(false);
                tvStyle.setSelected(false);
            }
        }
    }
    
    public void panelState(Panel panel, View v){
        // Tapping the brush deselects the eraser, closes the colour popup and toggles the brush.
        // The style button is enabled only while the brush is selected, and is always reset to
        // unselected. Example: an unselected brush becomes selected with style enabled; a second
        // tap turns both off.
        if(v.getId() == R.id.panel_annto_toolbar_tv_brush){
            panel.findViewById(R.id.panel_annto_toolbar_tv_eraser).setSelected(false);
            dismissColorPopwnd();
            if(v.isSelected()){
                v.setSelected(false);
                panel.findViewById(R.id.panel_annto_toolbar_tv_style).setEnabled(false);
                panel.findViewById(R.id.panel_annto_toolbar_tv_style).setSelected(false);
            }else{
                v.setSelected(true);
                panel.findViewById(R.id.panel_annto_toolbar_tv_style).setEnabled(true);
                panel.findViewById(R.id.panel_annto_toolbar_tv_style).setSelected(false);
            }
        }else if(v.getId() == R.id.panel_annto_toolbar_tv_eraser){
            // The eraser turns off the brush and the style button, then toggles its own selection.
            dismissColorPopwnd();
            panel.findViewById(R.id.panel_annto_toolbar_tv_style).setEnabled(false);
            panel.findViewById(R.id.panel_annto_toolbar_tv_style).setSelected(false);
            panel.findViewById(R.id.panel_annto_toolbar_tv_brush).setSelected(false);
            if(v.isSelected())
                v.setSelected(false);
            else
                v.setSelected(true);    
        }else if(v.getId() == R.id.panel_annto_toolbar_tv_style){
            if(v.isSelected()){
                v.setSelected(false);
            }else
                v.setSelected(true);
            // The style button toggles its own selection and also toggles the popup, anchored to
            // it.
            showColorPopwnd(v);
        }
    }
    
    public void setColorPopwnd(Context context,final Panel panel){
        // The listener forwards the chosen item, updates the style button's background for colour
        // items, and then closes the popup.
        mpopWndColor = new ToolbarsConfColorWnd(context, 0);
        mpopWndColor.setOnActionItemClickListener(new ToolbarsConfColorWnd.OnActionItemClickListener() {

            @Override
            public void onItemClick(ToolbarsConfColorWnd source, View view) {
                _setColor(view);
                checkColor(panel, view.getId());
                dismissColorPopwnd();
            }
        });
    }
    
    /**
     * Only the five colour ids change the style button's background; any other id, such as a
     * line-style item, leaves it as it was.
     */
    public void checkColor(final Panel panel, int id){
        if(id == R.id.toolbar_view_color_red){
            panel.findViewById(R.id.panel_annto_toolbar_tv_style).setBackgroundResource(R.drawable.conf_annotate_style_red_bg);
        }
        else if(id == R.id.toolbar_view_color_blue_dark){
            panel.findViewById(R.id.panel_annto_toolbar_tv_style).setBackgroundResource(R.drawable.conf_annotate_style_blue_bg);
        }
        else if(id == R.id.toolbar_view_color_black){
            panel.findViewById(R.id.panel_annto_toolbar_tv_style).setBackgroundResource(R.drawable.conf_annotate_style_black_bg);
        }
        else if(id == R.id.toolbar_view_color_yellow){
            panel.findViewById(R.id.panel_annto_toolbar_tv_style).setBackgroundResource(R.drawable.conf_annotate_style_yellow_bg);
        }
        else if(id == R.id.toolbar_view_color_green_dark){
            panel.findViewById(R.id.panel_annto_toolbar_tv_style).setBackgroundResource(R.drawable.conf_annotate_style_green_bg);
        }
    }
    
    public void showColorPopwnd(View v){
        // Works as a toggle: a visible popup is closed, and otherwise it is shown anchored to v.
        if (mpopWndColor.isShow()){
            mpopWndColor.dismiss();
        }else {
            mpopWndColor.showWnd(v);
        }
    }
    
    public void dismissColorPopwnd(){
        // The null check lets tool changes and hideAnnotateBar call this before setColorPopwnd has
        // run.
        if(mpopWndColor != null && mpopWndColor.isShow()){
            mpopWndColor.dismiss();
        }
    }
    
    public void showAnnotateBar(ConfConfigEvent configEvent, Panel panel){
        // Showing and hiding act only when isConfStdClient is true; otherwise the panel is left
        // alone.
        if(configEvent.isConfStdClient()){
            if(panel.getVisibility() != View.VISIBLE)
                panel.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideAnnotateBar(ConfConfigEvent configEvent, Panel panel){
        if(configEvent.isConfStdClient()){
            // INVISIBLE, unlike GONE, keeps the panel's space in the layout.
            if(panel.getVisibility() == View.VISIBLE)
                panel.setVisibility(View.INVISIBLE);
            
            dismissColorPopwnd();
        }
    }
    
    public void setPenAttributeCallback(IPenAttributeOption callback){
    	mIPenAttributeOption = callback;
    }
    
    public void setStateFalse(final Panel panel){
        // Gives the same end state as deselecting every tool. It neither changes whether brush and
        // eraser are enabled nor closes the popup.
        panel.findViewById(R.id.panel_annto_toolbar_tv_eraser).setSelected(false);
        panel.findViewById(R.id.panel_annto_toolbar_tv_brush).setSelected(false);
        panel.findViewById(R.id.panel_annto_toolbar_tv_style).setEnabled(false);
        panel.findViewById(R.id.panel_annto_toolbar_tv_style).setSelected(false);
    }

    private void _setColor(View view){
        // Maps the five colour ids to Color constants and the two line-style ids to widths of 12
        // and 25; any other id sends nothing.
        if(view.getId() == R.id.toolbar_view_color_red){
            mIPenAttributeOption.setPenColor(Color.RED);
        }else if(view.getId() == R.id.toolbar_view_color_blue_dark){
            mIPenAttributeOption.setPenColor(Color.BLUE);
        }else if(view.getId() == R.id.toolbar_view_color_black){
            mIPenAttributeOption.setPenColor(Color.BLACK);
        }else if(view.getId() == R.id.toolbar_view_color_yellow){
            mIPenAttributeOption.setPenColor(Color.YELLOW);
        }else if(view.getId() == R.id.toolbar_view_color_green_dark){
            mIPenAttributeOption.setPenColor(Color.GREEN);
        }
        else if(view.getId() == R.id.toolbar_ll_line_style_one){
            mIPenAttributeOption.setPenWidth((short)12);
        }
        else if(view.getId() == R.id.toolbar_ll_line_style_two){
            mIPenAttributeOption.setPenWidth((short)25);
        }
    }
}
