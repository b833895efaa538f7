// Stand-in for jude rollviewpager (com.jude.rollviewpager), which is not served: a tap on a page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    /**
     * position is the index in the adapter's real items.
     */
    void onItemClick(int position);
}
