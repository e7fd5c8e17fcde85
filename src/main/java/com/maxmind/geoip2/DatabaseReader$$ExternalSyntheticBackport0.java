/*
 * Releases a resource by its kind: closes AutoCloseable, shuts down and waits for executors,
 * recycles TypedArray and releases MediaMetadataRetriever. Any other type gets
 * IllegalArgumentException, and checked exceptions are rethrown unchanged without being declared.
 */
package com.maxmind.geoip2;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class DatabaseReader$$ExternalSyntheticBackport0 {
  public static /* synthetic */ void m(Object resource) {
        try {
            // Tested first, so an executor that is also AutoCloseable goes through close() instead
            // of the shutdown path below.
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof ExecutorService) {
                m((ExecutorService) resource);
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
            } else {
                m$1(resource);
            }
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    public static void m$1(Object resource) {
        throw new IllegalArgumentException();
    }

    public static void m(ExecutorService executor) {
        if (executor == ForkJoinPool.commonPool()) {
            // The common pool is never shut down.
        } else if (!executor.isTerminated()) {
            executor.shutdown();
            boolean interrupted = false;
            boolean terminated = false;
            while (!terminated) {
                try {
                    // Waits in one-day slices and loops until termination, so this can block
                    // indefinitely.
                    terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    // Only the first interrupt cancels running tasks through shutdownNow; later
                    // interrupts just continue waiting.
                    if (!interrupted) {
                        executor.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                // Restores the interrupt status cleared while waiting, so callers still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, letting a checked exception escape undeclared.
        throw (T) thrown;
    }
}
