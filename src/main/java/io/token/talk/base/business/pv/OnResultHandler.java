/*
 * Callback pair: onResult receives a non-null value, and onError receives a possibly null
 * exception.
 */
package io.token.talk.base.business.pv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OnResultHandler<T> {
    void onResult(@NonNull T t);

    void onError(@Nullable Exception e);
}
