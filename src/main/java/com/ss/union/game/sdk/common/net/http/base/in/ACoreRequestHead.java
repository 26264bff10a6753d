/*
 * Request type for HEAD, with only the calls every request shares.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

public abstract class ACoreRequestHead implements ICoreNetRequest<Object, ACoreRequestHead> {
}
