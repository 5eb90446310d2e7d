package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv video SDK's download failure reason (no registry serves the SDK): the
 * I/O error that stopped the download.
 */
public class PolyvDownloaderErrorReason {

    private final Exception cause;

    public PolyvDownloaderErrorReason(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "download failed: " + cause;
    }
}
