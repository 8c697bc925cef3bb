/*
 * Callback given the position of the clicked row in a list.
 */
package com.mivirex.app.interfaces;

public interface RecyclerViewItemClicked {
    void itemClicked(int position);
}
