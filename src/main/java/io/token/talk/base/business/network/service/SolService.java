/*
 * Declares the Retrofit calls for Solana RPC: balances, fees, signature statuses, transaction
 * lookup, sending, token account balances and lists, latest blockhash and simulation. Each method
 * ends in a Continuation, so Retrofit runs it as a coroutine suspend call. The result is parsed
 * straight into SolanaResponse or SolanaResponse2 rather than into the HttpResponse envelope used
 * by the other services.
 */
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

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SolService {

    /**
     * balance
     * */
    @POST
    Object balance(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<Long>> continuation);

    /**
     * Gas fee
     * */
    @POST
    Object getFees(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<SolanaGasFee>> continuation);

    /**
     * Signature statuses
     * */
    @POST
    Object getSignatureStatuses(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<List<SolanaSignatureStatuses>>> continuation);

    /**
     * Signature parsing
     * */
    @POST
    Object getTransaction(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<Object>> continuation);

    /**
     * Send transaction
     * */
    @POST
    Object sendTransaction(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse2> continuation);

    /**
     * Token account balance
     * */
    @POST
    Object getTokenAccountBalance(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<SolanaTokenBalance>> continuation);

    /**
     * Latest blockhash
     * */
    @POST
    Object getLatestBlockhash(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<SolanaBlockHash>> continuation);

    /**
     * Transaction simulation
     * */
    @POST
    Object simulateTransaction(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<SolanaTokenSimulate>> continuation);

    /**
     * Token accounts by owner
     * */
    @POST
    Object getTokenAccountsByOwner(@Url @NotNull String url, @Body @NotNull RequestBody body, @NotNull Continuation<? super SolanaResponse<List<SolanaTokenAccounts>>> continuation);
   }
