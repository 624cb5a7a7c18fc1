/*
 * Rebuilds each outgoing request with one set of client headers. These are the stored user id and
 * token, device, OS and app details, channel, a timestamp and the language. The copy then goes on
 * down the chain. The values are read again on every call, so a changed login or language shows up
 * on the next request.
 */
package io.token.talk.base.business.network.http.intercepter

import com.app.common.utils.DateUtils
import com.app.common.utils.DevicesUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.sp.SpUtils
import io.token.talk.base.business.utils.AppUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HeadInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val builder = oldRequest.newBuilder()

        // Each header here is set with header(), which replaces any header of the same name
        // already on the request. So these values win over any that a Retrofit method declared.
        builder.header("userCode", SpUtils.get().getStr("user_id"))
        builder.header("authorization", SpUtils.get().getStr("user_token"))
        //设备id
        val deviceId = DeviceUtils.getUniqueDeviceId()
        builder.header("deviceId", deviceId)
        // 系统类型
        builder.header("deviceOs", "Android")
        //设备来源 mobile:移动端
        builder.header("source", "mobile")
        //设备型号
        builder.header("deviceModel", DevicesUtils.getModel())
        //系统版本
        builder.header("osVersion", java.lang.String.valueOf(DevicesUtils.getSysVersion()))
        //设备品牌
        builder.header("deviceBrand", DevicesUtils.getBrand())
        // 应用版本号(int)
        builder.header("appVersionCode", java.lang.String.valueOf(AppUtils.getAppVersionCode()))
        // 应用版本名称(String)
        builder.header("appVersionName", AppUtils.getAppVersionName())
        // 应用渠道标识
        builder.header("channel", AppUtil.getAppMetaData())
        //请求时间戳
        builder.header("timestamp", java.lang.String.valueOf(DateUtils.getTimeStamp()))
        // 语言
        builder.header("language", AppConstant.language)
        // Only the rebuilt copy carries the headers. The original request object is left
        // unchanged.
        return chain.proceed(builder.build())
    }
}
