/*
 * Defines numeric request-failure codes and turns them into user-facing text. Negative codes mark
 * local conditions such as timeouts and parse errors, while the 100xx codes cover joined-group and
 * token states. message resolves localized strings through the application Context from AppConfig.
 * tokenOverdue and tokenInvalid each test a single code, so callers can branch on token state
 * without comparing the constants themselves.
 */
package io.token.talk.base.business.network;

import android.content.Context;

import com.app.common.config.AppConfig;

import io.token.talk.base.business.R;

import org.jetbrains.annotations.NotNull;

public final class RequestFail {
    @NotNull
    public static final RequestFail INSTANCE = new RequestFail();
    /**
     * The negative values run from -100 to -95, plus -10. Only some of them get a dedicated
     * message below; the rest fall to the generic text.
     */
    public static final int CONNECTION_CLOSED_BY_PEER = -95;
    public static final int CONNECT_FAIL = -97;
    public static final int JSON_EXCEPTION = -98;
    public static final int TIME_OUT = -96;
    public static final int UN_KNOWN_HOST = -99;
    public static final int HTTP_NO = -100;
    public static final int OTHER_FAIL = -10;
    public static final int JOINED_GROUP = 10004;
    public static final int TOKEN_UNAUTHORIZED = 10005;
    public static final int TOKEN_OVERDUE = 10020;
    public static final int NEED_AGAIN_LOGIN = 10021;

    private RequestFail() {
    }

    @NotNull
    public static String message(int code) {
        Context app = AppConfig.Companion.getApp();
        // Without an application Context no resource can be loaded, so the method returns ""
        // instead of throwing; callers must accept an empty message.
        if (app == null) {
            return "";
        }
        switch (code) {
            case OTHER_FAIL:
                return app.getString(R.string.other_failed);

            case HTTP_NO:
                return app.getString(R.string.net_not);

            case CONNECTION_CLOSED_BY_PEER:
                return app.getString(R.string.connection_closed_by_peer);

            case JSON_EXCEPTION:
                return app.getString(R.string.json_failed);

            case TIME_OUT:
                return app.getString(R.string.data_out_time);

            case CONNECT_FAIL:
                return app.getString(R.string.data_failed);

            // Every code without a case lands here, including UN_KNOWN_HOST and the 100xx codes.
            // The code number is inserted into the load_failed format; for example, -99 produces
            // that text with "-99" filled in.
            default:
                return app.getString(R.string.load_failed, String.valueOf(code));
        }
    }

    /**
     * True only for 10020; 10021 is handled by tokenInvalid, and 10005 matches neither method.
     */
    public static boolean tokenOverdue(int code) {
        return code == TOKEN_OVERDUE;
    }

    public static boolean tokenInvalid(int code) {
        return code == NEED_AGAIN_LOGIN;
    }
}
