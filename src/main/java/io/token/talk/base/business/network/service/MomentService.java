/*
 * Declares the Retrofit endpoints for moments: publishing, editing, deleting, forwarding and
 * topping posts, liking and unliking them, commenting, and reading feeds, comments, details, hot
 * topics and post notifications with their count. Each method ends in a Continuation, so Retrofit
 * runs it as a coroutine suspend call and resumes it with the body parsed into HttpResponse. Write
 * calls send a prebuilt RequestBody unchanged. Read calls pass their inputs as query parameters;
 * the int and long ones are primitives, so each is always sent, zero included. The following,
 * public, tag and per-user feeds all return MomentData, so one type serves every list.
 */
package io.token.talk.base.business.network.service;

import io.token.talk.base.business.network.HttpResponse;
import io.token.talk.base.business.network.entity.moment.MomentComment;
import io.token.talk.base.business.network.entity.moment.MomentCommentInfo;
import io.token.talk.base.business.network.entity.moment.MomentData;
import io.token.talk.base.business.network.entity.moment.MomentInfo;
import io.token.talk.base.business.network.entity.moment.MomentNoticeCount;
import io.token.talk.base.business.network.entity.moment.MomentNotificationsObj;
import io.token.talk.base.business.network.entity.moment.MomentTopic;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Liking and unliking use two separate paths, posts/like and posts/dislike, each with its own
 * body, rather than one toggle. Comments are likewise created and deleted through
 * posts/comments/create and posts/comments/delete. momentComments sends id, parent_id, last_time,
 * page and limit on every call, so a caller must pass a number for each, and 0 is sent as 0 rather
 * than omitted.
 */
public interface MomentService {

    /**
     * Moments Published
     * */
    @POST("posts/create")
    Object momentPosts(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Moments Published update
     * */
    @POST("posts/update")
    Object momentPostsUpdate(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Moments Comments
     * */
    @POST("posts/comments/create")
    Object momentComment(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<MomentCommentInfo>> continuation);


    /**
     * Moments Like
     * */
    @POST("posts/like")
    Object momentLike(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Moments cancel Like
     * */
    @POST("posts/dislike")
    Object momentDisLike(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Moments List following
     * */
    @GET("posts/following")
    Object momentFollowing(
            @Query("page") int page,
            @Query("limit") int limit,
            @NotNull Continuation<? super HttpResponse<MomentData>> continuation);

    /**
     * Moments List
     * */
    @POST("posts/public_feed")
    Object momentLists(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<MomentData>> continuation);

    /**
     * Overloads the momentLists above with a different request: that one POSTs a body to
     * posts/public_feed, while this one GETs posts/tags with tag, page and limit in the query.
     * Java picks the overload by argument types, so a call with a RequestBody reaches the public
     * feed and a call with a String and two ints reaches the tag feed. Both parse into MomentData.
     */
    @GET("posts/tags")
    Object momentLists(
            @Query("tag") @NotNull String tag,
            @Query("page") int page,
            @Query("limit") int limit,
            @NotNull Continuation<? super HttpResponse<MomentData>> continuation);

    /**
     * Moments users list
     * */
    @GET("users/posts")
    Object momentUsersLists(
            @Query("user_code") @NotNull String userCode,
            @Query("page") int page,
            @Query("limit") int limit,
            @NotNull Continuation<? super HttpResponse<MomentData>> continuation);

    /**
     * Comments list
     * */
    @GET("posts/comments")
    Object momentComments(
        @Query("id") @NotNull String id,
        @Query("parent_id") int parentId,
        @Query("last_time") long lastTime,
        @Query("page") int page,
        @Query("limit") int limit,
        @NotNull Continuation<? super HttpResponse<MomentComment>> continuation);

    /**
     * Moments delete Comments
     * */
    @POST("posts/comments/delete")
    Object momentCommentDelete(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Details
     * */
    @GET("posts/detail")
    Object momentDetails(
        @Query("id") @NotNull String id,
        @NotNull Continuation<? super HttpResponse<MomentInfo>> continuation);

    /**
     * Delete
     * */
    @POST("posts/delete")
    Object momentDelete(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * topic List
     * */
    @GET("posts/tags/hot")
    Object momentTopicHot(
        @Query("search") @NotNull String search,
        @NotNull Continuation<? super HttpResponse<MomentTopic>> continuation);

    /**
     * Moments Forward
     * */
    @POST("posts/forward")
    Object momentForward(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Top
     * */
    @POST("posts/top")
    Object momentTop(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * message notification
     * */
    @GET("messages/post_notifications/count")
    Object momentNoticeCount(@NotNull Continuation<? super HttpResponse<MomentNoticeCount>> continuation);

    /**
     * message notification list
     * */
    @GET("messages/post_notifications")
    Object momentNotifications(
        @Query("page") int page,
        @Query("limit") int limit,
        @NotNull Continuation<? super HttpResponse<MomentNotificationsObj>> continuation);
   }
