/*
 * The constructor inflates the three-choice layout, wires each option to this window's onClick and
 * shows the popup at once at the bottom of the parent, so creating a window also displays it. The
 * listener has to be set with setmItemsOnClick after construction; until then a tap only closes
 * the window.
 */
package com.eltalin.bdsh.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eltalin.bdsh.postman.R;

/**
 * Popup over the screen's bottom to choose how to navigate. A choice closes it and hands its
 * position on: 1 the in-app map, 2 the Amap app, 3 cancel.
 */
public class MapChoiceWindow extends PopupWindow implements View.OnClickListener {
    private ItemsOnClick mItemsOnClick;

    public interface ItemsOnClick {
        void itemsOnClick(int position);
    }

    public MapChoiceWindow(Activity activity, View parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_map_choice, null);
        view.findViewById(R.id.tv_with_map).setOnClickListener(this);
        view.findViewById(R.id.tv_gaode_map).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus, including key events, while it is shown.
        setFocusable(true);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setmItemsOnClick(ItemsOnClick itemsOnClick) {
        mItemsOnClick = itemsOnClick;
    }

    @Override
    public void onClick(View v) {
        // The window is dismissed before the choice is reported, so it is already closed when the
        // listener runs. Any view other than the two map options, such as tv_cancel, reports 3.
        dismiss();
        if (mItemsOnClick == null) {
            return;
        }
        if (v.getId() == R.id.tv_with_map) {
            mItemsOnClick.itemsOnClick(1);
        } else if (v.getId() == R.id.tv_gaode_map) {
            mItemsOnClick.itemsOnClick(2);
        } else {
            mItemsOnClick.itemsOnClick(3);
        }
    }
}
