package com.ss.union.game.sdk.common.net.http.base.in;

import java.util.Map;

/**
 * A POST whose params go in a form body.
 */
public abstract class ACoreRequestPost implements ICoreNetRequest<Object, ACoreRequestPost> {
    public abstract ACoreRequestPost param(String key, String value);

    /**
     * The params map holds only Strings, so a long value must end up stored as text.
     */
    public abstract ACoreRequestPost param(String key, long value);

    /**
     * The live params, so callers may putAll into it.
     */
    public abstract Map<String, String> param();
}
