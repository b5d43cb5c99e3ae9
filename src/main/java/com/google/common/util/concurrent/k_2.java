package com.google.common.util.concurrent;

import javax.annotation.Nullable;

/**
 * A future completed only by explicit calls to its public a(value) and a(throwable) methods.
 */
public final class k_2<V> extends a.h<V> {
    public static <V> k_2<V> e() {
        return new k_2<>();
    }

    private k_2() {
    }

    @Override
    public boolean a(@Nullable V value) {
        return super.a(value);
    }

    @Override
    public boolean a(Throwable throwable) {
        return super.a(throwable);
    }
}
