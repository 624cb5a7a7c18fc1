/*
 * Builds JavaScript calls on trustwallet.<network> in the loaded page and runs them in a Web3View,
 * answering request id l with either an error or a response; each script is posted to the view's
 * queue before it is evaluated.
 */
package io.token.talk.base.module.web.widget

import org.web3j.utils.Numeric

fun Web3View.sendError(network: String, message: String, l: Long) {
    val command = "trustwallet.$network.sendError($l, \"$message\")"
    post {
        evaluateJavascript(command) {}
    }
}

fun Web3View.sendResult(network: String, result: String?, l: Long) {
    val callback = "trustwallet.$network.sendResponse($l, \"$result\")"
    post {
        evaluateJavascript(callback) {}
    }
}

/**
 * Sends all messages as one comma-joined response.
 */
fun Web3View.sendResults(network: String, messages: List<String>, l: Long) {
    // Example: messages ["a", "b"] with l = 5 produce sendResponse(5, "a,b").
    val command = "trustwallet.${network}.sendResponse($l, \"${messages.joinToString(",")}\")"
    post {
        evaluateJavascript(command) {}
    }
}

/**
 * Converts hex String to byte array.
 */
fun String.toHexByteArray(): ByteArray {
    return Numeric.hexStringToByteArray(this)
}
