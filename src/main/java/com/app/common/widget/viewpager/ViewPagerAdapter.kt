package com.app.common.widget.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Pages of fragments without titles. */
class ViewPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : TabViewPagerAdapter(fm, fragments, null)
