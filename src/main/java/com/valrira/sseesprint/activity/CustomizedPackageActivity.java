/*
 * Reuses WebDisActivity with a fixed page address.
 */
package com.valrira.sseesprint.activity;

import android.os.Bundle;

/**
 * 定制专属套餐: the customized-package web page. Packages are web pages in this app, and
 * WebDisActivity's bridge ("android") buys a package (goBuy), pays, opens the customer-service
 * dialog and shares, so the page opens there.
 */
public class CustomizedPackageActivity extends WebDisActivity {

    private static final String CUSTOMIZED_PACKAGE_URL = "https://activity.sprint.example/customizedPackage/#/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the "jump_url" extra is already in the intent when
        // WebDisActivity starts, replacing any value the caller passed.
        getIntent().putExtra("jump_url", CUSTOMIZED_PACKAGE_URL);
        super.onCreate(savedInstanceState);
    }
}
