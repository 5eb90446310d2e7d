package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng's share API (no registry serves the share SDK, and the share services
 * can't be had here). Nothing here starts a share, so no activity result ever belongs to one.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Would finish a share that a share app answered; with no share started there is none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
