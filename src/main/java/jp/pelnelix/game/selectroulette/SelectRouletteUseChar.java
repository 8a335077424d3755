/*
 * Lets the user configure ten items, each with a use checkbox, a number/character radio pair and a
 * text field, and saves them to the default shared preferences. onCreate binds the views through a
 * row-per-item id table, loads stored values into static arrays and pushes them into the views.
 * Click, radio-change and touch handlers keep those arrays and the views' enabled and focus states
 * in step. The set button saves only when 2 to 10 items are in use; cancel and the blocked back
 * key leave storage untouched.
 */
package jp.pelnelix.game.selectroulette;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

/**
 * 各項目入力を行うダイアログ
 * 
 */
public class SelectRouletteUseChar extends Activity implements OnClickListener,
        android.view.View.OnTouchListener, OnCheckedChangeListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // キーボード非表示
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Window features must be requested before setContentView, so the no-title request above
        // has to stay ahead of this call.
        setContentView(R.layout.usechar);

        // 各種変数の初期化
        int[][] id = {
                {
                        R.id.cb_no1, R.id.rg_no1, R.id.rb_no1num, R.id.rb_no1char,
                        R.id.et_no1
                }, {
                        R.id.cb_no2, R.id.rg_no2, R.id.rb_no2num, R.id.rb_no2char,
                        R.id.et_no2
                }, {
                        R.id.cb_no3, R.id.rg_no3, R.id.rb_no3num, R.id.rb_no3char,
                        R.id.et_no3
                }, {
                        R.id.cb_no4, R.id.rg_no4, R.id.rb_no4num, R.id.rb_no4char,
                        R.id.et_no4
                }, {
                        R.id.cb_no5, R.id.rg_no5, R.id.rb_no5num, R.id.rb_no5char,
                        R.id.et_no5
                }, {
                        R.id.cb_no6, R.id.rg_no6, R.id.rb_no6num, R.id.rb_no6char,
                        R.id.et_no6
                }, {
                        R.id.cb_no7, R.id.rg_no7, R.id.rb_no7num, R.id.rb_no7char,
                        R.id.et_no7
                }, {
                        R.id.cb_no8, R.id.rg_no8, R.id.rb_no8num, R.id.rb_no8char,
                        R.id.et_no8
                }, {
                        R.id.cb_no9, R.id.rg_no9, R.id.rb_no9num, R.id.rb_no9char,
                        R.id.et_no9
                }, {
                        R.id.cb_no0, R.id.rg_no0, R.id.rb_no0num, R.id.rb_no0char,
                        R.id.et_no0
                }
        };
        // Each id row is one item: column 0 checkbox, 1 radio group, 2 number button, 3 character
        // button, 4 text field. Row 9 is the item named no0, matching the key arrays whose tenth
        // entries end in 0.
        for (int i = 0; i < 10; ++i) {
            chkbox[i] = (CheckBox) findViewById(id[i][0]);
            chkbox[i].setOnClickListener(this);
            radiogroup[i] = (RadioGroup) findViewById(id[i][1]);
            radiogroup[i].setOnCheckedChangeListener(this);
            radiobuton[i][0] = (RadioButton) findViewById(id[i][2]);
            radiobuton[i][0].setOnClickListener(this);
            radiobuton[i][1] = (RadioButton) findViewById(id[i][3]);
            radiobuton[i][1].setOnClickListener(this);
            charedit[i] = (EditText) findViewById(id[i][4]);
            charedit[i].setOnTouchListener(this);
        }
        setButton = (Button) findViewById(R.id.bt_itemset);
        setButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.bt_itemcan);
        cancelButton.setOnClickListener(this);

        // sharedPrefferenceから値を読み込み
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This must run before the display loop, which reads useFlag, useType and chartext. Items
        // never saved default to used, number type and seldefaultchar.
        loadPreferenceData();

        // SetObjectEnabledValue runs last so that, for an unused item, it disables the text field
        // even if checking the character button just enabled it through the group's
        // onCheckedChanged.
        for (int i = 0; i < 10; ++i) {
            // 保持した値に基づいて表示
            SetCheckBoxSelectValue(i, useFlag[i]);
            SetRadioSelectValue(i);
            SetEditTextSelectValue(i);

            SetObjectEnabledValue(i, useFlag[i]);
        }
    }

    @Override
    public void onClick(View v) {
        int flag = 0; // 0:未処理 1:チェックボックス 2:ラジオボタン
        // フォーカス整理
        hideKeyboard(v);
        // Every text field loses focusability on any click so no field keeps the keyboard; onTouch
        // gives it back only to the field the user touches.
        for (int h = 0; h < 10; h++) {
            charedit[h].setFocusable(false);
            charedit[h].setFocusableInTouchMode(false);
        }
        // Finds which item's control raised the click. The inner j counts 2 and 3 to mirror the id
        // columns of the two radio buttons, hence the j - 2 index.
        for (int i = 0; i < 10; ++i) {
            if (v.equals(chkbox[i])) {
                boolean enabled = false; // チェックボックスの状態を管理する
                if (chkbox[i].isChecked()) {
                    enabled = true; // 有効化、無効化処理用
                }
                // Only the in-memory useFlag changes here; nothing is stored until the set button
                // saves, and the next onCreate reloads the stored value over it.
                flag = 1;
                // 有効、無効化
                SetObjectEnabledValue(i, enabled);
                // 項目使用の有無
                useFlag[i] = enabled;
                break;
            }
            for (int j = 2; j < 4; ++j) {
                if (v.equals(radiobuton[i][j - 2])) {
                    flag = 2;
                    // ラジオボタンをタッチした場合は、対象のラジオグループへの「onCheckedChanged」を発生
                    // それが、そのまま使用タイプの選択になる為、何も処理しない
                    break;
                }
            }
            if (flag != 0) {
                break;
            }
        }
        if (flag == 0) {
            if (v.equals(setButton)) {
                // usenum counts checked items: with only item 1 checked it is 1, so a toast
                // appears and the screen stays open. With ten items the upper bound of 10 always
                // holds.
                int usenum = checkUseNum();
                if (usenum >= 2 && usenum <= 10)// 2個以上10個以下の場合のみ保存
                {
                    // sharedPreferenceに値を保存
                    savePreferenceData(usenum);
                    // finish runs after savePreferenceData, whose commit has already written the
                    // values.
                    finish();
                } else {
                    hideKeyboard(v);
                    Toast.makeText(this, getString(R.string.usechar_title),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (v.equals(cancelButton)) {
                finish();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Same row order as the onCreate table, keeping only the two radio columns; the matching
        // row gives the item and the column gives the type. A checkedId of -1, sent when a group
        // is cleared, matches no row and changes nothing.
        int[][] id = {
                {
                        R.id.rb_no1num, R.id.rb_no1char
                }, {
                        R.id.rb_no2num, R.id.rb_no2char
                }, {
                        R.id.rb_no3num, R.id.rb_no3char
                }, {
                        R.id.rb_no4num, R.id.rb_no4char
                }, {
                        R.id.rb_no5num, R.id.rb_no5char
                }, {
                        R.id.rb_no6num, R.id.rb_no6char
                }, {
                        R.id.rb_no7num, R.id.rb_no7char
                }, {
                        R.id.rb_no8num, R.id.rb_no8char
                }, {
                        R.id.rb_no9num, R.id.rb_no9char
                }, {
                        R.id.rb_no0num, R.id.rb_no0char
                }
        };

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 2; j++) {
                if (checkedId == id[i][j]) {
                    if (j == 0) {
                        // 数字選択処理
                        useType[i] = 0;
                        radiobuton[i][0].setTextColor(Color.WHITE);// 選択アイテム
                        // Number type disables the field and removes focusability so it cannot
                        // hold the keyboard; the character branch only re-enables it, and onTouch
                        // grants focusability later.
                        charedit[i].setEnabled(false);
                        charedit[i].setFocusable(false);
                        charedit[i].setFocusableInTouchMode(false);
                    } else {
                        // 文字選択処理
                        useType[i] = 1;
                        radiobuton[i][0].setTextColor(Color.GRAY);// 未選択アイテム
                        charedit[i].setEnabled(true);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        // On press, only the touched field becomes focusable, undoing the blanket removal done in
        // onClick and onCheckedChanged.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < 10; i++) {
                if (v.equals(charedit[i])) {
                    charedit[i].setFocusable(true);
                    charedit[i].setFocusableInTouchMode(true);
                } else {
                    charedit[i].setFocusable(false);
                    charedit[i].setFocusableInTouchMode(false);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the text field still handles the touch
        // itself, taking focus and placing the cursor.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key marks it handled, so the activity does not close; the
        // user leaves only through the set or cancel button.
        boolean result = true;
        switch (keyCode) {
        // BACKは無効化
        case KeyEvent.KEYCODE_BACK:
            Toast.makeText(this, getString(R.string.notback), Toast.LENGTH_SHORT)
                    .show();
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    // SharedPreferenceから情報を読み込み
    private void loadPreferenceData() {
        // Index i of each key array belongs to item i, the same row used by the views.
        for (int i = 0; i < 10; ++i) {
            useFlag[i] = prefs.getBoolean(USEKEYS_ID[i], true);
            useType[i] = prefs.getInt(TYPEKEYS_ID[i], 0);
            chartext[i] = prefs.getString(CHARKEYS_ID[i],
                    getString(R.string.seldefaultchar));
        }
    }

    // SharedPreferenceへ情報を書き込み
    private void savePreferenceData(int usenum) {
        // Texts are read from the fields only here, so chartext is not kept in step while typing.
        // All ten items are written along with usenum, and commit stores them synchronously.
        Editor editor = prefs.edit();
        for (int i = 0; i < 10; ++i) {
            editor.putBoolean(USEKEYS_ID[i], useFlag[i]);
            editor.putInt(TYPEKEYS_ID[i], useType[i]);
            chartext[i] = charedit[i].getText().toString();
            editor.putString(CHARKEYS_ID[i], chartext[i]);
        }
        editor.putInt("usenum", usenum);
        editor.commit();
    }

    // 各リストの入力部品の有効・無効を切り替え
    // 引数：リスト番号、使用するアフェクトのブール値
    private void SetObjectEnabledValue(int useId, boolean enabled) {
        // For a used item both radio buttons are enabled and the text field is enabled only for
        // character type. For an unused item every control is disabled and the number button's
        // text turns gray.
        if (enabled) {
            radiobuton[useId][0].setEnabled(true);
            if (useType[useId] == 0) // 選択値が、数字認知
            {
                radiobuton[useId][0].setTextColor(Color.WHITE);// 選択アイテム
                charedit[useId].setEnabled(false);
                charedit[useId].setFocusable(false);
                charedit[useId].setFocusableInTouchMode(false);
            } else {
                // 文字選択
                radiobuton[useId][0].setTextColor(Color.GRAY);// 未選択アイテム
                charedit[useId].setEnabled(true);
            }
            radiobuton[useId][1].setEnabled(true);
        } else {
            radiobuton[useId][0].setEnabled(false);
            radiobuton[useId][0].setTextColor(Color.GRAY);// 未選択アイテム
            radiobuton[useId][1].setEnabled(false);
            charedit[useId].setEnabled(false);
            charedit[useId].setFocusable(false);
            charedit[useId].setFocusableInTouchMode(false);
        }
    }

    // キーボード隠し
    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // 利用個数のチェック
    private int checkUseNum() {
        // Counts used items only, ignoring type and text: items 1, 3 and 5 checked gives 3.
        int result = 0;
        for (int i = 0; i < 10; ++i) {
            if (useFlag[i]) {
                ++result;
            }
        }
        return result;
    }

    // 各チェックボックスの値を選択値に切り替え
    private void SetCheckBoxSelectValue(int useId, boolean value) {
        chkbox[useId].setChecked(value);
    }

    // 各ラジオボタンの値を選択値に切り替え
    private void SetRadioSelectValue(int useId) {
        // Any nonzero useType is shown as character type; both buttons are set explicitly, so
        // exactly one of the pair ends checked.
        if (useType[useId] == 0) // 選択値が、数字認知
        {
            radiobuton[useId][0].setChecked(true);
            radiobuton[useId][1].setChecked(false);
        } else {
            radiobuton[useId][0].setChecked(false);
            radiobuton[useId][1].setChecked(true);
        }
    }

    // 各エディットテキストの値を選択値に切り替え
    private void SetEditTextSelectValue(int useId) {
        // The stored text is shown whatever the type; a number-type field shows it but stays
        // disabled.
        charedit[useId].setText(chartext[useId]);
    }

    /**
     * These view references are assigned in every onCreate.
     */
    private Button setButton;
    private Button cancelButton;

    // 各項目の使用有無を保存するキー
    static final String[] USEKEYS_ID = {"useno1", "useno2", "useno3", "useno4", "useno5", "useno6", "useno7",
            "useno8", "useno9", "useno0"};
    // 各項目の使用型を保存するキー
    static final String[] TYPEKEYS_ID = {"usetype1", "usetype2", "usetype3", "usetype4", "usetype5", "usetype6",
            "usetype7", "usetype8", "usetype9", "usetype0"};
    // 各項目の文字を保存するキー
    static final String[] CHARKEYS_ID = {"usechar1", "usechar2", "usechar3", "usechar4", "usechar5", "usechar6",
            "usechar7", "usechar8", "usechar9", "usechar0"};

    // セットされる値をアクティビティに保管する変数
    private static boolean[] useFlag = new boolean[10]; // 使用
                                                         // アフェクト
                                                         // "true"
                                                         // ：使用
                                                         // "false"
                                                         // ：未使用
    private static int[] useType = new int[10]; // 使用型 0：数値 1：文字
    /**
     * chartext, like useFlag and useType, is static, so it is shared by every instance of this
     * activity and outlives it. onCreate reloads all three from storage each time, which discards
     * unsaved edits.
     */
    private static String[] chartext = new String[48]; // 文字型の選択時の値

    // preferenceから値を取得するためのオブジェクト
    private static SharedPreferences prefs;

    // チェックボックス
    private CheckBox[] chkbox = new CheckBox[10];
    // ラジオグループ
    private RadioGroup[] radiogroup = new RadioGroup[10];
    // ラジオボタン
    private RadioButton[][] radiobuton = new RadioButton[10][2];
    // エディットテキスト
    private EditText[] charedit = new EditText[10];
}
