/*
 * Bundles an atomic reference, which starts as null, with a mutex for shared access.
 */
package app.compose.support;

import java.util.concurrent.atomic.AtomicReference;

import sync.Mutex;

public final class StateHolder {
    public final AtomicReference reference = new AtomicReference(null);
    public final Mutex lock = new Mutex();
}
