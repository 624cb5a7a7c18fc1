/*
 * Feeds a fixed fragment list to a ViewPager, and only the page on screen is resumed.
 */
package com.app.common.widget.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fragments with their tab titles (none when titles is null). */
open class TabViewPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>?,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * If titles is null or shorter than fragments, the title is null rather than an exception.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
