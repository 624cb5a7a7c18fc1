/*
 * Gathers fixed string constants, named for app settings such as theme, language, user token,
 * chain id and chosen host, in one final class that cannot be subclassed.
 */
package io.token.talk.base.business.sp;

import org.jetbrains.annotations.NotNull;

public final class SpConstants {
    @NotNull
    public static final SpConstants INSTANCE = new SpConstants();

    private SpConstants() {
    }

    /**
     * Each value is a compile-time constant that Java copies into calling classes, so a changed
     * value reaches them only once they are recompiled too.
     */
    @NotNull
    public static final String APP_DOMAIN = "token_talk_domain";
    @NotNull
    public static final String APP_THEME = "app_theme";
    @NotNull
    public static final String SYSTEM_CONFIG = "system_config";
    @NotNull
    public static final String EMOJI_REFRESH_TIME = "emoji_refresh_time";
    @NotNull
    public static final String USER_TOKEN = "user_token";
    @NotNull
    public static final String USER_ID = "user_id";
    @NotNull
    public static final String PAY_PASSWORD = "pay_password";
    @NotNull
    public static final String LANGUAGE = "language";
    @NotNull
    public static final String CHAIN_ID = "chain_id";
    @NotNull
    public static final String APP_BIOLOGICAL = "app_biological";
    @NotNull
    public static final String SOL_RPC_URL = "sol_rpc_url";
    @NotNull
    public static final String SOFT_INPUT_HEIGHT = "soft_input_height";
    @NotNull
    public static final String VIRTUAL_GESTURE_HEIGHT = "virtual_gesture_height";
    @NotNull
    public static final String LOG_OPEN = "log_open";
    @NotNull
    public static final String CHAT_IM_TOKEN = "chat_im_token";
    @NotNull
    public static final String CHAT_BACKGROUND = "chat_background";
    @NotNull
    public static final String CHOICE_HOST = "choice_host";
}
