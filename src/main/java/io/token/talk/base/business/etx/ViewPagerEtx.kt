/*
 * Three overloads of a ViewPager extension that attach a TabViewPagerAdapter built from the given
 * fragments and optional titles, raise the offscreen page limit to the fragment count and pick a
 * starting page. Only the first two register a page-change listener, which passes selected
 * positions to the caller's callback.
 */
package io.token.talk.base.business.etx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.app.common.widget.viewpager.TabViewPagerAdapter

fun ViewPager.bind(
    fragmentManager: FragmentManager,
    list: List<String>?,
    fragments: List<Fragment>,
    position: Int,
    onPageSelected: (position: Int) -> Unit
) {
    // With the limit equal to the fragment count, every page stays within the retained range of
    // any current page; with 4 fragments, a limit of 4 covers all of them.
    offscreenPageLimit = fragments.size
    adapter = TabViewPagerAdapter(fragmentManager, fragments, list)
    // ViewPager clamps this to the adapter's range, so with 3 fragments a position of 5 shows the
    // last page and -1 shows the first.
    currentItem = position
    // The listener is added rather than replaced, so binding the same pager twice makes each
    // selection call both callbacks.
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Only selection is passed on; scroll progress and scroll-state changes are ignored.
        override fun onPageSelected(position: Int) {
            onPageSelected.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    })
}

fun ViewPager.bind(
    fragmentManager: FragmentManager,
    list: List<String>?,
    fragments: List<Fragment>,
   onPageSelected: (position: Int) -> Unit
) {
    adapter = TabViewPagerAdapter(fragmentManager, fragments, list)
    offscreenPageLimit = fragments.size
    // Always opens on the first page, unlike the overload above that takes a position.
    currentItem = 0
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            onPageSelected.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    })
}

/**
 * Sets up pages without any selection callback, for callers that only need the tabs shown.
 */
fun ViewPager.bind(
    fragmentManager: FragmentManager,
    list: List<String>?,
    fragments: List<Fragment>
) {
    offscreenPageLimit = fragments.size
    adapter = TabViewPagerAdapter(fragmentManager, fragments, list)
    currentItem = 0
}
