package com.ss.union.game.sdk.core.base.account.model;

/**
 * The guest account kept on the device, so a later guest login can reuse its token;
 * tokenValid turns false once the server has refused that token.
 */
public class VisitorUser {
    /**
     * The constructor accepts a null user; nothing here checks it.
     */
    public User user;
    public boolean tokenValid;

    public VisitorUser(User user, boolean tokenValid) {
        this.user = user;
        this.tokenValid = tokenValid;
    }
}
