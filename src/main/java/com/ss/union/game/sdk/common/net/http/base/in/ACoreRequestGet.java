/*
 * Request type for GET, with only the calls every request shares.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

public abstract class ACoreRequestGet implements ICoreNetRequest<Object, ACoreRequestGet> {
}
