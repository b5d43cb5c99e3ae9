package com.google.common.util.concurrent;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

/**
 * Static helpers that build futures which are already complete, and that chain a function onto
 * another future's result.
 */
public final class e extends GwtFuturesCatchingSpecialization {
    private static final AsyncFunction<ListenableFuture<Object>, Object> a =
            new AsyncFunction<ListenableFuture<Object>, Object>() {
                @Override
                public ListenableFuture<Object> apply(ListenableFuture<Object> input) {
                    return input;
                }
            };

    /**
     * Base for futures created already complete: cancel never succeeds, isCancelled is always
     * false and isDone is always true.
     */
    private abstract static class d_2<V> implements ListenableFuture<V> {
        private static final Logger a = Logger.getLogger(d_2.class.getName());

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public abstract V get() throws ExecutionException;

        /**
         * The timeout is never waited on, because the result is already present when this future
         * exists.
         */
        @Override
        public V get(long timeout, TimeUnit unit) throws ExecutionException {
            com.google.common.base.Preconditions.checkNotNull(unit);
            return get();
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            com.google.common.base.Preconditions.checkNotNull(listener, "Runnable was null.");
            com.google.common.base.Preconditions.checkNotNull(executor, "Executor was null.");
            // The listener is handed to the executor at once. A RuntimeException from execute is
            // logged rather than thrown, so addListener itself does not fail.
            try {
                executor.execute(listener);
            } catch (RuntimeException e) {
                a.log(Level.SEVERE, "RuntimeException while executing runnable " + listener + " with executor " + executor, e);
            }
        }
    }

    private static class e_2<V> extends d_2<V> {
        /**
         * One shared instance serves every null result, so a(null) allocates nothing.
         */
        static final e_2<Object> a = new e_2<>(null);
        @Nullable
        private final V b;

        e_2(@Nullable V value) {
            super();
            this.b = value;
        }

        @Override
        public V get() {
            return this.b;
        }
    }

    private static class c_2<V> extends d_2<V> {
        private final Throwable a;

        c_2(Throwable throwable) {
            super();
            this.a = throwable;
        }

        @Override
        public V get() throws ExecutionException {
            // Every get call wraps the same stored throwable in a new ExecutionException.
            throw new ExecutionException(this.a);
        }
    }

    private static final class b<I, O> extends a<I, O, com.google.common.base.Function<? super I, ? extends O>> {
        b(ListenableFuture<? extends I> inputFuture, com.google.common.base.Function<? super I, ? extends O> function) {
            super(inputFuture, function);
        }

        @Override
        void a(com.google.common.base.Function<? super I, ? extends O> function, I inputValue) {
            set(function.apply(inputValue));
        }
    }

    /**
     * Runs once as a listener of the input future and applies F to its value.
     */
    private static abstract class a<I, O, F> extends AbstractFuture.TrustedFuture<O> implements Runnable {
        @Nullable
        ListenableFuture<? extends I> a;
        @Nullable
        F b;

        abstract void a(F function, I input) throws Exception;

        a(ListenableFuture<? extends I> inputFuture, F function) {
            this.a = com.google.common.base.Preconditions.checkNotNull(inputFuture);
            this.b = com.google.common.base.Preconditions.checkNotNull(function);
        }

        @Override
        public final void run() {
            try {
                ListenableFuture<? extends I> localInputFuture = this.a;
                F localFunction = this.b;
                // Returns when cancelled, or when the fields were already cleared by an earlier
                // run or by afterDone(). The non-short-circuit | evaluates every test.
                if ((isCancelled() | (localInputFuture == null)) | (localFunction == null)) {
                    return;
                }
                // Clearing the fields before the function runs makes any later run return early
                // and releases both references.
                this.a = null;
                this.b = null;
                I sourceResult;
                try {
                    sourceResult = Uninterruptibles.getUninterruptibly(localInputFuture);
                } catch (CancellationException e) {
                    cancel(false);
                    return;
                } catch (ExecutionException e2) {
                    // Stores the cause rather than the ExecutionException wrapper.
                    setException(e2.getCause());
                    return;
                }
                a(localFunction, sourceResult);
            } catch (UndeclaredThrowableException e3) {
                setException(e3.getCause());
            } catch (Throwable t) {
                setException(t);
            }
        }

        @Override
        protected final void afterDone() {
            // The input future is passed on before the fields are nulled, so this order must stay.
            maybePropagateCancellation(this.a);
            this.a = null;
            this.b = null;
        }
    }

    @CheckReturnValue
    public static <V> ListenableFuture<V> a(@Nullable V value) {
        // A null value always shares the singleton.
        if (value == null) {
            return (ListenableFuture<V>) e_2.a;
        }
        return new e_2<>(value);
    }

    @CheckReturnValue
    public static <V> ListenableFuture<V> a(Throwable throwable) {
        com.google.common.base.Preconditions.checkNotNull(throwable);
        return new c_2<>(throwable);
    }

    public static <I, O> ListenableFuture<O> a(ListenableFuture<I> input,
            com.google.common.base.Function<? super I, ? extends O> function) {
        com.google.common.base.Preconditions.checkNotNull(function);
        b<I, O> output = new b<>(input, function);
        // The output runs as a listener on the input's completion, using the
        // MoreExecutors.directExecutor() executor.
        input.addListener(output, MoreExecutors.directExecutor());
        return output;
    }
}
