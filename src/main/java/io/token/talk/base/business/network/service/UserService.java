/*
 * Declares the Retrofit endpoints for the user profile, relationships, favorites, DApp lists, user
 * search, emoji and privacy calls. Each method is a Kotlin suspend function seen from Java, so it
 * takes a trailing Continuation and returns Object, which is either the HttpResponse wrapper or
 * the coroutine suspension marker. GET methods send their arguments as query parameters. POST
 * methods send a RequestBody that the caller builds, unchanged, so the caller decides the body's
 * shape.
 */
package io.token.talk.base.business.network.service;

import io.token.talk.base.business.network.HttpResponse;
import io.token.talk.base.business.network.entity.DAppInfo;
import io.token.talk.base.business.network.entity.FavorInfo;
import io.token.talk.base.business.network.entity.RecommendUser;
import io.token.talk.base.business.network.entity.UserEntity;
import io.token.talk.base.business.network.entity.UserItem;
import io.token.talk.base.business.network.entity.account.MineProfile;
import io.token.talk.base.business.network.entity.account.UserCenterInfo;
import io.token.talk.base.business.network.entity.chat.EmojiInfo;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL set on the
     * client that creates this service.
     */
    @GET("users/profile")
    Object mine(@NotNull Continuation<? super HttpResponse<MineProfile>> continuation);

    @POST("users/update")
    Object updateUser(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Each argument, ints included, becomes one query parameter, so page 2 with limit 20 is sent
     * as page=2&limit=20 alongside gid, search, type and view_user_code.
     */
    @GET("relationships/list")
    Object relationships(
        @Query("gid") @NotNull String gid,
        @Query("search") @NotNull String search,
        @Query("page") int page,
        @Query("limit") int limit,
        @Query("type") int type,
        @Query("view_user_code") @NotNull String viewUserCode,
        @NotNull Continuation<? super HttpResponse<List<UserItem>>> continuation
    );

    @GET("favorites/list")
    Object favoritesList(
        @Query("page") int page,
        @Query("limit") int limit,
        @NotNull Continuation<? super HttpResponse<List<FavorInfo>>> continuation
    );

    /**
     * Posts to favorites/add, the same path and signature as favoritesDo below.
     */
    @POST("favorites/add")
    Object favorites(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Sends to the same favorites/add path as favorites above; the two methods differ only in
     * name.
     */
    @POST("favorites/add")
    Object favoritesDo(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/members/mute")
    Object groupMemberMute(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @GET("dapp/recommend")
    Object dappRecommend(@NotNull Continuation<? super HttpResponse<List<DAppInfo>>> continuation);//推荐dapp

    /**
     * Paged search: keyword goes into the URL as a query value, which Retrofit URL-encodes by
     * default, together with page and limit.
     */
    @GET("dapp/search")
    Object dappSearch(
        @Query("keyword") @NotNull String keyword,
        @Query("page") int page,
        @Query("limit") int limit,
        @NotNull Continuation<? super HttpResponse<List<DAppInfo>>> continuation
    );

    @GET("dapp/favorites")
    Object dappFavorites(
        @Query("page") int page,
        @Query("limit") int limit,
        @NotNull Continuation<? super HttpResponse<List<DAppInfo>>> continuation
    );

    /**
     * Unlike the GET lookups, this search is a POST, so its criteria travel in the body rather
     * than the URL, and it returns one UserEntity rather than a list.
     */
    @POST("users/search")
    Object searchUser(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<UserEntity>> continuation);

    @POST("relationships/follow")
    Object follow(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("relationships/block")
    Object blocked(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Identifies the user by both the gid and user_code query parameters and returns a single
     * UserCenterInfo.
     */
    @GET("users/info")
    Object userInfo(
        @Query("gid") @NotNull String gid,
        @Query("user_code") @NotNull String userCode,
        @NotNull Continuation<? super HttpResponse<UserCenterInfo>> continuation
    );

    @POST("users/remark")
    Object userRemark(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @GET("users/recommendation")
    Object recommendUser(@NotNull Continuation<? super HttpResponse<List<RecommendUser>>> continuation);

    @GET("emojis/list")
    Object emojiList(@NotNull Continuation<? super HttpResponse<List<EmojiInfo>>> continuation);

    /**
     * Of the emoji write calls, only this one returns a typed payload, an EmojiInfo; delete and
     * sort return HttpResponse<Object>.
     */
    @POST("emojis/add")
    Object emojiAdd(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<EmojiInfo>> continuation);

    @POST("emojis/delete")
    Object emojiDelete(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("emojis/sort")
    Object emojiSort(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("users/privacy_settings")
    Object updateUserPrivateSet(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("users/batch_follow")
    Object batchFollow(@Body @NotNull RequestBody body, @NotNull Continuation<? super HttpResponse<Object>> continuation);
}
