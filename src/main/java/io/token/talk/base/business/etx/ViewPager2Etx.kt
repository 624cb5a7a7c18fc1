/*
 * Gives ViewPager2 a FragmentStateAdapter that returns the given fragment instances directly,
 * reading the list on each call instead of copying it.
 */
package io.token.talk.base.business.etx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.bind(mActivity: FragmentActivity, fragments: List<Fragment>) {
    adapter = object : FragmentStateAdapter(mActivity) {
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun containsItem(itemId: Long): Boolean {
            // Ids are fragment hash codes, the same as getItemId, so the adapter can tell whether
            // a saved fragment is still in the list; a position out of range gets id 0.
            return fragments.any { it.hashCode().toLong() == itemId }
        }

        override fun getItemId(position: Int): Long {
            return if (fragments.size > position)
                fragments[position].hashCode().toLong()
            else 0
        }
    }
}
