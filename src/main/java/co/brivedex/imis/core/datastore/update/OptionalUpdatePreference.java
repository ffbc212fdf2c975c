package co.brivedex.imis.core.datastore.update;

import ne.Unit;

import re.Continuation;

public interface OptionalUpdatePreference {
    /**
     * The flag reaches the caller as a Boolean through the continuation.
     */
    Object shouldSkipOptionalUpdate(Continuation<? super Boolean> continuation);

    Object setSkipOptionalUpdate(boolean skip, Continuation<? super Unit> continuation);
}
