package com.renbetec.config;

/** Web pages opened in the app's web view; under the same server setting as ApiUrls. */
public final class WebUrls {
    public static final String TRANSFER_PAGE_URL = ApiUrls.BASE_URL + "web/transfer";

    private WebUrls() {
    }
}
