// Stand-in for the AHBottomNavigation library's bottom bar (the served builds link against the pre-AndroidX
// support library). Written from this app's callers only: a horizontal row with one item view (icon above
// title) per addItem, in order.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Child i of this view is the item view of getItem(i); the selected one reports isSelected().
 * A tap asks the listener and selects the item when it answers true (or when no listener is set).
 * setCurrentItem selects first and then tells the listener, whose answer is ignored.
 */
public class AHBottomNavigation extends LinearLayout {

    public enum TitleState {
        ALWAYS_SHOW
    }

    public interface OnTabSelectedListener {
        /**
         * @return whether the tap's selection is taken
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem = -1;
    private int accentColor;
    private int inactiveColor;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        final int position = items.size();
        items.add(item);

        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        itemView.addView(new ImageView(getContext()));
        itemView.addView(new TextView(getContext()));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasSelected = position == currentItem;
                if (tabSelectedListener == null || tabSelectedListener.onTabSelected(position, wasSelected)) {
                    currentItem = position;
                    refresh();
                }
            }
        });
        addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        refresh();
    }

    public AHBottomNavigationItem getItem(int position) {
        return items.get(position);
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setCurrentItem(int position) {
        boolean wasSelected = position == currentItem;
        currentItem = position;
        refresh();
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(position, wasSelected);
        }
    }

    /**
     * Titles are always shown; ALWAYS_SHOW is the only state the app uses.
     */
    public void setTitleState(TitleState titleState) {
    }

    public void setAccentColor(int color) {
        this.accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        this.inactiveColor = color;
        refresh();
    }

    public void setDefaultBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Hide-on-scroll is not done by this stand-in (the app turns it off).
     */
    public void setBehaviorTranslationEnabled(boolean enabled) {
    }

    public void hideBottomNavigation() {
        setVisibility(GONE);
    }

    public void restoreBottomNavigation() {
        setVisibility(VISIBLE);
    }

    /**
     * Redraws every item view from its item (title, icon) and the selection colours.
     */
    public void refresh() {
        for (int i = 0; i < items.size(); i++) {
            AHBottomNavigationItem item = items.get(i);
            LinearLayout itemView = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) itemView.getChildAt(0);
            TextView title = (TextView) itemView.getChildAt(1);
            int color = i == currentItem ? accentColor : inactiveColor;

            icon.setImageResource(item.getDrawableRes());
            icon.setColorFilter(color);
            title.setText(item.getTitle());
            title.setTextColor(color);
            itemView.setSelected(i == currentItem);
        }
    }
}
