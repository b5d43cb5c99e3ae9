package com.google.common.util.concurrent;

import javax.annotation.Nullable;

/**
 * A future completed only by explicit calls to its public set(value) and setException(throwable) methods.
 */
public final class k_2<V> extends AbstractFuture.TrustedFuture<V> {
    public static <V> k_2<V> e() {
        return new k_2<>();
    }

    private k_2() {
    }

    @Override
    public boolean set(@Nullable V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
