// Stand-in for the AHBottomNavigation library's AHBottomNavigationItem (the served builds link against the
// pre-AndroidX support library). Written from this app's callers only.
package com.aurelhubert.ahbottomnavigation;

/**
 * One entry of the bottom bar: a title and an icon drawable resource.
 */
public class AHBottomNavigationItem {

    private String title;
    private final int drawableRes;

    public AHBottomNavigationItem(String title, int drawableRes) {
        this.title = title;
        this.drawableRes = drawableRes;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The bar shows the new title on its next refresh().
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
