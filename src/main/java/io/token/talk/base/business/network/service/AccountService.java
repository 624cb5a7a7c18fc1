/*
 * Declares the Retrofit endpoints for account login, token checking and message signing. Each
 * method ends in a Continuation, so Retrofit runs it as a coroutine suspend call and resumes it
 * with the body parsed into HttpResponse.
 */
package io.token.talk.base.business.network.service;

import io.token.talk.base.business.network.HttpResponse;
import io.token.talk.base.business.network.entity.account.LoginUser;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AccountService {

    /**
     * Account Login
     * */
    @POST("users/login")
    Object login(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<LoginUser>> continuation);
    /**
     * Sends a bare GET with no query and no body, and the Boolean result arrives inside
     * HttpResponse.
     */
    @GET("users/check_token")
    Object checkToken(
        @NotNull Continuation<? super HttpResponse<Boolean>> continuation);

    /**
     * Sign message
     * */
    @POST("users/sign_message")
    Object signMessage(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<String>> continuation);

   }
