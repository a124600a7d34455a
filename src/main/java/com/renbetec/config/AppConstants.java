package com.renbetec.config;

/** App-wide keys. The encrypted SDK secrets are not known: empty placeholders. */
public final class AppConstants {
    public static final String apiSecret = "";
    public static final String signingKey = "";
    public static final String udeskHost = "";

    public static final String EXTRA_SHOW_LOADING = "extra_show_loading";
    public static final String EXTRA_LAZY_LOAD = "extra_lazy_load";

    private AppConstants() {
    }
}
