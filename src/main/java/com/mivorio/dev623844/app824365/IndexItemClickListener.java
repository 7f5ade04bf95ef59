/*
 * Callback for a tap on an item, given that item's index.
 */
package com.mivorio.dev623844.app824365;

public interface IndexItemClickListener {
    void onIndexItemClick(int index);
}
