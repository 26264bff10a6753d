package com.ss.union.game.sdk.core.antiAddiction.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's anti-addiction answer for one user: whether a minor is inside a limit period, the
 * minutes of play left as of serverTime, and whether the day is a holiday.
 */
public class AntiAddictionInfo {
    public boolean isInMinorLimit;
    /** Minutes of play left at serverTime. */
    public int remainingTime;
    public boolean isHoliday;
    /** Seconds. */
    public long serverTime;
    /** The open id of the user the info is for. */
    public String id;

    /**
     * Reads the "data" of an answer body ({"data":{...}}); a missing part gives no play time.
     */
    public void parse(JSONObject body, long serverTime, String id) {
        // The opt readers give false or 0 for a missing key and never throw.
        JSONObject data = body == null ? null : body.optJSONObject("data");
        if (data != null) {
            isInMinorLimit = data.optBoolean("is_in_minor_limit");
            remainingTime = data.optInt("remaining_time");
            isHoliday = data.optBoolean("is_holiday");
        }
        // serverTime and id are set even without data, so a blank answer still records whose info
        // it is and its time.
        this.serverTime = serverTime;
        this.id = id;
    }

    /**
     * An answer body that parse reads back.
     */
    public JSONObject toJson() throws JSONException {
        // serverTime and id aren't included. AntiAddictionConfig stores server_time beside this.
        return new JSONObject().put("data", new JSONObject()
                .put("is_in_minor_limit", isInMinorLimit)
                .put("remaining_time", remainingTime)
                .put("is_holiday", isHoliday));
    }
}
