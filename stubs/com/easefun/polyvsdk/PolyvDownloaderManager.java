package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Polyv video SDK's downloader registry (no registry serves the SDK): one
 * downloader per vid and bitrate, so every caller sees the same download state.
 */
public class PolyvDownloaderManager {

    private static final Map<String, PolyvDownloader> DOWNLOADERS = new HashMap<>();

    private PolyvDownloaderManager() {
    }

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        String key = vid + "_" + bitrate;
        PolyvDownloader downloader = DOWNLOADERS.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitrate);
            DOWNLOADERS.put(key, downloader);
        }
        return downloader;
    }
}
