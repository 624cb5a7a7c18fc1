/*
 * Single-item footer adapter that inflates one fixed layout and runs the supplied bind block on
 * its holder every time it is bound; the item value is ignored.
 */
package io.token.talk.base.business.base

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter4.BaseSingleItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * bind is a var, so assigning a new block changes what later binds do.
 */
class FooterAdapter(
    @LayoutRes private var layoutId: Int,
    var bind: QuickViewHolder.() -> Unit = {}
) : BaseSingleItemAdapter<Any, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, item: Any?) {
        bind.invoke(holder)
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(layoutId, parent)
    }

}
