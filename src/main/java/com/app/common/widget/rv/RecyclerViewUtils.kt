/*
 * Scrolls a RecyclerView smoothly so that a given position comes to the top.
 */
package com.app.common.widget.rv

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    /** Scrolls smoothly so that the item at position comes to the top of the list. */
    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager
        if (manager == null) {
            // Without a LinearLayoutManager the visible range cannot be read, so the list's own
            // smooth scroll is used.
            recyclerView.smoothScrollToPosition(position)
            return
        }
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (position in first..last) {
            // For an item already on screen, its child index is position minus first. With first
            // 10 and position 13, child 3's top offset is scrolled away.
            recyclerView.smoothScrollBy(0, recyclerView.getChildAt(position - first).top)
        } else {
            recyclerView.smoothScrollToPosition(position)
        }
    }
}
