package com.app.common.image

/** Told when an image request of ImageLoadUtils has finished. */
interface OnGlideRequestCallListener {
    fun onRequestSuccess()

    fun onRequestFailed()
}
