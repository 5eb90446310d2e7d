package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv video SDK's download listener (no registry serves the SDK).
 */
public interface PolyvDownloadProgressListener {

    void onDownload(long current, long total);

    void onDownloadSuccess();

    void onDownloadFail(PolyvDownloaderErrorReason reason);
}
