package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-gif-drawable's GifDrawable (the served library needs Android .so files,
 * which can't run on the host). It shows the image's first frame and keeps the animation's
 * timing: the loop length is the sum of the GIF's frame delays (0 for a still image), and at the
 * end of each loop, counted from construction, the listeners hear the loop's number, until the
 * loop count (0 = forever) is reached.
 */
public class GifDrawable extends Drawable {

    /** Used for a frame whose delay is under 20 ms, as browsers do. */
    private static final int SHORT_FRAME_DELAY_MS = 100;

    private final Bitmap firstFrame;
    private final int loopDurationMs;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * This timer starts at construction and keeps posting whether or not the drawable is visible.
     * android-gif-drawable pauses its animation when setVisible hides the drawable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private int loopCount;
    private int loopNumber;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            int ended = loopNumber++;
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted(ended);
            }
            if (loopDurationMs > 0 && (loopCount == 0 || loopNumber < loopCount)) {
                handler.postDelayed(this, loopDurationMs);
            }
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        byte[] bytes = readAll(res.openRawResource(id));
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (firstFrame == null) {
            throw new IOException("resource " + id + " is not an image");
        }
        loopDurationMs = gifLoopDuration(bytes);
        handler.postDelayed(loopEnd, loopDurationMs);
    }

    /**
     * Any int is stored, whereas android-gif-drawable rejects counts outside 0 to 65535 with
     * IllegalArgumentException. Here a negative count stops the timer after the first loop.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // This always returns TRANSLUCENT. android-gif-drawable reports OPAQUE when the GIF has no
        // transparency and the alpha is full.
        return PixelFormat.TRANSLUCENT;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Walks the GIF's blocks, adding up the delay that each graphic control extension gives the
     * image after it. Anything that is not a GIF has no frames to time.
     */
    private static int gifLoopDuration(byte[] gif) {
        if (gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') {
            return 0;
        }
        int pos = 13;
        pos += colorTableSize(gif[10]);
        int delay = 0;
        int total = 0;
        while (pos < gif.length) {
            int block = gif[pos++] & 0xFF;
            if (block == 0x21 && pos < gif.length) {
                int label = gif[pos++] & 0xFF;
                if (label == 0xF9 && pos + 3 < gif.length) {
                    delay = ((gif[pos + 2] & 0xFF) | (gif[pos + 3] & 0xFF) << 8) * 10;
                }
                pos = skipSubBlocks(gif, pos);
            } else if (block == 0x2C && pos + 9 <= gif.length) {
                total += delay >= 20 ? delay : SHORT_FRAME_DELAY_MS;
                delay = 0;
                pos += 9 + colorTableSize(gif[pos + 8]) + 1;
                pos = skipSubBlocks(gif, pos);
            } else {
                break;
            }
        }
        return total;
    }

    private static int colorTableSize(byte packed) {
        return (packed & 0x80) != 0 ? 3 * (1 << ((packed & 0x07) + 1)) : 0;
    }

    private static int skipSubBlocks(byte[] gif, int pos) {
        while (pos < gif.length) {
            int size = gif[pos++] & 0xFF;
            if (size == 0) {
                break;
            }
            pos += size;
        }
        return pos;
    }
}
