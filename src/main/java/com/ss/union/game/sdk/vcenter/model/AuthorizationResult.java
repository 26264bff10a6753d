package com.ss.union.game.sdk.vcenter.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the host sends with an authorization: the receipt the SDK's server turns into a game user.
 */
public class AuthorizationResult {
    private String receipt = "";

    /**
     * A result that is no JSON carries an empty receipt, which the server refuses.
     */
    public static AuthorizationResult parse(String result) {
        AuthorizationResult authorizationResult = new AuthorizationResult();
        try {
            // optString gives "" when the key is absent, so JSON without a receipt also yields an
            // empty receipt.
            authorizationResult.receipt = new JSONObject(result).optString("receipt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authorizationResult;
    }

    public String getReceipt() {
        return receipt;
    }
}
