/*
 * A process-wide holder for one optional callback that receives a chosen TokenItem; the single
 * INSTANCE gives access to one static slot.
 */
package io.token.talk.base.module.intent;

import io.token.talk.base.business.network.entity.wallet.TokenItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChoiceCallback {
    /**
     * The field is static, so each set replaces any earlier callback, and the callback stays in
     * place until it is set to null.
     */
    @Nullable
    private static Function1<? super TokenItem, Unit> onCallback;
    @NotNull
    public static final ChoiceCallback INSTANCE = new ChoiceCallback();
    private ChoiceCallback() {}

    @Nullable
    public final Function1<TokenItem, Unit> getOnCallback() {
        return (Function1<TokenItem, Unit>) onCallback;
    }

    public final void setOnCallback(@Nullable Function1<? super TokenItem, Unit> onCallback) {
        ChoiceCallback.onCallback = onCallback;
    }
}
