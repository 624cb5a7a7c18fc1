/*
 * Abstract OkHttp interceptor base that builds one multi-line text block for a request and one for
 * its response, then sends each block to LogUtils.d under the subclass's tag(). Output therefore
 * appears only while LogUtils.open is true. logRequest covers the URL, method, headers and the
 * form, multipart or raw body, or the query string. logResponse repeats those request details and
 * adds status, length, content type and, for text types, the body. Reading the response body
 * consumes it, so logResponse returns a rebuilt Response that the caller must pass on instead of
 * the one it received. Subclasses implement intercept and choose when to call these methods and
 * what duration to pass.
 */
package com.app.common.net

import android.text.TextUtils
import com.app.common.logger.LogUtils
import com.app.common.utils.DateUtils
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException
import java.net.URLDecoder

abstract class BaseLogInterceptor : Interceptor {


    /**
     * Used as the Logger tag for both the request block and the response block.
     */
    abstract fun tag(): String

    /**
     * The request body is written out more than once here: once for the params and again in
     * bodyToString for text types. It must therefore tolerate repeated writeTo calls.
     */
    @Throws(IOException::class)
    open fun logRequest(request: Request) {

        val logStr = StringBuilder()
        logStr.append(" \n")
        logStr.append("------------------------------------------request.log start----------------------------------------" + "\n")
        val url = request.url
        val method = request.method

        /**
         * 请求日志
         */
        try {
            // Decoding makes %-escapes readable. A malformed escape makes URLDecoder throw; the
            // stack trace is printed and only the url line is skipped.
            logStr.append("url：${URLDecoder.decode(url.toString(), "UTF-8")}" + "\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        logStr.append("method：${method}" + "\n")
        logStr.append("scheme：${url.scheme}" + "\n")
        logStr.append("host：${url.host}" + "\n")
        logStr.append("date：${DateUtils.formatTime(DateUtils.getTimeStamp(), "yyyy-MM-dd HH:mm:ss")}" + "\n")
        logStr.append("")
        /**
         * 请求头日志
         */
        val requestHeaders: Headers = request.headers
        if (requestHeaders.size > 0) {

            // names() yields each header name once, and get returns that name's last value. A name
            // containing "Cookie" (case-sensitive) gets its own cookie:[...] line.
            for (key in requestHeaders.names()) {

                when {
                    key.contains("Cookie") -> {
                        logStr.append("cookie:[${requestHeaders.get(key)}]" + "\n")
                    }
                    else -> {
                        logStr.append("header：$key=${requestHeaders.get(key)}" + "\n")
                    }
                }
            }
        }

        /**
         * 请求参数日志
         */
        if (method == "POST") {

            val requestBody = request.body

            if (requestBody != null) {
                /**
                 * FormBody 请求日志输出
                 */
                if (requestBody is FormBody) {
                    val body: FormBody = requestBody as FormBody
                    // The map is keyed by field name, so repeated fields keep only the last value;
                    // a=1 then a=2 logs {a=2}.
                    val params: MutableMap<String, String> = mutableMapOf()
                    for (i in 0 until body.size) {
                        params.put(body.name(i), body.value(i))
                    }
                    logStr.append("params：${params}" + "\n")
                } else if (requestBody is MultipartBody) {
                    /**
                     * MultipartBody 请求日志输出
                     */
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    val requestDataStr = buffer.readUtf8()
                    val requestData = requestDataStr.split("\n".toRegex()).toTypedArray()

                    val formDatas = mutableListOf<String>()
                    for (requestDatum in requestData) {
                        if (requestDatum.contains("Content-Disposition")) {
                            formDatas.add(
                                    requestDatum.replace("Content-Disposition: form-data; name=", "").replace("\"", ""))
                        }
                    }

                    val parts: List<MultipartBody.Part> = requestBody.parts

                    val params: MutableMap<String, String> = mutableMapOf()
                    val files = mutableListOf<String>()
                    // Names are paired with parts purely by position. The size check skips any
                    // part that has no matching name, which avoids an index error.
                    for (part in parts.indices) {

                        val bodyPart = parts[part]
                        val body = bodyPart.body

                        // Parts under 100 bytes are read as field values; an unknown length of -1
                        // also counts as small and is read in full. Larger parts are listed as
                        // files, e.g. avatar = a.png.
                        if (body.contentLength() < 100) {
                            val valueBuffer = Buffer()
                            body.writeTo(valueBuffer)
                            val value = valueBuffer.readUtf8()
                            if (formDatas.size > part) {
                                params.put(formDatas[part], value)
                            }
                        } else {
                            if (formDatas.size > part) {
                                files.add(formDatas[part].replace("; filename=", " = "))
                            }
                        }
                    }
                    logStr.append("params：${params}" + " \n")
                    logStr.append("files：${files}" + " \n")
                } else {
                    // Any other body, such as JSON, is read as UTF-8. Its & separators become
                    // commas and it is URL-decoded, so a=1&b=x%20y logs {a=1,b=x y}. Text
                    // containing "filename" is not printed here.
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    val requestDataStr = buffer.readUtf8()

                    if (!TextUtils.isEmpty(requestDataStr)) {
                        if (!requestDataStr.contains("filename")) {
                            try {
                                logStr.append("params：{${URLDecoder.decode(requestDataStr.replace("&", ","), "UTF-8")}}" + "\n")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                }

                /**
                 * requestBody Content-Type
                 */
                val contentType = requestBody.contentType()
                logStr.append("requestBody's contentType : $contentType" + " \n")
                /**
                 * requestBody内容
                 */
                if (contentType != null && (isText(contentType))) {
                    logStr.append("requestBody's content :" + "\n")
                    logStr.append("${bodyToString(request)}" + "\n")
                } else {
                    logStr.append("requestBody's content :  maybe [file part] , too large too print , ignored!" + "\n")
                }
            }

        } else {
            /**
             * 非POST请求参数日志
             */
            val requestData = url.encodedQuery
            // For any method other than POST, including PUT or PATCH with a body, only the URL
            // query is logged. For example, q=a%20b&p=2 logs [q = a b,p = 2].
            if (!requestData.isNullOrBlank()) {
                try {
                    val requestDataStr = URLDecoder.decode(requestData, "UTF-8")
                    logStr.append("params：${requestDataStr.replace("=", " = ").split("&").joinToString(prefix = "[", postfix = "]", separator = ",")}" + " \n")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        logStr.append("------------------------------------------request.log end----------------------------------------")

        // The whole block goes out as a single debug call, so its lines stay together in the
        // output.
        LogUtils.d(tag(), logStr.toString())
    }

    @Throws(IOException::class)
    open fun logResponse(originalResponse: Response, duration: Long): Response {


        val logStr = StringBuilder()
        logStr.append(" \n")
        logStr.append("-------------------------------------Response.log start  耗时：$duration -----------------------------------" + "\n")

        // The rebuilt Response shares the same body instance as originalResponse, so reading
        // responseBody also drains the original.
        val response = originalResponse.newBuilder().build()
        var responseBody: ResponseBody? = response.body // ResponseBody不能重复获取

        val request = response.request
        val method = request.method
        val url = request.url
        val contentType = responseBody?.contentType()

        /**
         * 请求日志
         */
        try {
            logStr.append("url：${URLDecoder.decode(url.toString(), "UTF-8")}" + "\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        logStr.append("method：${method}" + " \n")
        /**
         * 响应日志
         */
        logStr.append("date:${originalResponse.header("Date", "")}" + "\n")
        logStr.append("protocol：${response.protocol}" + "\n")
        logStr.append("code：${response.code}" + " \n")
        logStr.append("message：${response.message}" + "\n")
        // OkHttp reports -1 here when the length is unknown.
        logStr.append("contentLength : ${responseBody?.contentLength()}" + " \n")
        logStr.append("contentType : $contentType" + " \n")

        /**
         * 请求头日志
         */
        val requestHeaders: Headers = request.headers
        // These are the request's headers, not the response's. Cookies get separate lines, and the
        // rest are joined into one headers line.
        if (requestHeaders.size > 0) {

            val requestHeadersLog = mutableListOf<String>()
            for (key in requestHeaders.names()) {
                when {
                    key.contains("Cookie") -> {
                        logStr.append("cookie:[${requestHeaders.get(key)}]" + "\n")
                    }
                    else -> {
                        requestHeadersLog.add("$key = ${requestHeaders.get(key)}")
                    }
                }
            }
            logStr.append("headers：${requestHeadersLog.joinToString(prefix = "[", postfix = "]", separator = " , ")}" + "\n")
        }

        /**
         * 请求参数日志
         */
        if (method == "POST") {

            val requestBody = request.body
            if (requestBody is FormBody) {
                val body: FormBody = requestBody
                val params: MutableMap<String, String> = mutableMapOf()
                for (i in 0 until body.size) {
                    params.put(body.name(i), body.value(i))
                }
                logStr.append("params：${params}" + "\n")
            } else if (requestBody is MultipartBody) {
                /**
                 * MultipartBody 请求日志输出
                 */
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                val requestDataStr = buffer.readUtf8()
                val requestData = requestDataStr.split("\n".toRegex()).toTypedArray()

                val formDatas = mutableListOf<String>()
                for (requestDatum in requestData) {
                    if (requestDatum.contains("Content-Disposition")) {
                        formDatas.add(
                                requestDatum.replace("Content-Disposition: form-data; name=", "").replace("\"", ""))
                    }
                }

                val parts: List<MultipartBody.Part> = requestBody.parts

                val params: MutableMap<String, String> = mutableMapOf()
                val files = mutableListOf<String>()
                for (part in parts.indices) {

                    val bodyPart = parts[part]
                    val body = bodyPart.body

                    if (body.contentLength() < 100) {
                        val valueBuffer = Buffer()
                        body.writeTo(valueBuffer)
                        val value = valueBuffer.readUtf8()
                        if (formDatas.size > part) {
                            params.put(formDatas[part], value)
                        }
                    } else {
                        if (formDatas.size > part) {
                            files.add(formDatas[part].replace("; filename=", " = "))
                        }
                    }
                }
                logStr.append("params：${params}" + " \n")
                logStr.append("files：${files}" + "\n")
            } else if (requestBody != null) {

                val buffer = Buffer()
                requestBody.writeTo(buffer)
                val requestDataStr = buffer.readUtf8()

                if (!TextUtils.isEmpty(requestDataStr)) {
                    if (!requestDataStr.contains("filename")) {
                        try {
                            logStr.append("params：{${URLDecoder.decode(requestDataStr.replace("&", ","), "UTF-8")}}" + "\n")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }
        } else {
            /**
             * 非POST请求参数日志
             */
            val requestData = url.encodedQuery
            if (!requestData.isNullOrBlank()) {
                try {
                    val requestDataStr = URLDecoder.decode(requestData, "UTF-8")
                    logStr.append("params：${requestDataStr.replace("=", " = ").split("&").joinToString(prefix = "[", postfix = "]", separator = ",")}" + " \n")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * responseBody的content Type
         * 如果是text ，则输出。
         */
        if (contentType != null && (isText(contentType))) {
            // string() reads the whole body and closes it. Non-text bodies are left unread and
            // passed through unchanged.
            val responseBodyStr = responseBody?.string().toString()
            logStr.append("responseBody's content：" + "\n")
            logStr.append("$responseBodyStr")
            // A new body with the same content type, made from the text just read, lets the
            // downstream code still read the content.
            responseBody = ResponseBody.create(contentType, responseBodyStr)
        }

        logStr.append("\n-----------------------------------------Response.log end-----------------------------------------")
        LogUtils.d(tag(),  logStr.toString())

        // Keeps everything from originalResponse except the body, which is the rebuilt one for
        // text types and the untouched original otherwise.
        return originalResponse.newBuilder().body(responseBody).build()
    }

    /**
     * 是否可以解析
     */
    fun isText(mediaType: MediaType): Boolean {
        return mediaType.type == "text"
                || mediaType.subtype == "json"
                || mediaType.subtype == "xml"
                || mediaType.subtype == "html"
                || mediaType.subtype == "webviewhtml"
    }

    /**
     * 获取body的value字符串
     */
    fun bodyToString(request: Request): String {
        // The copied request still holds the same body object, which is written into a fresh
        // buffer. An IOException yields a fixed message instead, while other exceptions propagate
        // to the caller.
        return try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "something error when show requestBody."
        }
    }
}
