/*
 * Forwards selected page positions to method and scroll-state changes to method2.
 */
package com.app.common.etx

import androidx.viewpager.widget.ViewPager

fun ViewPager.setPageChangeListener(
    method: (position: Int) -> Unit,
    method2: (position: Int) -> Unit
) {
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // method2 receives the scroll-state constant, not a position.
            method2(state)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            method(position)
        }
    })
}
