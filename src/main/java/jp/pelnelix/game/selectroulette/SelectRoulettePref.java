/*
 * Builds a settings screen in code with four list choices and a link to the item-entry screen, and
 * reports which choices changed through the activity result. buildPreferenceScreen reads each
 * stored value, which is the index of its entry, to set the summary and the selected item.
 * onSharedPreferenceChanged later refreshes the matching summary and ORs one bit per key into
 * changeFlags, which is passed to setResult. The change listener is attached only between onResume
 * and onPause, so edits made while another screen is in front do not touch the flags.
 */
package jp.pelnelix.game.selectroulette;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

/**
 * Preferenceを使用して各種設定を行うアクティビティ
 */
public class SelectRoulettePref extends PreferenceActivity implements
        OnSharedPreferenceChangeListener {
    /**
     * コンストラクタ
     */
    public SelectRoulettePref() {

    }

    /**
     * 設定画面の作成
     * 
     * @return Preference設定画面
     */
    private PreferenceScreen buildPreferenceScreen() {
        // The root is created from this activity's PreferenceManager, so each ListPreference added
        // to it stores its value under its key in the default shared preferences.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory settings = new PreferenceCategory(this);
        settings.setTitle(R.string.menu_subtitle1);
        root.addPreference(settings);

        // Sharedprefferenceで設定値を取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        Log.e("SelectRoulette", "1");
        // 結果音
        soundPref = new ListPreference(this);
        soundPref.setEntries(R.array.sound_choices);
        soundPref.setEntryValues(R.array.sound_values);
        soundPref.setDialogTitle(R.string.sound);
        soundPref.setKey("sound");
        soundPref.setTitle(R.string.sound);
        // The stored value is read as a decimal index into the entries array: a stored "2" selects
        // the third entry for both the summary and the checked item. A value that is not a number
        // throws NumberFormatException, and an index past the array throws
        // ArrayIndexOutOfBoundsException.
        String value = pref.getString("sound", getString(R.string.sound_default));
        String[] rsoundChoices = getResources().getStringArray(R.array.sound_choices);
        String soundStr = rsoundChoices[Integer.valueOf(value).intValue()];
        soundPref.setSummary(soundStr);
        soundPref.setValueIndex(Integer.valueOf(value).intValue());
        root.addPreference(soundPref);

        Log.e("SelectRoulette", "2");
        // 回転速度
        rotatePref = new ListPreference(this);
        rotatePref.setEntries(R.array.rotate_choices);
        rotatePref.setEntryValues(R.array.rotate_values);
        rotatePref.setDialogTitle(R.string.rotate);
        rotatePref.setKey("rotate");
        rotatePref.setTitle(R.string.rotate);
        // Same index scheme as the sound list; value is reused for each list in turn.
        value = pref.getString("rotate", getString(R.string.rotate_default));
        String[] rrotateChoices = getResources().getStringArray(R.array.rotate_choices);
        String rotateStr = rrotateChoices[Integer.valueOf(value).intValue()];
        rotatePref.setSummary(rotateStr);
        rotatePref.setValueIndex(Integer.valueOf(value).intValue());
        root.addPreference(rotatePref);

        Log.e("SelectRoulette", "3");
        // 停止モード
        modePref = new ListPreference(this);
        modePref.setEntries(R.array.mode_choices);
        modePref.setEntryValues(R.array.mode_values);
        modePref.setDialogTitle(R.string.mode);
        modePref.setKey("mode");
        modePref.setTitle(R.string.mode);
        value = pref.getString("mode", getString(R.string.mode_default));
        String[] rmodeChoices = getResources().getStringArray(R.array.mode_choices);
        String modeStr = rmodeChoices[Integer.valueOf(value).intValue()];
        modePref.setSummary(modeStr);
        modePref.setValueIndex(Integer.valueOf(value).intValue());
        root.addPreference(modePref);
        
        Log.e("SelectRoulette", "4");
        PreferenceCategory subsettings = new PreferenceCategory(this);
        subsettings.setTitle(R.string.menu_subtitle2);
        root.addPreference(subsettings);
        
        Log.e("SelectRoulette", "5");
        // 使用項目数
        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
        Intent intent = new Intent(this, SelectRouletteUseChar.class);
        ps.setIntent(intent);
        ps.setTitle(R.string.selitem);
        ps.setSummary(R.string.usechar_title);
        root.addPreference(ps);
        
        Log.e("SelectRoulette", "6");
        // 文字置き換え
        replacePref = new ListPreference(this);
        replacePref.setEntries(R.array.replace_choices);
        replacePref.setEntryValues(R.array.replace_values);
        replacePref.setDialogTitle(R.string.replace);
        replacePref.setKey("replace");
        replacePref.setTitle(R.string.replace);
        value = pref.getString("replace", getString(R.string.replace_default));
        String[] rreplaceChoices = getResources().getStringArray(R.array.replace_choices);
        String replaceStr = rreplaceChoices[Integer.valueOf(value).intValue()];
	Log.e("SelectRoulette","replaceStr="+replaceStr);
        replacePref.setSummary(replaceStr);
        replacePref.setValueIndex(Integer.valueOf(value).intValue());
        root.addPreference(replacePref);
        
        Log.e("SelectRoulette","7");

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be set here, before onResume, because onResume and onPause reach the
        // shared preferences through getPreferenceScreen.
        setPreferenceScreen(buildPreferenceScreen());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the listener does not stay attached after
        // the activity leaves the foreground.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        String rValue;
        String[] rChoices;
        String changeStr;
        // Only the four list keys are handled; any other key, such as those written by
        // SelectRouletteUseChar, falls through every branch and changes nothing.
        if (key.equals("sound")) {
            rValue = pref.getString(key, getString(R.string.sound_default));
            rChoices = getResources().getStringArray(R.array.sound_choices);
            changeStr = rChoices[Integer.valueOf(rValue).intValue()];
            soundPref.setSummary(changeStr);
            // Each key owns one bit: sound 1, rotate 2, mode 4, replace 8. Bits are only set,
            // never cleared, so changing rotate and then replace gives 2 | 8 = 10, and changing
            // the same list twice keeps its single bit.
            changeFlags |= 1;
            // setResult runs after each change so the caller receives the accumulated flags
            // whenever this activity finishes.
            setResult(changeFlags);
        } else if (key.equals("rotate")) {
            rValue = pref.getString(key, getString(R.string.rotate_default));
            rChoices = getResources().getStringArray(R.array.rotate_choices);
            changeStr = rChoices[Integer.valueOf(rValue).intValue()];
            rotatePref.setSummary(changeStr);
            changeFlags |= 2;
            setResult(changeFlags);
        } else if (key.equals("mode")) {
            rValue = pref.getString(key, getString(R.string.mode_default));
            rChoices = getResources().getStringArray(R.array.mode_choices);
            changeStr = rChoices[Integer.valueOf(rValue).intValue()];
            modePref.setSummary(changeStr);
            changeFlags |= 4;
            setResult(changeFlags);
        }
        else if (key.equals("replace")) {
            rValue = pref.getString(key, getString(R.string.replace_default));
            rChoices = getResources().getStringArray(R.array.replace_choices);
            changeStr = rChoices[Integer.valueOf(rValue).intValue()];
            replacePref.setSummary(changeStr);
            changeFlags |= 8;
            setResult(changeFlags);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Bit mask of lists changed since this instance was created; it starts at 0, and with no
     * change setResult is never called.
     */
    private int changeFlags;
    /**
     * Kept as fields so onSharedPreferenceChanged can update their summaries;
     * buildPreferenceScreen assigns them during onCreate.
     */
    private ListPreference soundPref;
    private ListPreference rotatePref;
    private ListPreference modePref;
    private ListPreference replacePref;
}
