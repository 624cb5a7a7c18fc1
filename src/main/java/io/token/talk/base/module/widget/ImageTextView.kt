/*
 * Square avatar that shows a remote logo over a fallback made of a background image and one
 * uppercase letter. The constructor reads the side length and text size from the ImageTextView
 * styleable attributes and applies them once to both images and the text. setImageResource then
 * chooses oval or rounded corners and loads the URL. The load callbacks switch between the logo
 * and the fallback.
 */
package io.token.talk.base.module.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.app.common.image.ImageLoadBuilder
import com.app.common.image.ImageLoadUtils
import com.app.common.image.OnGlideRequestCallListener
import com.app.common.image.ScaleType
import com.app.common.utils.DisplayUtils
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.LayoutImageTextViewBinding

class ImageTextView(val ctx: Context, at: AttributeSet) : FrameLayout(ctx, at) {

    private val binding = LayoutImageTextViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Side length in px used for both rimLogo and rimBg; it defaults to 38 dp converted to px.
     */
    private var widthHeight: Float
    private var fontSize: Int

    init {
        val array = context.obtainStyledAttributes(at, R.styleable.ImageTextView)
        widthHeight = array.getDimension(R.styleable.ImageTextView_width_height, DisplayUtils.dp2px(38f).toFloat())
        // This value is read as pixels and applied with COMPLEX_UNIT_PX, so the raw fallback of 13
        // means 13 px.
        fontSize = array.getDimensionPixelSize(R.styleable.ImageTextView_fontSize, 13)
        array.recycle()
        initView()
    }

    private fun initView() {
        val layoutParamsLogo = binding.rimLogo.layoutParams
        layoutParamsLogo.height = widthHeight.toInt()
        layoutParamsLogo.width = widthHeight.toInt()
        binding.rimLogo.layoutParams = layoutParamsLogo

        val layoutParamsBg = binding.rimBg.layoutParams
        layoutParamsBg.height = widthHeight.toInt()
        layoutParamsBg.width = widthHeight.toInt()
        binding.rimBg.layoutParams = layoutParamsBg

        binding.tvFont.setTextSize(COMPLEX_UNIT_PX, fontSize.toFloat())
    }

    /**
     * Loads the logo; the symbol's first letter is shown until the logo loads or when it fails.
     */
    fun setImageResource(logoUrl: String?, symbol: String?, oval: Boolean, cornerRadius: Float) {
        // Example: the symbol "eth" gives "E", and a null or empty symbol gives "N".
        binding.tvFont.text = if (TextUtils.isEmpty(symbol)) "N"
        else if (TextUtils.isEmpty(symbol)) ""
        else symbol?.first().toString().uppercase()

        binding.rimBg.setOval(oval)
        binding.rimLogo.setOval(oval)
        // cornerRadius is applied only when oval is false.
        if (!oval) {
            binding.rimBg.setCornerRadius(cornerRadius)
            binding.rimLogo.setCornerRadius(cornerRadius)
        }

        // With no URL the fallback is shown at once. With a URL it stays hidden until the
        // callbacks decide, so a failed load brings it back.
        if (TextUtils.isEmpty(logoUrl)) {
            binding.tvFont.visibility = VISIBLE
            binding.rimBg.visibility = VISIBLE
        } else {
            binding.rimBg.visibility = GONE
            binding.tvFont.visibility = GONE
        }

        val builder = ImageLoadBuilder().build(ctx, logoUrl, binding.rimLogo).let { it1 ->
            it1.setScaleType(ScaleType.NORMAL)
                .setErrorIconId(R.drawable.round_tran)
                .setPlaceholderId(R.drawable.round_tran)
                .setTimeOut(10000)
                .setOnGlideRequestCall(object : OnGlideRequestCallListener {
                    override fun onRequestSuccess() {
                        binding.tvFont.visibility = GONE
                        binding.rimBg.visibility = GONE
                    }

                    override fun onRequestFailed() {
                        binding.tvFont.visibility = VISIBLE
                        binding.rimBg.visibility = VISIBLE
                    }
                })
        }
        ImageLoadUtils.load(builder)
    }

    @SuppressLint("CheckResult")
    fun setImageResource(logoUrl: String?, symbol: String?) {
        // Oval shape with no corner radius.
        setImageResource(logoUrl, symbol, true, 0f)
    }

    @SuppressLint("CheckResult")
    fun setImageResource(res: Int) {
        binding.rimLogo.setImageResource(res)
    }
}
