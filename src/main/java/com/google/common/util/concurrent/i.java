package com.google.common.util.concurrent;

import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.concurrent.GuardedBy;

/**
 * Runs queued callbacks for one listener object. d is true while a drain is in progress.
 */
final class i<L> implements Runnable {
    private static final Logger a_4 = Logger.getLogger(i.class.getName());
    private L b;
    @GuardedBy("this")
    private Queue<a<L>> c;
    @GuardedBy("this")
    private boolean d;

    static abstract class a<L> {
        private final String a;

        abstract void a(L listener);

        a(String name) {
            this.a = name;
        }
    }

    @Override
    public void run() {
        boolean succeeded = false;
        while (true) {
            try {
                a<L> callback;
                synchronized (this) {
                    com.google.common.base.Preconditions.checkState(this.d);
                    callback = this.c.poll();
                    // The empty poll and the reset of d happen under one lock, so d is never left
                    // true with an empty queue.
                    if (callback == null) {
                        this.d = false;
                        succeeded = true;
                        return;
                    }
                }
                // The callback runs outside the lock. A RuntimeException is logged, so later
                // callbacks in the queue still run.
                try {
                    callback.a(this.b);
                } catch (RuntimeException e) {
                    a_4.log(Level.SEVERE, "Exception while executing callback: " + this.b + "." + callback.a, e);
                }
            } catch (Throwable th) {
                // For any other throwable, d is reset so a later run can start again, and the
                // throwable is rethrown.
                if (!succeeded) {
                    synchronized (this) {
                        this.d = false;
                    }
                }
                throw th;
            }
        }
    }
}
