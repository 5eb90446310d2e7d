package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Polyv video SDK's downloader (no registry serves the SDK, and the videos live
 * on Polyv's cloud). It writes the video's stand-in file, vid_bitrate.mp4 in the SDK download
 * dir, one chunk per main-looper turn, and reports each chunk, then success, to its listener; an
 * I/O error reports a failure. stop() keeps the part written, and start() goes on from there.
 */
public class PolyvDownloader {

    private static final int CHUNK = 16 * 1024;

    private final String vid;
    private final int bitrate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PolyvDownloadProgressListener listener;
    private boolean downloading;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            writeChunk();
        }
    };

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void start() {
        if (!downloading) {
            downloading = true;
            handler.post(step);
        }
    }

    public void stop() {
        downloading = false;
        handler.removeCallbacks(step);
    }

    private void writeChunk() {
        if (!downloading) {
            return;
        }
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        File file = new File(dir, vid + "_" + bitrate + ".mp4");
        long total = Video.fileSize(bitrate);
        try {
            if (total == 0) {
                throw new IOException("no bitrate " + bitrate + " for " + vid);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long current = file.length();
            if (current < total) {
                // The chunk stays all zero bytes, so the file only has the size that
                // Video.fileSize gives for the bitrate, unlike the SDK's downloader, which writes
                // the video's real data fetched from Polyv's cloud.
                byte[] chunk = new byte[(int) Math.min(CHUNK, total - current)];
                FileOutputStream out = new FileOutputStream(file, true);
                try {
                    out.write(chunk);
                } finally {
                    out.close();
                }
                current += chunk.length;
            }
            if (listener != null) {
                listener.onDownload(current, total);
            }
            if (current >= total) {
                downloading = false;
                if (listener != null) {
                    listener.onDownloadSuccess();
                }
            } else {
                handler.post(step);
            }
        } catch (IOException e) {
            downloading = false;
            if (listener != null) {
                listener.onDownloadFail(new PolyvDownloaderErrorReason(e));
            }
        }
    }
}
