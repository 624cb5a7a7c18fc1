/*
 * Declares the Retrofit endpoints for wallet data: chain lists, asset summaries, token balances
 * and prices, gas suggestions, transaction history, method-signature lookup and RPC calls relayed
 * through the server. Every method ends in a Continuation, so Retrofit runs it as a coroutine
 * suspend call and resumes it with the body parsed into HttpResponse of the declared type. Where a
 * method has a chain_id query, it is a primitive long, so it is always sent and zero goes out as
 * 0. Paths are relative to the client's base URL.
 */
package io.token.talk.base.business.network.service;

import io.token.talk.base.business.network.HttpResponse;
import io.token.talk.base.business.network.entity.wallet.Chains;
import io.token.talk.base.business.network.entity.wallet.HexData;
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFees;
import io.token.talk.base.business.network.entity.wallet.TokenItem;
import io.token.talk.base.business.network.entity.wallet.TokenSymbolPrice;
import io.token.talk.base.business.network.entity.wallet.TransactionsHistory;
import io.token.talk.base.business.network.entity.wallet.WalletAssets;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.web3j.protocol.core.methods.response.EthEstimateGas;
import org.web3j.protocol.core.methods.response.EthGetTransactionCount;
import org.web3j.protocol.core.methods.response.EthSendTransaction;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChainsService {
    /**
     * sendTransaction, getTransactionNonce and ethEstimateGas all POST to the same assets/rpc path
     * with the same chain_id query, so only the request body tells the server which call to make.
     * The caller must build a body whose call matches the web3j response type declared on the
     * method. Otherwise the reply will not match EthSendTransaction, EthGetTransactionCount or
     * EthEstimateGas as parsed.
     */
    @POST("assets/rpc")
    Object sendTransaction(
        @Query("chain_id") long chainId, @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<EthSendTransaction>> continuation);


    /**
     * Shares assets/rpc with the other two RPC methods, and its result is read into the
     * EthGetTransactionCount type.
     */
    @POST("assets/rpc")
    Object getTransactionNonce(
            @Query("chain_id") long chainId,
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<EthGetTransactionCount>> continuation);

    @POST("assets/rpc")
    Object ethEstimateGas(
            @Query("chain_id") long chainId, @Body @NotNull RequestBody body,
            @NotNull Continuation<? super HttpResponse<EthEstimateGas>> continuation);


    /**
     * Chain list
     * */
    @GET("assets/chains")
    Object chains(
        @NotNull Continuation<? super HttpResponse<List<Chains>>> continuation);


    /**
     * balances list
     * */
    @GET("assets/summary")
    Object assetsList(
        @Query("time_period") @NotNull String timePeriod,
        @NotNull Continuation<? super HttpResponse<WalletAssets>> continuation);

    /**
     * Transfer success notification
     * */
    @POST("messages/transfer_success")
    Object transferSuccess(
        @Body @NotNull RequestBody body,
        @NotNull Continuation<? super HttpResponse<Object>> continuation);

    /**
     * chain token balance
     * */
    @GET("assets/default_token")
    Object tokenBalance(
        @Query("chain_id") long chainId,
        @Query("token_address") @NotNull String tokenAddress,
        @NotNull Continuation<? super HttpResponse<List<TokenItem>>> continuation);

    /**
     * Transaction history
     * */
    @GET("assets/transactions")
    Object transactions(
        @Query("cursor") @NotNull String cursor,
        @Query("chain_id") long chainId,
        @NotNull Continuation<? super HttpResponse<TransactionsHistory>> continuation);

    /**
     * Recommend Gas fees
     * */
    @GET("assets/gas")
    Object gas(
        @Query("chain_id") long chainId,
        @NotNull Continuation<? super HttpResponse<SuggestedGasFees>> continuation);

    /**
     * Token prices
     * */
    @GET("assets/token_price")
    Object tokenPrice(
        @Query("chain_id") long chainId,
        @Query("token_address") @NotNull String tokenAddress,
        @NotNull Continuation<? super HttpResponse<TokenSymbolPrice>> continuation);

    /**
     * Methodid parsing
     * */
    @GET("assets/methodid/info")
    Object methodIdInfo(
            @Query("hex_signature") @NotNull String hexSignature,
            @NotNull Continuation<? super HttpResponse<HexData>> continuation);

}
