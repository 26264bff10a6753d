package com.ss.union.game.sdk.vcenter.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game and the host exchange about an authorization.
 */
public class AuthorizationModel {

    /**
     * The game's account as the host reads it (toString gives the JSON).
     */
    public static class AuthorizationParams {
        /**
         * One object per instance; each setter writes one key and returns this for chaining.
         */
        private final JSONObject json = new JSONObject();

        public AuthorizationParams setDeviceId(String deviceId) {
            return put("device_id", deviceId);
        }

        public AuthorizationParams setPackageName(String packageName) {
            return put("package", packageName);
        }

        public AuthorizationParams setLoggedIn(boolean loggedIn) {
            return put("logged_in", loggedIn);
        }

        public AuthorizationParams setVisitor(boolean visitor) {
            return put("visitor", visitor);
        }

        public AuthorizationParams setGalaxyOpenId(String galaxyOpenId) {
            return put("galaxy_open_id", galaxyOpenId);
        }

        /**
         * A null value leaves the key out, as JSONObject.put removes it; a JSONException is logged
         * and the chain goes on.
         */
        private AuthorizationParams put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
