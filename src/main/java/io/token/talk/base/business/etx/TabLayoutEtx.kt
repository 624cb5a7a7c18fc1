/*
 * Binds three kinds of tab layout to a ViewPager of fragments: it creates the adapter, sets the
 * starting page and keeps the tab and the page in step. For CommonTabLayout and SegmentTabLayout
 * the sync works both ways: a tab tap sets the pager item, and a page change updates the tab. A
 * local flag stops the tab from being set twice. SlidingTabLayout gets its tabs from the pager
 * itself.
 */
package io.token.talk.base.business.etx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.app.common.widget.viewpager.TabViewPagerAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity

import java.util.ArrayList

/**
 * @zh-CN CommonTabLayout的扩展方法整理
 * @en CommonTabLayout extended method organization
 */

fun CommonTabLayout.bind(fragmentManager: FragmentManager, position: Int, viewPager: ViewPager, titles: List<String>, fragments: List<Fragment>) {
    val tab = ArrayList<CustomTabEntity>()

    titles.forEach {
        tab.add(TabEntity(it, 0, 0))
    }

    setTabData(tab)

    // Equals the page count, so every fragment stays alive once created instead of being torn down
    // when it goes off screen.
    viewPager.offscreenPageLimit = fragments.size


    viewPager.adapter = TabViewPagerAdapter(fragmentManager, fragments, titles)

    // The tab and the page are set before the listeners are attached, so this first selection does
    // not pass through them.
    setCurrentTab(position)
    viewPager.currentItem = position

    // Becomes false only between a tab tap and the onPageSelected it causes, so that callback
    // skips setCurrentTab, which the tap already did. A swipe leaves the flag true, so the tab is
    // updated.
    var isClickSwitch = true

    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(p0: Int) {
            if (isClickSwitch) {
                this@bind.setCurrentTab(p0)
            }
            isClickSwitch = true
        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

        }

        override fun onPageScrollStateChanged(p0: Int) {

        }
    })


    setOnTabSelectListener(object : OnTabSelectListener {
        override fun onTabReselect(p0: Int) {

        }

        override fun onTabSelect(p0: Int) {
            isClickSwitch = false
            viewPager.currentItem = p0
        }
    })
}


/**
 * @zh-CN SlidingTabLayout的扩展方法整理
 * @en SlidingTabLayout extended method organization
 */
fun SlidingTabLayout.bind(fragmentManager: FragmentManager, position: Int, viewPager: ViewPager, titles: List<String>? = null, fragments: List<Fragment>) {
    viewPager.offscreenPageLimit = fragments.size
    viewPager.adapter = TabViewPagerAdapter(fragmentManager, fragments, titles)
    // Runs after the adapter is assigned because the tab layout builds its tabs from the pager's
    // adapter.
    setViewPager(viewPager)
    viewPager.currentItem = position
}


fun SegmentTabLayout.bind(fragmentManager: FragmentManager, position: Int, viewPager: ViewPager, titles: List<String>, fragments: List<Fragment>) {

    setTabData(titles.toTypedArray())

    setCurrentTab(position)

    viewPager.adapter = TabViewPagerAdapter(fragmentManager, fragments, titles)
    viewPager.offscreenPageLimit = fragments.size
    viewPager.currentItem = position

    // Same tap-versus-swipe flag as in CommonTabLayout.bind.
    var isClickSwitch = true

    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(p0: Int) {
            if (isClickSwitch) {
                this@bind.setCurrentTab(p0)
            }
            isClickSwitch = true
        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

        }

        override fun onPageScrollStateChanged(p0: Int) {

        }
    })


    setOnTabSelectListener(object : OnTabSelectListener {
        override fun onTabReselect(p0: Int) {

        }

        override fun onTabSelect(p0: Int) {
            isClickSwitch = false
            viewPager.currentItem = p0
        }
    })
}
