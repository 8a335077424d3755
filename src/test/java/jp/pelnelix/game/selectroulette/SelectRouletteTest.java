/*
 * Robolectric tests of the wheel screen, drawn through ShadowBitmapSurfaceView so that frames can
 * be read as bitmaps. Each screen test calls start, which builds SelectRoulette, shows the surface
 * and waits for the first frame at rest; end then hides the surface and tears the activity down.
 * The tests drive the wheel with synthetic swipes and read its static state and private members by
 * reflection. They judge the picture by pixel colours: the centre pixel tells which wheel image is
 * drawn, and label pixels are located by their angle around the centre.
 */
package jp.pelnelix.game.selectroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp", shadows = ShadowBitmapSurfaceView.class)
public class SelectRouletteTest {
    /**
     * The colour tests use wide margins so that anti-aliased label edges still count; BLACK finds
     * ordinary labels and RED finds the chosen one.
     */
    private static final IntPredicate BLACK = c -> Color.red(c) < 90 && Color.green(c) < 90 && Color.blue(c) < 90;
    private static final IntPredicate RED = c -> Color.red(c) > 180 && Color.green(c) < 90 && Color.blue(c) < 90;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<SelectRoulette> controller;
    private SelectRoulette activity;
    private SelectRouletteView wheel;
    private ShadowBitmapSurfaceView surface;
    /**
     * Centre of the wheel view in its own pixels, used by the swipes and the pixel scans.
     */
    private int cx;
    private int cy;

    private void start() {
        controller = Robolectric.buildActivity(SelectRoulette.class).setup();
        activity = controller.get();
        wheel = (SelectRouletteView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        surface = ShadowBitmapSurfaceView.of(wheel);
        surface.show();
        // Read after show, once the view has been laid out in the w480dp-h800dp configuration.
        cx = wheel.getWidth() / 2;
        cy = wheel.getHeight() / 2;
    }

    @After
    public void end() {
        // Tests that never call start have no surface or controller, so only the started ones are
        // torn down.
        if (surface != null) {
            surface.hide();
            controller.pause().stop().destroy();
        }
    }

    private void swipe(int x1, int y1, int x2, int y2, long millis) {
        long down = SystemClock.uptimeMillis();
        // Both events carry the same down time, and the up event is stamped millis later, which
        // gives the swipe its duration.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Swipes and waits until the wheel has turned and come to rest again. */
    private void spin(int x1, int y1, int x2, int y2, long millis) {
        // The post count is taken before the swipe, so awaitRest waits for a frame drawn after it
        // rather than one already posted.
        int since = surface.posted();
        swipe(x1, y1, x2, y2, millis);
        // Checked right after the swipe, so a swipe that does not start the wheel fails here
        // rather than in awaitRest.
        assertFalse(SelectRouletteView.getSceneStop());
        surface.awaitRest(since);
    }

    private static Object field(String name, Object of) throws Exception {
        Field field = SelectRouletteView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    private ShadowSoundPool sounds() throws Exception {
        // soundPool is a static field, hence the null receiver.
        return shadowOf((SoundPool) field("soundPool", null));
    }

    private int colourOf(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), drawable);
        // The centre pixel tells the wheel images apart; the tests compare it with the centre
        // pixel of the drawn wheel.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The angles, clockwise from the top, of the label pixels of the given colour on the wheel. */
    private List<Double> labelAngles(Bitmap frame, IntPredicate colour) {
        List<Double> angles = new ArrayList<>();
        // Scans the 331-pixel square around the centre but keeps only pixels in the ring 40 < r <
        // 165, which excludes the middle and everything beyond radius 165.
        for (int y = cy - 165; y <= cy + 165; y++) {
            for (int x = cx - 165; x <= cx + 165; x++) {
                double r = Math.hypot(x - cx, y - cy);
                if (r > 40 && r < 165 && colour.test(frame.getPixel(x, y))) {
                    // atan2 takes (dx, -dy), so 0 points straight up and angles grow clockwise in
                    // screen coordinates; adding 360 and taking % 360 maps the result into 0 to
                    // 360. Example: a pixel directly left of the centre gives -90 + 360 = 270.
                    angles.add((Math.toDegrees(Math.atan2(x - cx, cy - y)) + 360) % 360);
                }
            }
        }
        return angles;
    }

    /**
     * On a wheel that has not turned, slot k's label is centred at 270 + k * 360 / n degrees: the
     * number of slots that hold label pixels of the given colour.
     */
    private int labelledSlots(Bitmap frame, int n, IntPredicate colour) {
        return (int) labelAngles(frame, colour).stream()
                .mapToInt(a -> (int) (((a - 270 + 720 + 180.0 / n) % 360) * n / 360)).distinct().count();
    }

    @Test
    public void theLauncherOpensOnTheWheelOfTenItemsWaitingForASwipe() {
        // The launch intent comes from the manifest, so this checks that SelectRoulette is the
        // launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SelectRoulette.class.getName(), launch.getComponent().getClassName());

        start();
        assertTrue(SelectRouletteView.getSceneStop());
        Bitmap frame = surface.frame();
        // Before any spin, the centre matches the ten-slot image, all ten slots hold black label
        // pixels, and none are red.
        assertEquals(colourOf(R.drawable.rt10), frame.getPixel(cx, cy));
        assertEquals(10, labelledSlots(frame, 10, BLACK));
        assertEquals(List.of(), labelAngles(frame, RED));
    }

    @Test
    public void aSwipeAcrossSpinsTheWheelToRestWithTheTopLabelInRedAndAVerticalOneDoesNot() throws Exception {
        start();
        int since = surface.posted();
        // This swipe goes straight up to the right of the centre; computeSpinDistance gives 0 for
        // such a swipe, and the wheel stays stopped.
        swipe(cx + 100, cy + 200, cx + 100, cy + 50, 200);
        assertTrue(SelectRouletteView.getSceneStop());
        // Waits longer than a turn would take to draw frames, then checks that none were posted.
        Thread.sleep(600);
        assertEquals(since, surface.posted());

        spin(cx - 190, cy - 100, cx + 190, cy - 100, 200);
        List<Double> red = labelAngles(surface.frame(), RED);
        // More than 50 red pixels rules out a few stray anti-aliased ones.
        assertTrue(red.size() > 50);
        // the chosen slot is the one whose label stands at the top: within half a slot (18
        // degrees) and half a label
        double farthest = red.stream().mapToDouble(SelectRouletteTest::fromTop).max().getAsDouble();
        assertTrue("red " + farthest + " degrees from the top", farthest <= 35);
        assertTrue(sounds().wasResourcePlayed(R.raw.drumroll));
        assertTrue(sounds().wasResourcePlayed(R.raw.decision));
    }

    @Test
    public void withReplaceAlwaysTheWheelFadesAndComesBackWithItsOwnLabelsReplaced() throws Exception {
        // Committed before start so that the view picks up the replace value when it is created.
        prefs.edit().putString("replace", "1").commit();
        start();
        Bitmap before = surface.frame();
        // every draw picks the first choice: one item everywhere (type 3, the red image), and
        // that item is the first slot's, 1
        Field rand = SelectRouletteView.class.getDeclaredField("rand");
        rand.setAccessible(true);
        // Only nextInt() is overridden, so draws made through other Random methods stay random.
        rand.set(wheel, new Random() {
            @Override
            public int nextInt() {
                return 0;
            }
        });
        int redImage = colourOf(R.drawable.droid_r);
        boolean[] shown = new boolean[1];
        // Runs on the drawing thread for every posted frame; the one-element array lets the lambda
        // record whether the red image ever filled the centre during the spin.
        surface.onPost = frame -> shown[0] |= frame.getPixel(cx, cy) == redImage;

        spin(cx - 190, cy - 100, cx + 190, cy - 100, 150);
        assertTrue(shown[0]);
        assertEquals(Arrays.asList("1", "1", "1", "1", "1", "1", "1", "1", "1", "1"),
                Arrays.asList((String[]) field("replacedLabels", null)).subList(0, 10));
        // ten 1s, the chosen one red, hold far less ink than the ten digits did
        Bitmap after = surface.frame();
        int ink = labelAngles(after, BLACK).size() + labelAngles(after, RED).size();
        assertTrue(ink < labelAngles(before, BLACK).size() * 3 / 4);
        assertTrue(labelAngles(after, RED).size() > 0);
    }

    @Test
    public void theMenuOpensTheSettingsAtRestAndTheirChangesTakeEffectOnTheWheel() throws Exception {
        start();
        // RoboMenu lets the test call the menu methods directly, without showing an options menu.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(0));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectRoulettePref.class.getName(), settings.getComponent().getClassName());

        // items saved on the item screen raise no bit
        prefs.edit().putBoolean("useno4", false).putBoolean("useno5", false).putBoolean("useno6", false)
                .putBoolean("useno7", false).putBoolean("useno8", false).putBoolean("useno9", false)
                .putBoolean("useno0", false).putInt("usetype2", 1).putString("usechar2", "りんご")
                .putInt("usenum", 3).commit();
        // The surface is hidden before the result and shown after it, as when the settings screen
        // covers the wheel; show then waits for a fresh frame at rest.
        surface.hide();
        // Result code 0 sets no bits, so only the unconditional setSelectNum in onActivityResult
        // applies the new item count.
        shadowOf(activity).receiveResult(settings, 0, null);
        surface.show();
        Bitmap frame = surface.frame();
        assertEquals(colourOf(R.drawable.rt3), frame.getPixel(cx, cy));
        assertEquals(3, labelledSlots(frame, 3, BLACK));

        // sound none and numbers 1 to 12
        prefs.edit().putString("sound", "0").putString("mode", "1").commit();
        surface.hide();
        // 1 | 4 applies sound and mode; mode 1 gives the twelve-slot wheel checked next, even
        // though usenum is still 3.
        shadowOf(activity).receiveResult(settings, 1 | 4, null);
        surface.show();
        frame = surface.frame();
        assertEquals(colourOf(R.drawable.rt12), frame.getPixel(cx, cy));
        assertEquals(12, labelledSlots(frame, 12, BLACK));

        // while the wheel turns the menu does nothing, and the spin is silent
        int since = surface.posted();
        // A short, slow swipe across the top: 100 pixels in 500 ms.
        swipe(cx - 50, cy - 150, cx + 50, cy - 150, 500);
        activity.onOptionsItemSelected(menu.getItem(0));
        // getSceneStop is false while the wheel turns, so onOptionsItemSelected starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        surface.awaitRest(since);
        // Sound setting 0 arrived through bit 1, and this test spins no other time, so neither
        // resource was ever played.
        assertEquals(List.of(), sounds().getResourcePlaybacks(R.raw.decision));
        assertEquals(List.of(), sounds().getResourcePlaybacks(R.raw.drumroll));
    }

    @Test
    public void theStoppedAngleChoosesTheSlotWhoseLabelStandsAtTheTop() {
        // Built without an activity or surface; only sectorAt is called.
        SelectRouletteView view = new SelectRouletteView(app, null);
        for (int n : new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 48}) {
            // Covers every whole-degree angle in both directions, so negative stop angles are
            // tested as well.
            for (int angle = -359; angle <= 359; angle++) {
                // before the wheel turns, slot k's label stands at 270 degrees plus k slots, each
                // 360 / n degrees in whole degrees (7.5 for 48)
                double slotAngle = n == 48 ? 7.5 : 360 / n;
                double nearest = 180;
                for (int k = 0; k < n; k++) {
                    nearest = Math.min(nearest, fromTop(270 + k * slotAngle + angle));
                }
                int slot = view.sectorAt(n, angle);
                double at = fromTop(270 + slot * slotAngle + angle);
                // Passes when the chosen slot's label is within 3 degrees of the nearest possible
                // one.
                assertTrue(n + " slots at " + angle + ": slot " + slot + " stands " + at + " from the top",
                        at <= nearest + 3);
            }
        }
    }

    private static double fromTop(double degrees) {
        // Normalises to 0 to 360 even for negative input, then takes the shorter way round: 350
        // becomes 10 and -100 becomes 100.
        double a = (degrees % 360 + 360) % 360;
        return Math.min(a, 360 - a);
    }

    @Test
    public void theSwipeTurnsTheWayItGoesAroundTheCentreByItsLengthAndSpeed() throws Exception {
        start();
        // computeSpinDistance is private, so it is called by reflection with the swipe's end
        // points and duration.
        Method spin = SelectRouletteView.class.getDeclaredMethod("computeSpinDistance",
                int.class, int.class, int.class, int.class, long.class);
        spin.setAccessible(true);
        int[][] swipes = {
                // across the top, rightward then leftward
                {cx - 150, cy - 100, cx + 150, cy - 100, 1}, {cx + 150, cy - 100, cx - 150, cy - 100, -1},
                // down the right side, down the left side
                {cx + 100, cy - 150, cx + 100, cy + 150, 1}, {cx - 100, cy - 150, cx - 100, cy + 150, -1},
                // across the wheel, passing above the centre, then below it
                {cx - 200, cy - 150, cx + 200, cy + 50, 1}, {cx - 200, cy - 50, cx + 200, cy + 150, -1},
                // within one quarter: up-right and down-left at the upper left, up-left at the
                // lower right and down-left at the upper right, both passing below the centre
                {cx - 150, cy - 50, cx - 50, cy - 100, 1}, {cx - 50, cy - 150, cx - 150, cy - 50, -1},
                {cx + 150, cy + 150, cx + 50, cy + 100, 1}, {cx + 150, cy - 150, cx + 100, cy - 50, 1},
                // straight up: no turn
                {cx + 100, cy + 200, cx + 100, cy + 50, 0}};
        for (int[] s : swipes) {
            int turn = (int) spin.invoke(wheel, s[0], s[1], s[2], s[3], 200L);
            // Only the sign is checked: positive for clockwise around the centre, negative for
            // anticlockwise, and zero for no turn.
            assertEquals(Arrays.toString(s) + " gave " + turn, s[4], Integer.signum(turn));
        }

        int normal = (int) spin.invoke(wheel, cx - 150, cy - 100, cx + 150, cy - 100, 200L);
        int longer = (int) spin.invoke(wheel, cx - 200, cy - 100, cx + 200, cy - 100, 200L);
        int faster = (int) spin.invoke(wheel, cx - 150, cy - 100, cx + 150, cy - 100, 100L);
        assertTrue(longer > normal);
        assertTrue(faster > normal);
        SelectRouletteView.setRotate(1);
        int strong = (int) spin.invoke(wheel, cx - 150, cy - 100, cx + 150, cy - 100, 200L);
        // The rotate setting is static and shared by every test, so it goes back to 0 at once.
        SelectRouletteView.setRotate(0);
        // Rotate 1 scales the normal spin by 8/3, with integer division first: a normal of 300
        // gives 300 / 3 * 8 = 800.
        assertEquals(normal / 3 * 8, strong);
    }
}
