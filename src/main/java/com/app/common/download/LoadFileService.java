/*
 * Declares a Retrofit GET whose target URL is given per call and whose raw response body is
 * returned for the caller to read.
 */
package com.app.common.download;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface LoadFileService {
    @Streaming //大文件需要加入这个判断，防止下载过程中写入到内存中卡顿
    @GET
    @NotNull
    Call<ResponseBody> downLoadFile(@NotNull @Url String fileUrl);
}
