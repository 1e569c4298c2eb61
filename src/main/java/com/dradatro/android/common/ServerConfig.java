/*
 * One shared preference-backed string; reads fall back to the local default until a value is
 * stored under its key.
 */
package com.dradatro.android.common;

import com.dradatro.android.common.util.b.a_2;

/**
 * Where the app's back-end servers are: a setting, so runs and tests point it at this machine.
 */
public final class ServerConfig {

    public static final a_2<String> baseUrl = new a_2<>(String.class, "server_base_url", "http://localhost:8080");

    private ServerConfig() {
    }
}
