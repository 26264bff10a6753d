package com.ss.union.game.sdk.common.net.http.base.response;

import okhttp3.Response;

/**
 * The HTTP response itself (status, headers); its body has already been read into httpBody.
 */
public class CoreHttpResponse {
    /**
     * Stored as passed; the constructor does not reject null.
     */
    public final Response response;

    public CoreHttpResponse(Response response) {
        this.response = response;
    }
}
