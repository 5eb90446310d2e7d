package com.easefun.polyvsdk;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the Polyv video SDK's client (no registry serves the SDK, and its player needs
 * native decoders). It only knows where downloaded videos go: a "polyvdownload" folder on
 * external storage.
 */
public class PolyvSDKClient {

    private static PolyvSDKClient instance;

    private PolyvSDKClient() {
    }

    public static synchronized PolyvSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvSDKClient();
        }
        return instance;
    }

    /**
     * Read each time, so it follows the storage the platform reports now.
     */
    public File getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), "polyvdownload");
    }
}
