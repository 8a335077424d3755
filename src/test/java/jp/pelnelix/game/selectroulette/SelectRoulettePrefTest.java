/*
 * Robolectric tests of the settings screen SelectRoulettePref. They seed or change the default
 * shared preferences, then check the summaries the screen shows and the result code it sets. That
 * result code is the bit mask SelectRoulette.onActivityResult reads, so the second test checks
 * that each changed list adds its own bit: sound 1, rotate 2, mode 4, replace 8.
 */
package jp.pelnelix.game.selectroulette;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectRoulettePrefTest {

    private static String summary(SelectRoulettePref activity, String key) {
        // getSummary returns a CharSequence, so it is turned into a String before comparing.
        return activity.findPreference(key).getSummary().toString();
    }

    @Test
    public void summariesShowTheStoredChoicesAndTheLinkOpensTheItems() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("sound", "3").putString("mode", "2").commit();
        // The values are committed before the activity is built, so the screen reads them when it
        // is created; rotate and replace stay unset, which checks their default summaries.
        SelectRoulettePref activity = Robolectric.buildActivity(SelectRoulettePref.class).setup().get();

        assertEquals("音楽2", summary(activity, "sound"));
        assertEquals("普通", summary(activity, "rotate"));
        assertEquals("かな(48文字)", summary(activity, "mode"));
        assertEquals("なし", summary(activity, "replace"));
        // the dialog opens on the stored choice
        assertEquals("3", ((ListPreference) activity.findPreference("sound")).getValue());

        PreferenceScreen root = activity.getPreferenceScreen();
        // The item-screen link is expected second from last in the root screen, so adding or
        // moving preferences changes this index.
        Preference link = root.getPreference(root.getPreferenceCount() - 2);
        assertEquals(activity.getString(R.string.usechar_title), link.getSummary().toString());
        assertEquals(SelectRouletteUseChar.class.getName(), link.getIntent().getComponent().getClassName());
    }

    @Test
    public void eachChangeUpdatesItsSummaryAndAddsItsBitToTheResult() {
        ActivityController<SelectRoulettePref> controller =
                Robolectric.buildActivity(SelectRoulettePref.class).setup();
        SelectRoulettePref activity = controller.get();
        // Before any change the result stays RESULT_CANCELED, which is 0 and so carries no bits.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        ((ListPreference) activity.findPreference("sound")).setValue("0");
        ((ListPreference) activity.findPreference("mode")).setValue("1");
        assertEquals("なし", summary(activity, "sound"));
        assertEquals("数字(1〜12)", summary(activity, "mode"));
        // 1 | 4 = 5: sound and mode changed, rotate and replace did not.
        assertEquals(1 | 4, shadowOf(activity).getResultCode());

        // a visit to the item screen keeps the changes made before it
        controller.pause().stop().restart().start().resume();

        ((ListPreference) activity.findPreference("rotate")).setValue("1");
        ((ListPreference) activity.findPreference("replace")).setValue("3");
        assertEquals("強い", summary(activity, "rotate"));
        assertEquals("5回に1回", summary(activity, "replace"));
        assertEquals(1 | 2 | 4 | 8, shadowOf(activity).getResultCode());
    }
}
