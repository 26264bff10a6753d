package com.ss.union.game.sdk.mail;

/**
 * The mail service, as LGAccountManager hands it out.
 */
public interface ILGMailService {
}
