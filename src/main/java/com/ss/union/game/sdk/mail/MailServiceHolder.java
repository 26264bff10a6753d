/*
 * Hands out one shared mail service, an empty anonymous implementation.
 */
package com.ss.union.game.sdk.mail;

public class MailServiceHolder {
    private static final ILGMailService INSTANCE = new ILGMailService() {
    };

    public static ILGMailService getInstance() {
        return INSTANCE;
    }
}
