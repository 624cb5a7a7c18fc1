package io.token.talk.base.business.network.service;

import io.token.talk.base.business.network.entity.solana.SolanaBlockHash;
import io.token.talk.base.business.network.entity.solana.SolanaGasFee;
import io.token.talk.base.business.network.entity.solana.SolanaResponse;
import io.token.talk.base.business.network.entity.solana.SolanaResponse2;
import io.token.talk.base.business.network.entity.solana.SolanaSignatureStatuses;
import io.token.talk.base.business.network.entity.solana.SolanaTokenAccounts;
import io.token.talk.base.business.network.entity.solana.SolanaTokenBalance;
import io.token.talk.base.business.network.entity.solana.SolanaTokenSimulate;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SolService {

    /**
     * balance
     * */
    @POST
    @Nullable
    Object balance(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<Long>> continuation);

    /**
     * Gas fee
     * */
    @POST
    @Nullable
    Object getFees(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<SolanaGasFee>> continuation);

    /**
     * Signature statuses
     * */
    @POST
    @Nullable
    Object getSignatureStatuses(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<List<SolanaSignatureStatuses>>> continuation);

    /**
     * Signature parsing
     * */
    @POST
    @Nullable
    Object getTransaction(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<Object>> continuation);

    /**
     * Send transaction
     * */
    @POST
    @Nullable
    Object sendTransaction(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse2> continuation);

    /**
     * Token account balance
     * */
    @POST
    @Nullable
    Object getTokenAccountBalance(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<SolanaTokenBalance>> continuation);

    /**
     * Latest blockhash
     * */
    @POST
    @Nullable
    Object getLatestBlockhash(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<SolanaBlockHash>> continuation);

    /**
     * Transaction simulation
     * */
    @POST
    @Nullable
    Object simulateTransaction(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<SolanaTokenSimulate>> continuation);

    /**
     * Token accounts by owner
     * */
    @POST
    @Nullable
    Object getTokenAccountsByOwner(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<List<SolanaTokenAccounts>>> continuation);
   }
