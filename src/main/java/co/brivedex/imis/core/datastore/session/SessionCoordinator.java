package co.brivedex.imis.core.datastore.session;

import ne.Unit;

import re.Continuation;

import xf.q0_2;

public interface SessionCoordinator {

    q0_2 getLoginRequired();

    /**
     * The Unit result is delivered through the continuation rather than as a typed return value.
     */
    Object onUnauthorized(Continuation<? super Unit> continuation);
}
