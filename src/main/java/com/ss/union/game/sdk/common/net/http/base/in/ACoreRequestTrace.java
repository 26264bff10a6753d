/*
 * Request type for TRACE, with only the calls every request shares.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

public abstract class ACoreRequestTrace implements ICoreNetRequest<Object, ACoreRequestTrace> {
}
