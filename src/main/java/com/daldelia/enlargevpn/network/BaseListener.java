package com.daldelia.enlargevpn.network;

import androidx.annotation.Nullable;

/**
 * Two-outcome callback, one method per outcome.
 */
public interface BaseListener<T> {
    void onSuccess(T t);

    /**
     * Marked nullable, so implementations must handle a missing message.
     */
    void onFailed(@Nullable String message);
}
