/*
 * Builds SelectRoulette, shows the shadowed surface so the wheel draws its resting frame, and
 * writes a composed screenshot as a PNG.
 */
package jp.pelnelix.game.selectroulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: runs SelectRoulette with Robolectric as the host, which gives the wheel
 * its surface, and saves the screen to target/screen.png. It asserts nothing, so the plain test
 * run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp", shadows = ShadowBitmapSurfaceView.class)
public class SelectRouletteStart {
    @Test
    public void start() throws IOException {
        SelectRoulette activity = Robolectric.buildActivity(SelectRoulette.class).setup().get();
        View wheel = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The wheel is the content view's first child, and its shadow supplies the bitmap surface
        // the wheel draws into.
        ShadowBitmapSurfaceView surface = ShadowBitmapSurfaceView.of(wheel);
        surface.show();

        // the window, with the surface in its place
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // The decor view draws everything except the surface, whose pixels exist only in the
        // shadow's bitmap, so the last frame is painted over it at the wheel's position in the
        // window.
        window.draw(canvas);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        canvas.drawBitmap(surface.frame(), at[0], at[1], null);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Runs surfaceDestroyed on the wheel's callbacks, as Android does when the surface goes
        // away.
        surface.hide();
    }
}
