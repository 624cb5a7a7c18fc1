/*
 * Adds EditText helpers that read the trimmed text as a string or number, switch whether the field
 * can take focus, attach text-change callbacks and install a numeric input filter. The numeric
 * readers go through getTextValue, so surrounding spaces are dropped before parsing.
 */
package io.token.talk.base.business.etx

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import io.token.talk.base.business.filter.CashierInputFilter

/**
 * @zh-CN editText的扩展方法整理
 * @en editText extended method organization
 */

fun EditText.getTextInt():Int{
    // Empty text and any text that toInt rejects, such as "12.5" or "abc", both give 0, so a
    // result of 0 cannot be told apart from a failed parse.
    val strInt = getTextValue()

    if (TextUtils.isEmpty(strInt)){
        return 0
    }

    var numble = 0

    try {
        numble = strInt.toInt()
    }catch (e:Exception){

    }

    return numble
}

fun EditText.getTextDouble():Double{
    val strDouble = getTextValue()

    if (TextUtils.isEmpty(strDouble)){
        return 0.0
    }

    var numble = 0.0

    try {
        numble = strDouble.toDouble()
    }catch (e:Exception){

    }

    return numble
}

fun EditText.getTextStr():String{
    return text.toString().trim()
}

fun EditText.getTextValue():String{
    return text.toString().trim()
}

fun EditText.getTextValueHasTrim():String{
    // Unlike getTextValue, this keeps leading and trailing whitespace.
    return text.toString()
}

fun EditText.editMode(){
    // Focusability is turned on before requestFocus, because requestFocus does nothing on a view
    // that cannot take focus.
    isFocusableInTouchMode = true
    isFocusable = true
    requestFocus()
}

fun EditText.unEditMode(){
    isFocusable = false
    isFocusableInTouchMode = false
}


fun EditText.onTextChangedListener(method:(value: String)->Unit):View{
    addTextChangedListener(object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * 当EditText中有内容存在时，对EditText做任何修改，且焦点存在时（获得焦点或者内容变化），会走到这个回调
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {"$s".trim()}

        override fun afterTextChanged(s: Editable) {
            // Gets the untrimmed text after every edit; the View return type means chained calls
            // lose EditText members.
            method.invoke(s.toString())
        }
    })
    return this
}

fun EditText.onTextChanged(method:(CharSequence?,Int,Int,Int)->Unit):View{
    addTextChangedListener(object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * 当EditText中有内容存在时，对EditText做任何修改，且焦点存在时（获得焦点或者内容变化），会走到这个回调
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            method.invoke(s,start,before,count)
        }

        override fun afterTextChanged(s: Editable) {

        }
    })
    return this
}

fun EditText.setNumFilter():View{
    filters = arrayOf<InputFilter>(CashierInputFilter())
    return this
}
