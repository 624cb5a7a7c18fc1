/*
 * Parses strings to Double or Int and returns 0 for empty input or for anything the standard
 * parser rejects; for example, "7.0".toIntEtx() gives 0.
 */
package io.token.talk.base.business.etx

import android.text.TextUtils

fun String.toDoubleEtx():Double{
    if (TextUtils.isEmpty(this)){
        return 0.0
    }

    var numble = 0.0

    try {
        numble = this.toDouble()
    }catch (e:Exception){

    }

    return numble
}


fun String.toIntEtx():Int{
    if (TextUtils.isEmpty(this)){
        return 0
    }

    var numble = 0

    try {
        numble = this.toInt()
    }catch (e:Exception){

    }

    return numble
}
