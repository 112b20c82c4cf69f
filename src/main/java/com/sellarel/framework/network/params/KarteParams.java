package com.sellarel.framework.network.params;

/**
 * What the patient record (karte) requests are sent with: the doctor's access token.
 */
public class KarteParams {

    /**
     * Null until the caller sets it; newInstance leaves it empty.
     */
    public String accessToken;

    public static KarteParams newInstance() {
        return new KarteParams();
    }
}
