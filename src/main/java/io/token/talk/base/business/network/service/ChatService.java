/*
 * Declares the Retrofit endpoints for group chat: creating, finding, joining and leaving groups,
 * managing members and group settings, reading group notifications, fetching session info in bulk
 * and translating text. Each method ends in a Continuation, so Retrofit runs it as a coroutine
 * suspend call and resumes it with the body parsed into HttpResponse. Write calls take a prebuilt
 * RequestBody, which Retrofit sends unchanged, so its fields and encoding are fixed by whoever
 * builds it. Read calls pass their inputs as query parameters.
 */
package io.token.talk.base.business.network.service;

import io.token.talk.base.business.network.HttpResponse;
import io.token.talk.base.business.network.entity.RecommendGroup;
import io.token.talk.base.business.network.entity.TranslateText;
import io.token.talk.base.business.network.entity.UserEntity;
import io.token.talk.base.business.network.entity.chat.GroupCreate;
import io.token.talk.base.business.network.entity.chat.GroupInfo;
import io.token.talk.base.business.network.entity.chat.GroupList;
import io.token.talk.base.business.network.entity.chat.GroupNotifications;
import io.token.talk.base.business.network.entity.chat.GroupSimpleInfo;
import io.token.talk.base.business.network.entity.chat.SessionBindInfo;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChatService {

    /**
     * Chat Group
     * */
    @POST("groups/create")
    Object groupCreate(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<GroupCreate>> continuation);
    /**
     * Like most write calls here, its result is typed HttpResponse<Object>, so the payload stays
     * an untyped value and only the envelope has a fixed shape.
     */
    @POST("groups/join")
    Object groupJoin(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/apply")
    Object groupApply(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/batch_join")
    Object batchJoin(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @GET("groups/detail")
    Object groupDetails(
            @Query("id") @NotNull String id,
            @NotNull Continuation<? super HttpResponse<GroupInfo>> continuation);

    @GET("groups/simple_info")
    Object groupSimple(
            @Query("id") @NotNull String id,
            @NotNull Continuation<? super HttpResponse<GroupSimpleInfo>> continuation);

    /**
     * page and limit are primitive ints and are always sent, so zero goes out as 0 rather than
     * being left off. search is always sent too, and an empty string yields search= in the URL.
     */
    @GET("groups/members")
    Object groupMembers(
            @Query("id") @NotNull String id,
            @Query("search") @NotNull String search,
            @Query("page") int page,
            @Query("limit") int limit,
            @NotNull Continuation<? super HttpResponse<UserEntity>> continuation);

    /**
     * The method is named groups but reads the groups/hot path, filtered by keyword and paged by
     * page and limit.
     */
    @GET("groups/hot")
    Object groups(
            @Query("keyword") @NotNull String keyword,
            @Query("page") int page,
            @Query("limit") int limit,
            @NotNull Continuation<? super HttpResponse<List<GroupList>>> continuation);

    @GET("groups/recommendation")
    Object recommendGroups(
            @NotNull Continuation<? super HttpResponse<List<RecommendGroup>>> continuation);

    @POST("groups/update")
    Object groupUpdate(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Though it concerns group joins, this call posts under messages/ rather than groups/.
     */
    @POST("messages/audit_group_join")
    Object auditGroupJoin(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/members/invite")
    Object groupInvite(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/members/remove")
    Object groupRemove(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/members/update")
    Object groupMemberUpdate(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);


    /**
     * Each of the four settings calls posts to its own groups/settings/ path, and all share one
     * shape: a body goes in and an untyped HttpResponse<Object> comes out.
     */
    @POST("groups/settings/join_approval")
    Object groupJoinApproval(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/settings/entry_reminder")
    Object groupEntryReminder(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/settings/chat_speed")
    Object groupChatSpeed(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    @POST("groups/settings/mute_all")
    Object groupMuteAll(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Lives under messages/ rather than groups/, and pages with page and limit, both always sent.
     */
    @GET("messages/group_notifications")
    Object groupNotifications(
            @Query("page") int page,
            @Query("limit") int limit,
            @NotNull Continuation<? super HttpResponse<GroupNotifications>> continuation);

    @POST("groups/leave")
    Object groupLeave(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * Named groupUserInfo, yet it posts to session/batch, and the reply is parsed into
     * SessionBindInfo.
     */
    @POST("session/batch")
    Object groupUserInfo(
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<SessionBindInfo>> continuation);

    /**
     * Translation sits beside the group calls but uses its own translate/text path.
     */
    @POST("translate/text")
    Object translate(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<TranslateText>> continuation);
   }
