/*
 * Fastjson fills error or result from a Solana JSON-RPC reply. This class enforces neither, so
 * both can be null, and a reader has to test error and result before taking result.value. The
 * payload type T comes from the type the caller deserializes into.
 */
package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * A Solana JSON-RPC answer whose result carries a value ({"result": {"context": ..., "value":
 * ...}}), or its error ({"error": {"code", "message"}}).
 */
public final class SolanaResponse<T> {

    @Nullable
    private Error error;
    @Nullable
    private Result<T> result;

    @Nullable
    public final Error getError() {
        return this.error;
    }

    public final void setError(@Nullable Error error) {
        this.error = error;
    }

    @Nullable
    public final Result<T> getResult() {
        return this.result;
    }

    public final void setResult(@Nullable Result<T> result) {
        this.result = result;
    }

    /**
     * A JSON-RPC error.
     */
    public static final class Error {

        /**
         * Stays 0 when the error object carries no code.
         */
        private int code;
        @Nullable
        private String message;

        public final int getCode() {
            return this.code;
        }

        public final void setCode(int code) {
            this.code = code;
        }

        @Nullable
        public final String getMessage() {
            return this.message;
        }

        public final void setMessage(@Nullable String message) {
            this.message = message;
        }
    }

    /**
     * The result: the value asked for.
     */
    public static final class Result<T> {

        /**
         * The reply's context object has no field in Result, so fastjson skips it while parsing
         * and only value is kept.
         */
        @Nullable
        private T value;

        @Nullable
        public final T getValue() {
            return this.value;
        }

        public final void setValue(@Nullable T value) {
            this.value = value;
        }
    }
}
