/*
 * Handle to work that can be cancelled, awaited, or blocked on for its result.
 */
package com.skt.pdf.styletag.cropimage;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
    public boolean requestCancel();
    public T get() throws InterruptedException, ExecutionException;
    public void await() throws InterruptedException;
}
