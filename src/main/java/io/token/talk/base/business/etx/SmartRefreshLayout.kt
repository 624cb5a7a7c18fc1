/*
 * Sets four spinner colours and forwards each pull-to-refresh gesture to the given callback.
 */
package io.token.talk.base.business.etx

import android.graphics.Color

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

fun SwipeRefreshLayout.init(onRefresh: () -> Unit) {
    setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW)
    setOnRefreshListener { onRefresh.invoke() }
}
