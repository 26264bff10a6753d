// Small working replacement for the utility library's CollectionUtils (called members only).
package com.bytedance.common.utility;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
