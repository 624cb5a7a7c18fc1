/*
 * Round image view that shows a chain's icon, either looked up by chain id in ChainsRepository or
 * given directly as an icon URL, with round_tran as the placeholder.
 */
package io.token.talk.base.module.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.app.common.image.ImageLoadUtils
import com.makeramen.roundedimageview.RoundedImageView
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.module.R

class ChainView(val ctx: Context, at: AttributeSet) : RoundedImageView(ctx, at) {

    init {
        setOval(true)
    }

    /**
     * The view becomes visible even when no chain matches the id; in that case a null URL is
     * passed to the loader.
     */
    fun setChain(chainId: Long) {
        setVisibility(VISIBLE)
        val chain = ChainsRepository.get().getChainById(chainId)
        ImageLoadUtils.loadImage(ctx, chain?.small_logo_url, this, R.drawable.round_tran)
    }

    fun setChain(chainIcon: String) {
        // An empty icon hides the view entirely rather than showing the placeholder.
        if (TextUtils.isEmpty(chainIcon)) {
            setVisibility(GONE)
            return
        } else {
            setVisibility(VISIBLE)
        }
        ImageLoadUtils.loadImage(ctx, chainIcon, this, R.drawable.round_tran)
    }
}
