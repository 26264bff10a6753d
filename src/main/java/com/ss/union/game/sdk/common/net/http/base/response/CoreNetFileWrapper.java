/*
 * MediaType wraps a content-type string as it is given: parse does no parsing or checking, and
 * toString returns the string unchanged.
 */
package com.ss.union.game.sdk.common.net.http.base.response;

public class CoreNetFileWrapper {
    public static class MediaType {
        private final String value;

        private MediaType(String value) {
            this.value = value;
        }

        public static MediaType parse(String value) {
            return new MediaType(value);
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
