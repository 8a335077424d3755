/*
 * Robolectric tests of the item screen SelectRouletteUseChar, whose ten rows each have a use
 * checkbox, a number-or-text choice and a text field. The tests open the activity on the default
 * shared preferences and click views as a user would. They check what is saved under usenum,
 * usenoN, usetypeN and usecharN, whether the activity finishes, and which toast it shows. The last
 * test draws the background view off screen to check where its image is placed.
 */
package jp.pelnelix.game.selectroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectRouletteUseCharTest {

    /**
     * Rows are ordered 1 to 9 and then 0, so index i is the checkbox of row i + 1, and index 9 is
     * row 0.
     */
    private static final int[] CHECKBOXES = {R.id.cb_no1, R.id.cb_no2, R.id.cb_no3, R.id.cb_no4,
            R.id.cb_no5, R.id.cb_no6, R.id.cb_no7, R.id.cb_no8, R.id.cb_no9, R.id.cb_no0};

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static SelectRouletteUseChar open() {
        return Robolectric.buildActivity(SelectRouletteUseChar.class).setup().get();
    }

    /** Leaves only the first {@code used} rows checked, by clicking the others off. */
    private static void useFirst(SelectRouletteUseChar activity, int used) {
        // On an empty store every row starts checked, so one click unchecks each row from index
        // used onwards.
        for (int i = used; i < 10; i++) {
            activity.findViewById(CHECKBOXES[i]).performClick();
        }
    }

    @Test
    public void setWithThreeItemsUsedSavesThemAndCloses() {
        SelectRouletteUseChar activity = open();
        useFirst(activity, 3);
        activity.findViewById(R.id.rb_no2char).performClick();
        ((EditText) activity.findViewById(R.id.et_no2)).setText("りんご");
        activity.findViewById(R.id.bt_itemset).performClick();

        assertTrue(activity.isFinishing());
        SharedPreferences prefs = prefs();
        // usenum counts the checked rows, and unchecked rows are saved as false rather than left
        // out.
        assertEquals(3, prefs.getInt("usenum", 0));
        assertTrue(prefs.getBoolean("useno3", false));
        assertFalse(prefs.getBoolean("useno4", true));
        assertFalse(prefs.getBoolean("useno0", true));
        // Type 0 is a number and 1 is text, matching the radio buttons clicked in this test.
        assertEquals(0, prefs.getInt("usetype1", -1));
        assertEquals(1, prefs.getInt("usetype2", -1));
        assertEquals("りんご", prefs.getString("usechar2", null));
    }

    @Test
    public void setWithOneItemUsedShowsTheRuleAndStays() {
        SelectRouletteUseChar activity = open();
        useFirst(activity, 1);
        activity.findViewById(R.id.bt_itemset).performClick();

        assertFalse(activity.isFinishing());
        // With only one row in use, the set button saves nothing and its toast reuses the
        // usechar_title string.
        assertEquals(activity.getString(R.string.usechar_title), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("usenum"));
    }

    @Test
    public void cancelClosesWithoutSaving() {
        SelectRouletteUseChar activity = open();
        useFirst(activity, 4);
        activity.findViewById(R.id.bt_itemcan).performClick();

        assertTrue(activity.isFinishing());
        // Robolectric clears the preferences between tests, so an empty store shows that cancel
        // wrote nothing.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void backShowsTheNoticeAndStays() {
        SelectRouletteUseChar activity = open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.notback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowTheStoredItemsAndOnlyAUsedTextRowTakesText() {
        // Row 2 is stored as unused and row 3 as a text item, while row 1 has no keys at all.
        prefs().edit().putBoolean("useno2", false).putInt("usetype3", 1)
                .putString("usechar3", "みかん").commit();
        SelectRouletteUseChar activity = open();

        // never saved: used, number, the default text
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_no1)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_no1num)).isChecked());
        assertEquals(activity.getString(R.string.seldefaultchar),
                ((EditText) activity.findViewById(R.id.et_no1)).getText().toString());
        assertFalse(activity.findViewById(R.id.et_no1).isEnabled());
        // an unused row is locked
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_no2)).isChecked());
        assertFalse(activity.findViewById(R.id.rb_no2num).isEnabled());
        assertFalse(activity.findViewById(R.id.rb_no2char).isEnabled());
        // a used text row takes text
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_no3char)).isChecked());
        assertEquals("みかん", ((EditText) activity.findViewById(R.id.et_no3)).getText().toString());
        assertTrue(activity.findViewById(R.id.et_no3).isEnabled());

        // switching to a number locks the text, and using the row again unlocks its choices
        activity.findViewById(R.id.rb_no3num).performClick();
        assertFalse(activity.findViewById(R.id.et_no3).isEnabled());
        activity.findViewById(R.id.cb_no2).performClick();
        assertTrue(activity.findViewById(R.id.rb_no2char).isEnabled());
        activity.findViewById(R.id.rb_no2char).performClick();
        assertTrue(activity.findViewById(R.id.et_no2).isEnabled());
    }

    @Test
    public void theBackgroundViewDrawsTheBackImageCentred() {
        SelectRouletteUseChar activity = open();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View background = root.getChildAt(0);
        assertTrue(background instanceof SelectRouletteAdd);
        // Pixel (0, 0) at the view's laid-out size must be drawn, so non-zero, and dark.
        int dark = draw(background, background.getWidth(), background.getHeight()).getPixel(0, 0);
        assertTrue(dark != 0 && android.graphics.Color.luminance(dark) < 0.1f);

        // in a view larger than the image (720 x 1280) the image sits in the middle
        Bitmap large = draw(background, 1000, 1500);
        // A 720 x 1280 image centred in 1000 x 1500 leaves margins of (1000 - 720) / 2 = 140 and
        // (1500 - 1280) / 2 = 110. So columns 140 to 859 and rows from 110 hold the image, and
        // pixels outside stay transparent 0.
        assertEquals(0, large.getPixel(139, 750));
        assertEquals(dark, large.getPixel(140, 750));
        assertEquals(dark, large.getPixel(859, 750));
        assertEquals(0, large.getPixel(860, 750));
        assertEquals(0, large.getPixel(500, 109));
        assertEquals(dark, large.getPixel(500, 110));
    }

    private static Bitmap draw(View view, int width, int height) {
        // layout sets the size directly, so the view can be drawn at any size without a parent
        // measuring it.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
