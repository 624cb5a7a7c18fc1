/*
 * An empty LinearLayout subclass that keeps its construction context in a public ctx property.
 */
package io.token.talk.base.module.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class MarketValueView(ctx: Context, atts: AttributeSet?) : LinearLayout(ctx, atts) {

    var ctx: Context = ctx

}
