/*
 * Hosts the roulette wheel layout, adds one settings menu entry, and passes settings back to the
 * wheel through SelectRouletteView's static setters. The menu opens SelectRoulettePref only while
 * SelectRouletteView reports the wheel stopped. On return, onActivityResult reads the default
 * shared preferences, applies each setting whose bit is set in the result code, and always resets
 * the slot count. The view's sound is released when the activity is destroyed.
 */
package jp.pelnelix.game.selectroulette;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

/**
 * ルーレットを表示し、設定画面を開くアクティビティ
 */
public class SelectRoulette extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST is the only item added, so onOptionsItemSelected does not check which item
        // was chosen.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.menu_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 回転が止まっているときだけ設定画面を開く
        if (SelectRouletteView.getSceneStop()) {
            startActivityForResult(new Intent(this, SelectRoulettePref.class), 0);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is the mask of changed settings: 1 sound, 2 rotate, 4 mode, 8 replace. The
        // wheel shows them when its surface comes back.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if ((resultCode & 1) != 0) {
            // List preferences store their values as strings, so each one is parsed with
            // Integer.valueOf; a stored value that is not a number would throw
            // NumberFormatException here.
            SelectRouletteView.setSound(Integer.valueOf(pref.getString("sound",
                    getString(R.string.sound_default))));
        }
        if ((resultCode & 2) != 0) {
            SelectRouletteView.setRotate(Integer.valueOf(pref.getString("rotate",
                    getString(R.string.rotate_default))));
        }
        if ((resultCode & 4) != 0) {
            SelectRouletteView.setMode(Integer.valueOf(pref.getString("mode",
                    getString(R.string.mode_default))));
        }
        if ((resultCode & 8) != 0) {
            SelectRouletteView.setReplace(Integer.valueOf(pref.getString("replace",
                    getString(R.string.replace_default))));
        }
        // Items saved by SelectRouletteUseChar raise no bit, and a new mode needs its wheel, so
        // the wheel is always built again.
        SelectRouletteView.setSelectNum(pref.getInt("usenum", 10));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelectRouletteView.releaseSound();
    }
}
