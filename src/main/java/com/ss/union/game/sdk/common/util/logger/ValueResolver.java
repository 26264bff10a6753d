package com.ss.union.game.sdk.common.util.logger;

class ValueResolver {
    static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
