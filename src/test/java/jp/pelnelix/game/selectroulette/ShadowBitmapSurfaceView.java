/*
 * Replaces SurfaceView.getHolder with a holder whose canvas draws into one bitmap, and lets tests
 * drive and watch the surface. show creates the bitmap at the view's size, runs surfaceCreated and
 * surfaceChanged on every registered callback, and blocks until the wheel is at rest; hide runs
 * surfaceDestroyed. lockCanvas takes a lock that unlockCanvasAndPost releases, so frame copies the
 * bitmap only between frames. The posted counter lets awaitRest wait for a frame newer than a
 * given count.
 */
package jp.pelnelix.game.selectroulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the host's part of a SurfaceView, which Robolectric leaves out: its own holder
 * gives no canvas and calls no callbacks. This holder draws into a bitmap as large as the view,
 * and show and hide call the callbacks as Android does when the surface comes and goes.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
    private final List<SurfaceHolder.Callback> callbacks = new ArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Volatile because show replaces it on the test thread while the drawing thread reads it.
     */
    private volatile Bitmap bitmap;
    /**
     * Incremented only in unlockCanvasAndPost, inside the lock; tests read it to tell new frames
     * from old ones.
     */
    private volatile int posted;
    /** Called on the drawing thread with each frame as it is posted. */
    volatile Consumer<Bitmap> onPost;

    private final SurfaceHolder holder = new SurfaceHolder() {
        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            lock.lock();
            // Every frame draws over the same bitmap, so anything a frame leaves undrawn keeps the
            // previous frame's pixels.
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            Consumer<Bitmap> hook = onPost;
            if (hook != null) {
                // The hook sees the finished frame while the lock is still held and before the
                // counter moves.
                hook.accept(bitmap);
            }
            posted++;
            // Must run on the thread that called lockCanvas, since ReentrantLock.unlock throws
            // IllegalMonitorStateException on any other thread.
            lock.unlock();
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static ShadowBitmapSurfaceView of(View view) {
        return Shadow.extract(view);
    }

    /** The surface comes, as large as the view; returns once the wheel is drawn and at rest. */
    void show() {
        bitmap = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
        // Read before the callbacks run, so awaitRest requires a frame drawn on this new surface.
        int since = posted;
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
        }
        awaitRest(since);
    }

    /** The surface goes. */
    void hide() {
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(holder);
        }
    }

    int posted() {
        return posted;
    }

    /** Waits until a frame has been posted since {@code since} and the wheel is at rest. */
    void awaitRest(int since) {
        long end = System.currentTimeMillis() + 60000;
        // Needs both a frame posted after since and the view reporting rest; it checks every 10 ms
        // and gives up after 60 seconds.
        while (posted <= since || !SelectRouletteView.getSceneStop()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the wheel did not come to rest");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A copy of the last posted frame. */
    Bitmap frame() {
        lock.lock();
        try {
            // Copied under the lock so the copy is never a half-drawn frame and later frames do
            // not change it.
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        } finally {
            lock.unlock();
        }
    }
}
