package co.brivedex.imis.core.datastore.session;

import ne.Unit;

import re.Continuation;

import xf.i_2;

public interface SessionLocalDataSource {
    i_2 getAccessToken();

    i_2 getRefreshToken();

    /**
     * Each token is delivered as a single String through the continuation, unlike the i_2 getters
     * above.
     */
    Object currentAccessToken(Continuation<? super String> continuation);

    Object currentRefreshToken(Continuation<? super String> continuation);

    Object saveTokens(AuthTokens tokens, Continuation<? super Unit> continuation);

    Object clear(Continuation<? super Unit> continuation);
}
