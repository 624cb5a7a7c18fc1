package io.token.talk.base.business.etx

import android.widget.EditText

/**
 * The text of the field, trimmed (the same as getTextStr()).
 */
val EditText.textStr: String
    get() = text.toString().trim()
