/*
 * Declares the Retrofit endpoints for app-wide data: chat backgrounds, version checks and update
 * logs, report submission, upload credentials, URL validation, dapp favorite state and system
 * configuration. Each method ends in a Continuation, so Retrofit runs it as a coroutine suspend
 * call and resumes it with the body parsed into HttpResponse.
 */
package io.token.talk.base.business.network.service;

import io.token.talk.base.business.network.HttpResponse;
import io.token.talk.base.business.network.entity.OssObject;
import io.token.talk.base.business.network.entity.SysConfigEntity;
import io.token.talk.base.business.network.entity.moment.MomentLinkInfo;
import io.token.talk.base.business.network.entity.setting.LatestVersion;
import io.token.talk.base.business.network.entity.setting.UpdateLog;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getLatestVersion and getVersion both take device_os but read different paths: versions/latest
 * yields a LatestVersion and versions yields an UpdateLog, so the two are not interchangeable.
 * getOssToken fetches its credentials from posts/upload_token. chatBackground returns a plain
 * ArrayList of strings inside the envelope.
 */
public interface DefaultService {

    /**
     * Chat background image
     * */
    @GET("groups/chat_background")
    Object chatBackground(
        @NotNull Continuation<? super HttpResponse<ArrayList<String>>> continuation);

    /**
     * Latest app version
     * */
    @GET("versions/latest")
    Object getLatestVersion(
        @Query("device_os") @NotNull String deviceOs,
        @NotNull Continuation<? super HttpResponse<LatestVersion>> continuation);

    /**
     * Report info
     * */
    @POST("reports/create")
    Object reports(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * upload token
     * */

    @GET("posts/upload_token")
    Object getOssToken(
        @NotNull Continuation<? super HttpResponse<OssObject>> continuation);

    /**
     *  Version update log
     * */
    @GET("versions")
    Object getVersion(
        @Query("device_os") @NotNull String deviceOs,
        @NotNull Continuation<? super HttpResponse<UpdateLog>> continuation);
    /**
     *  URL verification
     * */
    @POST("url/validate")
    Object urlValidate(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<MomentLinkInfo>> continuation);

    /**
     * Dapp favorite state
     * */
    @POST("dapp/is_favorite")
    Object dAppFavoriteState(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<Boolean>> continuation);

    /**
     * system config
     * */
    @GET("common/config")
    Object sysConfig(
        @NotNull Continuation<? super HttpResponse<SysConfigEntity>> continuation);
}
