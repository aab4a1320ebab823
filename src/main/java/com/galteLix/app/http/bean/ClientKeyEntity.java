/*
 * OAuth client-credentials token as parsed from the server, plus the arrival time the app stamps
 * on it.
 */
package com.galteLix.app.http.bean;

/**
 * OAuth token answer of auth/oauth/token. token_time is not sent by the server: the app sets it
 * (epoch seconds) when the token arrives, before caching the JSON under "client_key".
 */
public class ClientKeyEntity {
    private String access_token;
    private String token_type;
    /**
     * Lifetime in seconds, as OAuth defines it; token_time is also in seconds, so the two add
     * directly, e.g. 1000 + 3600 gives an end of 4600.
     */
    private int expires_in;
    private long token_time;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public long getToken_time() {
        return token_time;
    }

    public void setToken_time(long token_time) {
        this.token_time = token_time;
    }
}
