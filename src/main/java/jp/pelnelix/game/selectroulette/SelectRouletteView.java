/*
 * Draws a roulette wheel on a SurfaceView, turns one swipe into a spin distance and direction,
 * animates the spin on its own thread, then finds and flashes the slot that ends up straight above
 * the centre. The touch handler on the UI thread and the loop in run() work together mainly
 * through the static sceneState and the spinRemaining and swipeDuration fields: touches move the
 * state 0→1→4, and the loop carries it 4→3→5→6→7→8 and back to 0. Settings, labels, bitmaps and
 * the SoundPool are static, so every instance shares them. They must be loaded (constructor, then
 * setSelectNum) before surfaceChanged starts the loop, and surfaceDestroyed stops the loop and the
 * spin sound.
 */
package jp.pelnelix.game.selectroulette;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Random;

/**
 * As the SurfaceHolder callback the view learns its size and when its surface goes away; as the
 * Runnable it is the body of loopThread, the only place that draws.
 */
public class SelectRouletteView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	/**
	 * While this is non-null, run() keeps looping; surfaceDestroyed clears it to end the loop, and
	 * surfaceChanged starts a thread only when it is null.
	 */
	private Thread loopThread = null;
	private SurfaceHolder surfaceHolder;

	// 画面情報
	private int centerX;
	/**
	 * Together with centerX, set in surfaceChanged to half the surface size; it is the pivot for
	 * every canvas rotation and the boundary between the four swipe quadrants.
	 */
	private int centerY;

	// 当たり演出用Android画像
	private static Bitmap droidGreenBitmap;
	/**
	 * Top-left corner that centres the droid image; both droid images are placed with the green
	 * image's size.
	 */
	private int bonusX;
	private int bonusY;
	private static Bitmap droidRedBitmap;

	// ホイール画像
	private static Bitmap wheelBitmap;
	/**
	 * Top-left corner that centres the wheel bitmap on the surface, recomputed on every size
	 * change.
	 */
	private int wheelX;
	private int wheelY;

	// タッチ座標
	private int touchDownX;
	private int touchDownY;
	private int touchUpX;
	private int touchUpY;

	// 画面状態
	// -1:初期描画
	// 0:タッチダウン待ち
	// 1:リフト待ち
	// 3:ホイール回転中
	// 4:回転開始の準備
	// 5:停止位置の判定
	// 6:結果表示
	// 7:結果の点滅(消灯)
	// 8:結果の点滅(点灯)
	private static int sceneState;

	// タッチダウン・リフトの時刻
	private long touchDownTime;
	/**
	 * Both times come from MotionEvent.getEventTime in milliseconds, so their difference is how
	 * long the finger stayed down.
	 */
	private long touchUpTime;

	// リフトまでの経過時間
	private long swipeDuration;

	// ゲーム設定
	private static int gameMode;
	/**
	 * Read at each spin start: 1 always replaces labels, 2 does so one spin in two, 3 one spin in
	 * five, and any other value never does.
	 */
	private static int replaceSetting;
	/**
	 * 1 multiplies each spin amount by 8; any other value multiplies it by 3.
	 */
	private static int rotateSetting;
	/**
	 * Number of slots; it picks the wheel image, the label layout in drawLabels and the angle
	 * table in sectorAt.
	 */
	private static int selectCount;
	/**
	 * 0 mutes all sounds; any other value is also used as the soundIdMap key of the looping spin
	 * sound.
	 */
	private static int soundSetting;

	// サウンド関連のフィールド
	private static SoundPool soundPool;
	/**
	 * Key is the position in soundResIds, value is the id SoundPool.load returned for it.
	 */
	private static HashMap<Integer, Integer> soundIdMap;
	/**
	 * Stream ids from the last play calls, kept so controlSound can stop those streams.
	 */
	private static int effectStreamId;
	private static int loopStreamId;

	// 減速のしきい値
	private static int farThreshold;
	/**
	 * Redrawn by randomInRange at each spin start: far lands in 900..1799, mid in 360..900 and
	 * near in 1..360, so the slowdown points differ from spin to spin.
	 */
	private static int midThreshold;
	private static int nearThreshold;

	// リソース読み出し用
	private static Resources mRes;

	// プリファレンス読み出し用
	private static SharedPreferences pref;

	// 乱数
	private Random rand;

	// 残りの回転量
	private int spinRemaining;

	// 置き換え演出中かどうか
	private static boolean slotReplace;

	// デフォルトの文字
	private static String defaultChar;

	// ホイール画像のID配列(スロット数で引く)
	private static final int[] wheelImageIds = new int[] {
			// 0-1
			-1, -1,
			// 2-11
			R.drawable.rt2, R.drawable.rt3, R.drawable.rt4, R.drawable.rt5,
			R.drawable.rt6, R.drawable.rt7, R.drawable.rt8, R.drawable.rt9,
			R.drawable.rt10, -1,
			// 12-22
			R.drawable.rt12, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			// 23-32
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			// 33-42
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			// 43-47
			-1, -1, -1, -1, -1,
			// 48
			R.drawable.rt48 };

	// サウンドに使うリソースを配列にしておく
	private static final int[] soundResIds = new int[] { R.raw.decision,
			R.raw.drumroll, R.raw.music01, R.raw.music02, R.raw.music03,
			R.raw.music04 };

	// スロットの種類とラベル(置き換え用も)
	private static int slotKinds[] = new int[10];
	/**
	 * labels holds up to 48 entries for the kana mode; the kind arrays only need 10 because kinds
	 * are read only for wheels of up to ten slots.
	 */
	private static String labels[] = new String[48];
	private static int replacedSlotKinds[] = new int[10];
	/**
	 * Filled by setReplaceItem and drawn in place of labels once the replace effect reaches
	 * bonusState 3 or 4.
	 */
	private static String replacedLabels[] = new String[48];

	// スロット数ごとの1スロットの角度
	private static final int sectorAngles[] = { -1, -1, 360 / 2, 360 / 3,
			360 / 4, 360 / 5, 360 / 6, 360 / 7, 360 / 8, 360 / 9, 360 / 10,
			-1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			9 };

	// 48パターン用の文字列
	private static final String[] kanaChars = new String[] { "あ", "い", "う", "え",
			"お", "か", "き", "く", "け", "こ", "さ", "し", "す", "せ", "そ", "た", "ち", "つ",
			"て", "と", "な", "に", "ぬ", "ね", "の", "は", "ひ", "ふ", "へ", "ほ", "ま", "み",
			"む", "め", "も", "や", "ゐ", "ゆ", "ゑ", "よ", "ら", "り", "る", "れ", "ろ", "わ",
			"を", "ん" };

	// コンストラクタ
	public SelectRouletteView(Context context, AttributeSet attrSet) {
		// The order below matters: mRes, pref, gameMode and defaultChar must all be set before
		// setSelectNum reads them to build the wheel and labels.
		super(context, attrSet);

		// リソース取得
		mRes = getResources();

		// プリファレンス読み込み
		pref = PreferenceManager.getDefaultSharedPreferences(context);

		// 便宜上ここでサウンド関連の設定を一通りやっておく
		// 設定情報から音声設定を抜き出す
		setSound(Integer.valueOf(pref.getString("sound", context
				.getString(R.string.sound_default))));

		// 音声読み込みと初期化
		initSounds(context);

		// 設定情報からゲームモードを設定
		setMode(Integer.valueOf(pref.getString("mode", context
				.getString(R.string.mode_default))));

		// デフォルトの文字
		defaultChar = context.getString(R.string.seldefaultchar);

		// 設定情報から使用数を抜き出す
		setSelectNum(pref.getInt("usenum", 10));

		// 設定情報から回転量設定を取得・設定
		setRotate(Integer.valueOf(pref.getString("rotate", context
				.getString(R.string.rotate_default))));

		// 置き換え演出の出現設定
		setReplace(Integer.valueOf(pref.getString("replace", context
				.getString(R.string.replace_default))));

		// 乱数生成器
		rand = new Random();

		// 当たり演出用画像の読み込み
		Resources r = context.getResources();
		// Both images are decoded once here; surfaceChanged uses the green one's size to place
		// either.
		droidGreenBitmap = BitmapFactory.decodeResource(r, R.drawable.droid_g);
		droidRedBitmap = BitmapFactory.decodeResource(r, R.drawable.droid_r);

		// サーフェイス情報の取得と登録
		surfaceHolder = getHolder();
		// Registering this view makes surfaceChanged and surfaceDestroyed drive the loop thread's
		// start and stop.
		surfaceHolder.addCallback(this);
		surfaceHolder.setFixedSize(getWidth(), getHeight());

	}

	// 画面サイズが決まったときに位置を計算し、描画スレッドを起動
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// 画面情報を取得
		centerX = width / 2;
		centerY = height / 2;
		// wheelBitmap must already be decoded by setSelectNum, since its size is needed here.
		wheelX = centerX - wheelBitmap.getWidth() / 2;
		wheelY = centerY - wheelBitmap.getHeight() / 2;
		bonusX = centerX - droidGreenBitmap.getWidth() / 2;
		bonusY = centerY - droidGreenBitmap.getHeight() / 2;

		// 描画用スレッドを起動
		if (loopThread == null) {
			// State -1 makes the first loop pass draw the idle wheel before touches are accepted.
			sceneState = -1;
			loopThread = new Thread(this);
			loopThread.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	// サーフェイスが破棄されたら描画スレッドを終了
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop ends once loopThread is null. Waiting for it keeps it off the lost surface, and
		// the next surfaceChanged starts a new one at state -1.
		Thread thread = loopThread;
		loopThread = null;
		try {
			// The join can block for up to one full loopSleep (as long as 900 ms), because the
			// loop only sees the null after its current sleep ends.
			thread.join();
		} catch (InterruptedException e) {
		}
		// Stops the looping spin sound in case the surface goes away mid-spin.
		controlSound(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Coordinates are truncated to whole pixels for the integer geometry in
		// computeSpinDistance.
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// Event time in milliseconds, used to time the swipe from down to up.
		long eventTime = ev.getEventTime();
		int action = ev.getAction();

		// タッチダウン待ち
		if (sceneState == 0) {
			// Only a down event counts here; moves and other actions in this state are ignored.
			if (action == MotionEvent.ACTION_DOWN) {
				// タッチダウン時の位置
				touchDownX = x;
				touchDownY = y;

				// タッチダウン時刻
				touchDownTime = eventTime;

				// 次のステータスに
				sceneState = 1;
			}
		}
		// リフト待ち
		else if (sceneState == 1) {
			if (action == MotionEvent.ACTION_UP) {
				// リフト時の位置
				touchUpX = x;
				touchUpY = y;

				// リフト時刻
				touchUpTime = eventTime;

				// タッチしていた時間
				long d = touchUpTime - touchDownTime;
				// Durations under 50 ms are raised to 50, which caps how much a very quick flick
				// can multiply the spin, since computeSpinCount divides by the duration; a 30 ms
				// swipe is scored as 50 ms.
				if (d >= 50) {
					spinRemaining = computeSpinDistance(touchDownX, touchDownY,
							touchUpX, touchUpY, d);
				} else {
					// 50ミリ秒未満は50ミリ秒として扱う
					spinRemaining = computeSpinDistance(touchDownX, touchDownY,
							touchUpX, touchUpY, 50);
				}

				// A swipe that yields zero (too short, or a direction that gives no spin) goes
				// back to waiting instead of starting a spin.
				if (spinRemaining != 0) {
					// 回転開始へ
					sceneState = 4;
				} else {
					// 回転しないのでタッチダウン待ちに戻る
					sceneState = 0;
				}
			}
		}

		// イベントを消費する
		return true;
	}

	// スワイプからホイールに与える回転量を算出(正なら時計回り)
	private int computeSpinDistance(int x1, int y1, int x2, int y2, long duration) {
		// Sorts both swipe ends into quadrants around the centre. For swipes that cross quadrants
		// it picks the direction from the pair; for swipes within one quadrant or across a
		// diagonal it picks it from where the swipe line passes the centre. Then it scales the
		// swipe length and speed into a signed spin amount.
		boolean clockwise = false;
		int spinCount = 0;
		// 右向き・下向きの移動か
		boolean movesRight = x1 < x2;
		// Screen y grows downward, so movesDown is true when the finger moved toward the bottom.
		boolean movesDown = y1 < y2;
		// 始点・終点の象限(1:左上 2:右上 3:左下 4:右下)
		int from = 0;
		int to = 0;
		// Points exactly on a centre line count as right or bottom, since the tests are strict
		// less-than.
		if (x1 < centerX) {
			if (y1 < centerY) {
				from = 1;
			} else {
				from = 3;
			}
		} else {
			if (y1 < centerY) {
				from = 2;
			} else {
				from = 4;
			}
		}
		if (x2 < centerX) {
			if (y2 < centerY) {
				to = 1;
			} else {
				to = 3;
			}
		} else {
			if (y2 < centerY) {
				to = 2;
			} else {
				to = 4;
			}
		}
		// スワイプの直線がホイール中心のどちら側を通るかで回転方向を決める
		switch (from) {
		// Both ends in the top-left quadrant: the sign of the motion decides, and a down-right
		// swipe needs the line test.
		case 1:
			switch (to) {
			case 1:
				if (movesRight) {
					if (movesDown) {
						// The expression below equals y2 + dy*(centerX - x2)/dx in integer
						// arithmetic, the swipe line's y at the centre column. With centre
						// (240,400) and a swipe (100,100)→(200,300): dx=100, dy=200, giving 300 +
						// 200*40/100 = 380, above 400, so clockwise.
						int dy = y2 - y1;
						int dx = x2 - x1;
						if (dx == 0) {
							return 0;
						}
						// 中心のx座標での直線のyが中心より上なら時計回り
						if ((centerX * dy - dy * x1 - dy * dx) / dx + y2 < centerY) {
							clockwise = true;
						}
					} else {
						// Moving right without moving down inside the top-left quadrant turns
						// clockwise.
						clockwise = true;
					}
				} else if (!movesDown) {
					// Moving left or straight up within the top-left quadrant gives no spin;
					// moving left and down stays counterclockwise.
					return 0;
				}
				break;
			case 2:
				// Top-left to top-right passes over the centre, so it turns clockwise; top-left to
				// bottom-left below stays counterclockwise.
				clockwise = true;
				break;
			case 3:
				break;
			// Diagonal top-left to bottom-right: the side of the centre the line passes decides,
			// and a vertical line gives no spin.
			case 4: {
				int dy = y2 - y1;
				int dx = x2 - x1;
				if (dx == 0) {
					return 0;
				}
				if ((centerX * dy - dy * x1 - dy * dx) / dx + y2 < centerY) {
					clockwise = true;
				}
				break;
			}
			}
			break;
		case 2:
			switch (to) {
			case 1:
				// Top-right to top-left passes over the centre going left, which stays
				// counterclockwise.
				break;
			case 2:
				if (movesRight) {
					if (movesDown) {
						clockwise = true;
					} else {
						// Moving right without moving down inside the top-right quadrant gives no
						// spin.
						return 0;
					}
				} else if (movesDown) {
					// Moving left and down inside the top-right quadrant: dx is taken as x1-x2 so
					// it is positive, and the expression again gives the line's y at centerX; at
					// or below the centre means clockwise.
					int dy = y2 - y1;
					int dx = x1 - x2;
					if (dx == 0) {
						return 0;
					}
					if ((dy * x1 - centerX * dy - dy * dx) / dx + y2 >= centerY) {
						clockwise = true;
					}
				}
				break;
			// Diagonal top-right to bottom-left uses the same line test as the same-quadrant case
			// above.
			case 3: {
				int dy = y2 - y1;
				int dx = x1 - x2;
				if (dx == 0) {
					return 0;
				}
				if ((dy * x1 - centerX * dy - dy * dx) / dx + y2 >= centerY) {
					clockwise = true;
				}
				break;
			}
			case 4:
				// Top-right to bottom-right passes the right of the centre going down, so it turns
				// clockwise.
				clockwise = true;
				break;
			}
			break;
		case 3:
			switch (to) {
			case 1:
				// Bottom-left to top-left passes the left of the centre going up, so it turns
				// clockwise.
				clockwise = true;
				break;
			case 2:
				// A vertical bottom-left to top-right swipe gives no spin; otherwise it uses the
				// bottom-left line test below.
				if (x2 - x1 == 0) {
					return 0;
				}
				// 以降は3と同じ判定
			case 3:
				// In the bottom-left quadrant: right and up needs the line test, right and down
				// stays counterclockwise, left and up is clockwise, and left and down gives no
				// spin.
				if (movesRight) {
					if (!movesDown) {
						// Here dy is y1-y2 so it is positive for an upward swipe; y2 minus the
						// term is again the line's y at centerX, and above the centre means
						// clockwise.
						int dy = y1 - y2;
						int dx = x2 - x1;
						if (dx == 0) {
							return 0;
						}
						if (y2 - (centerX * dy - dy * x1 - dy * dx) / dx < centerY) {
							clockwise = true;
						}
					}
				} else if (!movesDown) {
					clockwise = true;
				} else {
					return 0;
				}
				break;
			case 4:
				// Bottom-left to bottom-right passes under the centre going right, which stays
				// counterclockwise.
				break;
			}
			break;
		case 4:
			switch (to) {
			case 1: {
				// Diagonal bottom-right to top-left: both deltas are taken as start minus end, and
				// a line passing at or below the centre means clockwise.
				int dy = y1 - y2;
				int dx = x1 - x2;
				if (dx == 0) {
					return 0;
				}
				if (y2 - (dy * x1 - centerX * dy - dy * dx) / dx >= centerY) {
					clockwise = true;
				}
				break;
			}
			case 2:
				// Bottom-right to top-right stays counterclockwise; bottom-right to bottom-left,
				// passing under the centre going left, is clockwise.
				break;
			case 3:
				clockwise = true;
				break;
			case 4:
				// In the bottom-right quadrant: right and down gives no spin, right and up stays
				// counterclockwise, left and down is clockwise, and left and up needs the line
				// test.
				if (movesRight) {
					if (movesDown) {
						return 0;
					}
				} else if (movesDown) {
					clockwise = true;
				} else {
					int dy = y1 - y2;
					int dx = x1 - x2;
					if (dx == 0) {
						return 0;
					}
					if (y2 - (dy * x1 - centerX * dy - dy * dx) / dx >= centerY) {
						clockwise = true;
					}
				}
				break;
			}
			break;
		}
		// スワイプ距離
		int deltaX = Math.abs(x2 - x1);
		int deltaY = Math.abs(y2 - y1);
		int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		// スワイプ距離と時間から回転量を算出
		spinCount = computeSpinCount(distance, duration);
		// 反時計回りにする
		if (!clockwise) {
			spinCount *= -1;
		}

		// スワイプ時間を保持
		swipeDuration = duration;
		// 回転量設定による倍率
		if (rotateSetting == 1) {
			spinCount *= 8;
		} else {
			spinCount *= 3;
		}

		return spinCount;
	}

	// 距離と時間から回転量を算出(時間が短いほど倍率を上げる)
	private int computeSpinCount(int distance, long duration) {
		// distance*distance/duration is whole-number long division before the float factor is
		// applied, and the factor shrinks from 3.0 to about 1.0 as the swipe takes longer. For
		// example, 300 px in 150 ms gives 90000/150 = 600, times 2.6, which is 1560.
		int spinCount = 0;
		if (duration < 100) {
			spinCount = (int) (distance * distance / duration * 3.0f);
		} else if (duration < 140) {
			spinCount = (int) (distance * distance / duration * 2.8f);
		} else if (duration < 180) {
			spinCount = (int) (distance * distance / duration * 2.6f);
		} else if (duration < 220) {
			spinCount = (int) (distance * distance / duration * 2.3999999f);
		} else if (duration < 260) {
			spinCount = (int) (distance * distance / duration * 2.1999998f);
		} else if (duration < 300) {
			spinCount = (int) (distance * distance / duration * 1.9999998f);
		} else if (duration < 340) {
			spinCount = (int) (distance * distance / duration * 1.7999997f);
		} else if (duration < 380) {
			spinCount = (int) (distance * distance / duration * 1.5999997f);
		} else if (duration < 420) {
			spinCount = (int) (distance * distance / duration * 1.3999996f);
		} else if (duration < 460) {
			spinCount = (int) (distance * distance / duration * 1.1999996f);
		} else {
			spinCount = (int) (distance * distance / duration * 0.9999996f);
		}
		return spinCount;
	}

	// 回転が止まっているか
	public static boolean getSceneStop() {
		// True only while the loop waits for a touch; it is false with a finger down, during a
		// spin and while the result shows.
		return sceneState == 0;
	}

	// 置き換え演出の設定をセット
	public static void setReplace(int replaceLevel) {
		// Read only when a spin starts, so a change applies from the next spin.
		replaceSetting = replaceLevel;
	}

	// 使用数を設定し、ホイール画像とラベルを用意する
	public static void setSelectNum(int num) {
		// Mode 0 uses the saved item settings, mode 1 the numbers 1 to 12, and mode 2 the 48 kana;
		// setMode must run first, because gameMode picks the branch.
		if (gameMode == 0) {
			// 使用数
			selectCount = num;
			// num indexes wheelImageIds directly, so it must be a slot count that has an image
			// there rather than -1.
			wheelBitmap = BitmapFactory.decodeResource(mRes,
					wheelImageIds[num]);
			// Enabled items are packed to the front: if item 1 is turned off but items 0 and 2 are
			// on, they land in slots 0 and 1.
			for (int i = 0, canonicalIndex = 0; i < 10; i++) {
				if (pref.getBoolean(SelectRouletteUseChar.USEKEYS_ID[i], true)) {
					slotKinds[canonicalIndex] = pref.getInt(
							SelectRouletteUseChar.TYPEKEYS_ID[i], 0);
					if (slotKinds[canonicalIndex] == 0) {
						// 数字のラベル(10番目は0)
						if (i == 9) {
							// Number labels run 1 to 9, and the tenth item shows 0.
							labels[canonicalIndex] = String.valueOf(0);
						} else {
							labels[canonicalIndex] = String.valueOf(i + 1);
						}
					} else {
						// Text items use the saved string, or defaultChar when none is saved.
						labels[canonicalIndex] = pref.getString(
								SelectRouletteUseChar.CHARKEYS_ID[i],
								defaultChar);
					}
					// 使用するスロットの数
					canonicalIndex++;
				}
			}
		} else if (gameMode == 1) {
			// 1から12の数字
			selectCount = 12;
			// slotKinds is not rewritten in this mode, because the 12-slot layout in drawLabels
			// never reads kinds.
			wheelBitmap = BitmapFactory.decodeResource(mRes, wheelImageIds[selectCount]);
			for (int i = 0; i < selectCount; i++) {
				labels[i] = String.valueOf(i + 1);
			}
		} else if (gameMode == 2) {
			// 48文字のかな
			selectCount = 48;
			wheelBitmap = BitmapFactory.decodeResource(mRes,
					wheelImageIds[selectCount]);
			// Copies the kana in table order, so slot k always shows kanaChars[k].
			for (int i = 0; i < selectCount; i++) {
				labels[i] = kanaChars[i];
			}
		}
	}

	// 音声設定を実クラス変数にセット
	public static void setSound(int sound) {
		soundSetting = sound;
	}

	// 回転量設定をセット
	public static void setRotate(int rotate) {
		rotateSetting = rotate;
	}

	// ゲームモード設定
	public static void setMode(int mode) {
		// Only stores the mode; the wheel and labels change after a later setSelectNum call.
		gameMode = mode;
	}

	// 置き換え用のスロットを用意する
	private void setReplaceItem(int type) {
		// Type 3 fills every slot with one randomly chosen item, type 2 alternates two different
		// items, and any other type gives each slot its own random pick.
		if (type == 3 || type == 2) {
			if (type == 3) {
				// 全スロット同じ項目
				int r = randomInRange(selectCount, 1) - 1;
				for (int i = 0; i < selectCount; i++) {
					replacedSlotKinds[i] = slotKinds[r];
					replacedLabels[i] = labels[r];
				}
			} else {
				// 2種類の項目を交互に
				int r1 = randomInRange(selectCount, 1) - 1;
				int r2 = randomInRange(selectCount, 1) - 1;
				// r1とr2が違う項目になるまで回す
				while (r1 == r2) {
					r2 = randomInRange(selectCount, 1) - 1;
				}
				for (int i = 0; i < selectCount; i++) {
					// 偶数のときは
					if (i % 2 == 0) {
						replacedSlotKinds[i] = slotKinds[r1];
						replacedLabels[i] = labels[r1];
					}
					// 奇数のときは
					else {
						replacedSlotKinds[i] = slotKinds[r2];
						replacedLabels[i] = labels[r2];
					}
				}
			}
		} else {
			// 各スロットにランダムな項目
			for (int i = 0; i < selectCount; i++) {
				// Each slot is drawn on its own, so the same item may appear more than once.
				int r = randomInRange(selectCount, 1) - 1;
				replacedSlotKinds[i] = slotKinds[r];
				replacedLabels[i] = labels[r];
			}
		}
	}

	// サウンドプールを生成して音声を読み込む
	static void initSounds(Context context) {
		// At most six streams on the music stream; the last argument is SoundPool's source quality
		// value.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 100);
		soundIdMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < 6; i++) {
			// Ids are stored by position, so key 0 is the decision sound and keys 1 to 5 are the
			// looping tracks that soundSetting selects.
			soundIdMap.put(i, soundPool.load(context, soundResIds[i], 1));
		}
	}

	// 1からbaseまでの乱数、adding未満ならaddingを足す
	private int randomInRange(int base, int adding) {
		// >>> 1 clears the sign bit so the remainder is never negative; % base gives 0..base-1,
		// and +1 shifts that to 1..base.
		int value = ((rand.nextInt()) >>> 1) % base + 1;
		// Values below adding are raised by adding: for (1500, 900), 1..899 become 901..1799, so
		// the result is 900..1799; with adding 1 nothing changes.
		return value < adding ? value + adding : value;
	}

	// 描画ループ
	@Override
	public void run() {
		// The paints and the local timers below belong to this thread and last only as long as it
		// does; a new thread after surfaceChanged starts them over.
		Paint labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		Paint wheelPaint = new Paint();
		wheelPaint.setAntiAlias(true);
		Paint bonusPaint = new Paint();
		// 当たり演出の状態(0:待ち 1:フェードイン 2:維持 3:フェードアウト 4:終了)
		int bonusState = 0;
		// 置き換えの種類(2,3で当たり画像を表示)
		int replaceType = 0;
		// 当たり演出に使うタイマー
		int bonusTimer = 0;
		// 当たり演出開始までのタイマー
		int bonusStandbyTimer = 0;
		// ループのスリープ時間
		int loopSleep = 5;
		// 回転角度
		int rotateDegree = 0;
		// ホイールと文字の透明度
		int bonusAlpha = 255;
		// 選ばれたスロットの位置
		int sectorPos = -1;
		// Each pass handles at most one state and then sleeps loopSleep; in states 0 and 1 no
		// branch matches, so the loop just polls at the last sleep value.
		while (loopThread != null) {
			// 初期描画
			if (sceneState == -1) {
				// Every drawing state locks the whole canvas, redraws from scratch and posts it,
				// so nothing from an earlier frame is kept.
				Canvas canvas = surfaceHolder.lockCanvas();
				// 背景色
				canvas.drawColor(Color.WHITE);
				// 回転角を反映
				canvas.rotate(rotateDegree, centerX, centerY);
				// ホイール画像
				canvas.drawBitmap(wheelBitmap, wheelX, wheelY, wheelPaint);
				// 文字貼付
				drawLabels(selectCount, canvas, labelPaint, -1, 255, 0, 0, 0, bonusState);
				surfaceHolder.unlockCanvasAndPost(canvas);
				// タッチダウン待ち状態に移行
				sceneState = 0;
				// 選択位置のリセット
				sectorPos = -1;
				// A 500 ms sleep is enough here, because nothing moves until a touch sets state 4.
				bonusAlpha = 255;
				// 待機
				loopSleep = 500;
			}
			// 回転開始
			else if (sceneState == 4) {
				// 回転中の音を再生
				controlSound(0);
				// 5 ms between frames sets the spin speed, since each frame advances the angle by
				// one step.
				loopSleep = 5;
				// 回転中へ
				sceneState = 3;
				// 減速のしきい値を乱数で決める
				farThreshold = randomInRange(1500, 900);
				// New slowdown points for every spin, so two equal swipes can stop in different
				// places.
				midThreshold = randomInRange(900, 360);
				nearThreshold = randomInRange(360, 1);
				// Replacement is only offered for the saved-item mode; number and kana wheels
				// never replace.
				if (gameMode == 0) {
					// 置き換え演出が必ず出る設定
					if (replaceSetting == 1) {
						// randomInRange(5,1)==1 is a 1-in-5 chance, split evenly between types 3
						// and 2, so each has 1 in 10; type 1 has the other 4 in 5.
						slotReplace = true;
						if (randomInRange(5, 1) == 1) {
							if (randomInRange(2, 1) == 1) {
								replaceType = 3;
							} else {
								replaceType = 2;
							}
						} else {
							replaceType = 1;
						}
					}
					// 置き換え演出が確率で出る設定
					else if (replaceSetting == 2 || replaceSetting == 3) {
						// Setting 2 replaces on a 1-in-2 chance and setting 3 on a 1-in-5 chance;
						// the type is then chosen as in setting 1.
						int chance;
						if (replaceSetting == 2) {
							chance = randomInRange(2, 1);
						} else {
							chance = randomInRange(5, 1);
						}
						if (chance == 1) {
							slotReplace = true;
							if (randomInRange(5, 1) == 1) {
								if (randomInRange(2, 1) == 1) {
									replaceType = 3;
								} else {
									replaceType = 2;
									setReplaceItem(replaceType);
								}
							} else {
								replaceType = 1;
							}
						} else {
							slotReplace = false;
						}
					} else {
						// 置き換え演出なし
						slotReplace = false;
					}
				} else {
					// 数字・文字モード以外は置き換えない
					slotReplace = false;
				}
				// bonusStandbyTimer falls in 20..600, and since the spin branch subtracts 5 per
				// frame, that is about 4 to 120 frames of plain spinning.
				if (slotReplace) {
					// 演出開始までの待ち時間
					// The effect starts only after this count runs out, so the wheel spins
					// normally for a while first.
					bonusStandbyTimer = randomInRange(600, 20);
					// 当たり演出ステータス・初期化
					bonusState = 0;
					// The replacement labels are prepared now, but drawLabels shows them only from
					// bonusState 3.
					setReplaceItem(replaceType);
					bonusAlpha = 255;
					loopSleep = 5;
				} else {
					bonusAlpha = 255;
				}
			}
			// 回転中
			else if (sceneState == 3) {
				// 当たり演出の状態遷移
				if (slotReplace) {
					// Runs once per frame before the wheel moves; the bonus stages follow in order
					// 0→1→2→3→4, and more than one may advance in the same frame.
					if (bonusState == 0) {
						bonusStandbyTimer = bonusStandbyTimer - 5;
						if (bonusStandbyTimer < 0) {
							// 当たり演出開始・フェード
							bonusState = 1;
							// State 1 runs 40 frames while bonusTimer counts down from 39.
							bonusTimer = 40;
						}
					}
					// フェードイン
					if (bonusState == 1) {
						// During these frames bonusAlpha goes from 248 down to 0, so the wheel and
						// labels fade away while the droid image shows.
						bonusTimer--;
						if (bonusTimer < 0) {
							bonusState = 2;
							// State 2 holds for about ten frames with bonusAlpha left at 0, the
							// last value state 1 set.
							bonusTimer = 10;
						}
					}
					// 維持
					if (bonusState == 2) {
						bonusTimer--;
						if (bonusTimer < 0) {
							bonusState = 3;
							bonusTimer = 0;
						}
					}
					// フェードアウト後に置き換えたラベルで再表示
					if (bonusState == 3) {
						// bonusTimer counts up to 80, bringing the wheel back in with the replaced
						// labels; state 4 then keeps them for the rest of the spin.
						bonusTimer++;
						if (bonusTimer > 80) {
							bonusState = 4;
						}
					}

					// フェード中のalpha変化
					if (bonusState == 1) {
						// For example, bonusTimer 20 gives 255*0.5 = 127 in state 1, and
						// bonusTimer 40 gives 127 in state 3.
						bonusAlpha = (int) (255 * (bonusTimer / 40f));
					} else if (bonusState == 3) {
						bonusAlpha = (int) (255 * (bonusTimer / 80f));
					}

				}
				// 時計回り
				if (spinRemaining > 0) {
					// 残りが多いほど大きく回す(演出中は残りを減らさない)
					if (spinRemaining > farThreshold && swipeDuration < 300) {
						// The angle moves every frame, but spinRemaining is only used up outside
						// stages 1 to 3, so the wheel keeps turning through the effect without
						// that turning counting toward the stop.
						if (!slotReplace
								|| slotReplace
										&& (bonusState == 0 || bonusState == 4)) {
							spinRemaining -= 55;
						}
						// Java's % keeps the sign, so after counterclockwise spins the angle stays
						// in -359..359 rather than 0..359.
						rotateDegree = (rotateDegree + 55) % 360;
					} else if (spinRemaining > midThreshold) {
						if (!slotReplace
								|| slotReplace
										&& (bonusState == 0 || bonusState == 4)) {
							spinRemaining -= 15;
						}
						rotateDegree = (rotateDegree + 15) % 360;
					} else if (spinRemaining > nearThreshold) {
						if (!slotReplace
								|| slotReplace
										&& (bonusState == 0 || bonusState == 4)) {
							spinRemaining -= 5;
						}
						rotateDegree = (rotateDegree + 5) % 360;
					} else {
						if (!slotReplace
								|| slotReplace
										&& (bonusState == 0 || bonusState == 4)) {
							spinRemaining--;
						}
						rotateDegree = (rotateDegree + 1) % 360;
					}

					// Steps can overshoot, so spinRemaining may end below zero. For example, with
					// far 1200, mid 500 and near 200, a remaining 3000 moves 55 degrees at a time
					// down to 1185, then 15 down to 495, then 5 down to 200, then 1 at a time.
					if (spinRemaining <= 0) {
						// 回転中の音を停止
						controlSound(1);
						// 停止判定へ
						sceneState = 5;
					}

				}
				// 反時計回り
				else {
					// Mirror of the clockwise branch, comparing against negated thresholds and
					// stepping the angle backwards.
					if (spinRemaining < farThreshold * -1
							&& swipeDuration < 300) {
						if (!slotReplace
								|| slotReplace
										&& (bonusState == 0 || bonusState == 4)) {
							spinRemaining = spinRemaining + 55;
						}
						rotateDegree = (rotateDegree - 55) % 360;
					} else if (spinRemaining < midThreshold * -1) {
						if (!slotReplace
								|| slotReplace
										&& (bonusState == 0 || bonusState == 4)) {
							spinRemaining = spinRemaining + 15;
						}
						rotateDegree = (rotateDegree - 15) % 360;
					} else if (spinRemaining < nearThreshold * -1) {
						if (!slotReplace
								|| slotReplace
										&& (bonusState == 0 || bonusState == 4)) {
							spinRemaining = spinRemaining + 5;
						}
						rotateDegree = (rotateDegree - 5) % 360;
					} else {
						if (!slotReplace
								|| slotReplace
										&& (bonusState == 0 || bonusState == 4)) {
							spinRemaining++;
						}
						rotateDegree = (rotateDegree - 1) % 360;
					}
					// Counterclockwise stops once the count climbs back to zero or above.
					if (spinRemaining >= 0) {
						// 回転中の音を停止
						controlSound(1);
						// 停止判定へ
						sceneState = 5;
					}
				}
				// The droid image is drawn before the rotation so it stays upright; the wheel and
				// labels are drawn after it, rotated and faded by bonusAlpha.
				Canvas canvas = surfaceHolder.lockCanvas();
				// 背景色
				canvas.drawColor(Color.WHITE);
				// 当たり画像
				if (slotReplace
						&& (bonusState == 1 || bonusState == 2 || bonusState == 3)) {
					// Type 1 shows no droid image; it only fades the wheel and swaps the labels.
					if (replaceType == 2) {
						canvas.drawBitmap(droidGreenBitmap, bonusX, bonusY,
								bonusPaint);
					} else if (replaceType == 3) {
						canvas.drawBitmap(droidRedBitmap, bonusX, bonusY,
								bonusPaint);
					}
				}

				// 今回の回転角を反映
				canvas.rotate(rotateDegree, centerX, centerY);
				// 今回のフェードアルファ値を反映
				wheelPaint.setAlpha(bonusAlpha);
				// ホイール画像
				canvas.drawBitmap(wheelBitmap, wheelX, wheelY, wheelPaint);
				// ラベル
				drawLabels(selectCount, canvas, labelPaint, sectorPos,
						bonusAlpha, 0, 0, 0, bonusState);
				surfaceHolder.unlockCanvasAndPost(canvas);

			}
			// 停止位置の判定
			else if (sceneState == 5) {
				// The slot is fixed from the final angle; the 900 ms sleep that follows is the
				// pause before the result is shown.
				sectorPos = sectorAt(selectCount,
						rotateDegree);
				// 結果表示へ
				sceneState = 6;
				// 表示までの待ち
				loopSleep = 900;
			}
			// 結果表示
			else if (sceneState == 6) {
				// 決定音
				controlSound(2);

				// The decision sound plays and the chosen slot is drawn in red; bonusState is
				// passed on, so a replaced wheel still shows its replaced labels.
				Canvas canvas = surfaceHolder.lockCanvas();
				// 背景色
				canvas.drawColor(Color.WHITE);
				// 今回の回転角を反映
				canvas.rotate(rotateDegree, centerX, centerY);
				// ホイール画像
				canvas.drawBitmap(wheelBitmap, wheelX, wheelY, wheelPaint);
				// 選ばれたラベルを赤で描く
				drawLabels(selectCount, canvas, labelPaint, sectorPos, 255,
						255,
						0, 0, bonusState);
				surfaceHolder.unlockCanvasAndPost(canvas);
				// 点滅へ
				sceneState = 7;
				bonusAlpha = 255;
				// This 550 ms is also the pause after the blink-off frame, since state 7 leaves
				// loopSleep unchanged.
				loopSleep = 550;
			}
			// 点滅(消灯)
			else if (sceneState == 7) {

				// Same frame with the chosen label in black, which together with states 6 and 8
				// makes one blink.
				Canvas canvas = surfaceHolder.lockCanvas();
				canvas.drawColor(Color.WHITE);
				canvas.rotate(rotateDegree, centerX, centerY);
				canvas.drawBitmap(wheelBitmap, wheelX, wheelY, wheelPaint);
				drawLabels(selectCount, canvas, labelPaint, sectorPos, 255,
						0, 0, 0, bonusState);
				surfaceHolder.unlockCanvasAndPost(canvas);
				sceneState = 8;
				bonusAlpha = 255;
			}
			// 点滅(点灯)
			else if (sceneState == 8) {
				// 決定音
				controlSound(2);
				// Second red frame with the sound again, ending the blink before touches are
				// accepted.
				Canvas canvas = surfaceHolder.lockCanvas();
				// 背景色
				canvas.drawColor(Color.WHITE);
				// 今回の回転角を反映
				canvas.rotate(rotateDegree, centerX, centerY);
				// ホイール画像
				canvas.drawBitmap(wheelBitmap, wheelX, wheelY, wheelPaint);
				// 選ばれたラベルを赤で描く
				drawLabels(selectCount, canvas, labelPaint, sectorPos, 255,
						255,
						0, 0, bonusState);
				surfaceHolder.unlockCanvasAndPost(canvas);
				// After this frame the loop polls every 500 ms until the next touch starts a spin.
				loopSleep = 500;
				// タッチダウン待ちに戻る
				sceneState = 0;
				bonusAlpha = 255;
			}

			try {
				// The sleep sets both frame rate and pauses; an interrupt only cuts it short.
				Thread.sleep(loopSleep);
			} catch (Exception e) {
			}
		}

	}

	// ラベル描画(circlePosのスロットだけ指定色にする)
	private void drawLabels(int sc, Canvas canvas, Paint labelPaint,
			int circlePos, int alpha, int red, int green, int blue,
			int bonusState) {
		// The canvas arrives already rotated by the wheel angle; each label rotates it further
		// about the centre and then draws at a fixed spot above or left of the centre. For each
		// layout slot 0 sits at or near 270 degrees, and sectorAt counts the slot brought to the
		// unrotated top as the chosen one.
		int drawAngle = 0;
		// Slot counts with no case here draw no labels.
		switch (sc) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			// 各スロットの文字の角度
			int[] SlotAngleA;
			// For six slots each sector is 60 degrees, so the centres run 270, 330, 30, 90, 150,
			// 210 for slots 0 to 5.
			if (sc == 6) {
				SlotAngleA = new int[6];
				SlotAngleA[0] = sectorAngles[sc] / 2
						+ sectorAngles[sc] * 4;
				SlotAngleA[1] = sectorAngles[sc] / 2
						+ sectorAngles[sc] * 5;
				SlotAngleA[2] = sectorAngles[sc] / 2;
				SlotAngleA[3] = sectorAngles[sc] / 2 + sectorAngles[sc];
				SlotAngleA[4] = sectorAngles[sc] / 2
						+ sectorAngles[sc] * 2;
				SlotAngleA[5] = sectorAngles[sc] / 2 + sectorAngles[sc]
						* 3;
			} else if (sc == 5) {
				// Five sectors of 72 degrees plus 18 give 270, 342, 54, 126, 198.
				SlotAngleA = new int[5];
				SlotAngleA[0] = (sectorAngles[sc] / 2)
						+ (sectorAngles[sc] * 3) + 18;
				SlotAngleA[1] = (sectorAngles[sc] / 2)
						+ (sectorAngles[sc] * 4) + 18;
				SlotAngleA[2] = (sectorAngles[sc] / 2) + 18;
				SlotAngleA[3] = (sectorAngles[sc] / 2)
						+ (sectorAngles[sc] * 1) + 18;
				SlotAngleA[4] = (sectorAngles[sc] / 2)
						+ (sectorAngles[sc] * 2) + 18;
			} else if (sc == 4) {
				SlotAngleA = new int[4];
				// Four slots sit at 270, 0, 90 and 180 degrees.
				SlotAngleA[0] = sectorAngles[sc] * 3;
				SlotAngleA[1] = 0;
				SlotAngleA[2] = sectorAngles[sc];
				SlotAngleA[3] = sectorAngles[sc] * 2;
			} else if (sc == 3) {
				SlotAngleA = new int[3];
				// Three sectors of 120 degrees shifted by 30 give 270, 30, 150.
				SlotAngleA[0] = sectorAngles[sc] * 2 + 30;
				SlotAngleA[1] = 30;
				SlotAngleA[2] = sectorAngles[sc] + 30;
			} else {
				SlotAngleA = new int[2];
				// Two slots sit at 270 and 90 degrees.
				SlotAngleA[0] = sectorAngles[sc] + sectorAngles[sc] / 2;
				SlotAngleA[1] = sectorAngles[sc] / 2;
			}

			int drawSlotAngle = 0;
			// Only the slot equal to circlePos gets the given colour; the rest are black, and all
			// share the given alpha.
			for (int i = 0; i < sc; i++) {
				if (i == circlePos) {
					// 色とalphaの塗り替え
					labelPaint.setColor(Color.argb(alpha, red,
							green, blue));
				} else {
					labelPaint.setColor(Color.argb(alpha, 0, 0, 0));
				}
				// From stage 3 of the replace effect onward, the replacement kinds and labels are
				// drawn instead of the originals.
				if (slotReplace && (bonusState == 3 || bonusState == 4)) {

					if (replacedSlotKinds[i] == 0) {
						// Each turn is relative to the total turned so far, so the canvas ends at
						// the slot's absolute angle; for four slots the turns are 270, -270, 90,
						// 90.
						drawAngle = SlotAngleA[i] - drawSlotAngle;
						drawSlotAngle += drawAngle;
						canvas.rotate(drawAngle, centerX, centerY);
						// Kind 0 is a single large glyph of size 56, drawn 80 px above the centre.
						labelPaint.setTextSize(7f * 8f);
						canvas.drawText(replacedLabels[i], centerX - 16, centerY
								- 10 * 8, labelPaint);
					} else {
						drawAngle = SlotAngleA[i] - drawSlotAngle;
						drawSlotAngle += drawAngle;
						canvas.rotate(drawAngle, centerX, centerY);
						// サイズ設定
						labelPaint.setTextSize(3f * 8f);
						// 文字列
						String label = replacedLabels[i];
						// 文字列の文字数を取得
						int len = label.length();
						// 文字列の表示幅を取得
						float w = labelPaint.measureText(label);
						// 幅が96より大きいかどうか判定
						if (w > (3f * 8f) * 4f) {
							// 第1行の表示文字数
							int c1 = 1;
							// 文字列から第1行に表示される文字数を検査
							while (c1 < len
									&& labelPaint.measureText(label, 0, c1) <= (3f * 8f)
											* 4f) {
								c1++;
							}
							// The loop stops at the first prefix wider than 96 px, so stepping
							// back one leaves the longest prefix that fits on the first line.
							c1--;
							// 第1行の文字列を取得
							String label1 = (String) label.subSequence(0, c1);
							// 第1行の表示幅を取得
							float w1 = labelPaint.measureText(label1);
							// 第1行を書き出す(第1行を中央揃えに)
							canvas.drawText(label1,
									((3f * 8f) * 4f - w1) / 2f + (centerX
											- 48), centerY - 110, labelPaint);
							// 第2行の表示文字数
							int c2 = c1 + 1;
							// 文字列から第2行に表示される文字数を検査
							while (c2 <= len
									&& labelPaint.measureText(label, c1, c2) <= (3f * 8f)
											* 4f) {
								c2++;
							}
							// The second line is built the same way from c1; any text past the
							// second line is not drawn.
							c2--;
							// 第2行の文字列を取得
							String label2 = (String) label.subSequence(c1, c2);
							// 第2行の表示幅を取得
							float w2 = labelPaint.measureText(label2);
							// 第2行を書き出す(第2行を中央揃えに)
							canvas.drawText(label2, centerX - 48
									+ ((3f * 8f) * 4f - w2) / 2f, centerY - 84,
									labelPaint);
						} else {
							// 幅が小さい場合は、1行に中央揃えに
							canvas.drawText(label, ((3f * 8f) * 4f - w)
									/ 2f + (centerX - 48), centerY - 97,
									labelPaint);
						}
					}
				} else {
					// Same layout as the branch above, reading the original labels and kinds.
					if (slotKinds[i] == 0) {
						drawAngle = SlotAngleA[i] - drawSlotAngle;
						drawSlotAngle += drawAngle;
						canvas.rotate(drawAngle, centerX, centerY);
						labelPaint.setTextSize(7f * 8f);
						canvas.drawText(labels[i], centerX - 16, centerY
								- 10 * 8, labelPaint);
					} else {
						drawAngle = SlotAngleA[i] - drawSlotAngle;
						drawSlotAngle += drawAngle;
						canvas.rotate(drawAngle, centerX, centerY);
						// サイズ設定
						labelPaint.setTextSize(3f * 8f);
						// 文字列
						String label = labels[i];
						// 文字列の文字数を取得
						int len = label.length();
						// 文字列の表示幅を取得
						float w = labelPaint.measureText(label);
						// 幅が96より大きいかどうか判定
						if (w > (3f * 8f) * 4f) {
							// 第1行の表示文字数
							int c1 = 1;
							// 文字列から第1行に表示される文字数を検査
							while (c1 < len
									&& labelPaint.measureText(label, 0, c1) <= (3f * 8f)
											* 4f) {
								c1++;
							}
							c1--;
							// 第1行の文字列を取得
							String label1 = (String) label.subSequence(0, c1);
							// 第1行の表示幅を取得
							float w1 = labelPaint.measureText(label1);
							// 第1行を書き出す(第1行を中央揃えに)
							canvas.drawText(label1,
									((3f * 8f) * 4f - w1) / 2f + (centerX
											- 48), centerY - 110, labelPaint);
							// 第2行の表示文字数
							int c2 = c1 + 1;
							// 文字列から第2行に表示される文字数を検査
							while (c2 <= len
									&& labelPaint.measureText(label, c1, c2) <= (3f * 8f)
											* 4f) {
								c2++;
							}
							c2--;
							// 第2行の文字列を取得
							String label2 = (String) label.subSequence(c1, c2);
							// 第2行の表示幅を取得
							float w2 = labelPaint.measureText(label2);
							// 第2行を書き出す(第2行を中央揃えに)
							canvas.drawText(label2, centerX - 48
									+ ((3f * 8f) * 4f - w2) / 2f, centerY - 84,
									labelPaint);
						} else {
							// 幅が小さい場合は、1行に中央揃えに
							canvas.drawText(label, ((3f * 8f) * 4f - w)
									/ 2f + (centerX - 48), centerY - 97,
									labelPaint);
						}
					}
				}
			}
			break;
		// For seven to ten slots, column [0] holds the angle for a large glyph drawn above the
		// centre, and column [1] the angle for text drawn to the left of the centre.
		case 7:
		case 8:
		case 9:
		case 10:
			// [0]は1文字(数字)のときの角度、[1]は文字列のときの角度
			int[][] SlotAngleB;
			// With 36-degree sectors, slot 0 gets 252 + 18 = 270 for a glyph and 0 for text; the
			// text column is 270 less because its draw spot is a quarter turn round from the
			// glyph's.
			if (sc == 10) {
				SlotAngleB = new int[10][2];
				int slotGrid = sectorAngles[sc];
				SlotAngleB[0][0] = slotGrid * 7 + slotGrid / 2;
				SlotAngleB[0][1] = 0;
				SlotAngleB[1][0] = slotGrid * 8 + slotGrid / 2;
				SlotAngleB[1][1] = slotGrid * 1;
				SlotAngleB[2][0] = slotGrid * 9 + slotGrid / 2;
				SlotAngleB[2][1] = slotGrid * 2;
				SlotAngleB[3][0] = slotGrid / 2;
				SlotAngleB[3][1] = slotGrid * 3;
				SlotAngleB[4][0] = sectorAngles[sc] + slotGrid / 2;
				SlotAngleB[4][1] = slotGrid * 4;
				SlotAngleB[5][0] = sectorAngles[sc] * 2 + slotGrid / 2;
				SlotAngleB[5][1] = slotGrid * 5;
				SlotAngleB[6][0] = sectorAngles[sc] * 3 + slotGrid / 2;
				SlotAngleB[6][1] = slotGrid * 6;
				SlotAngleB[7][0] = sectorAngles[sc] * 4 + slotGrid / 2;
				SlotAngleB[7][1] = slotGrid * 7;
				SlotAngleB[8][0] = sectorAngles[sc] * 5 + slotGrid / 2;
				SlotAngleB[8][1] = slotGrid * 8;
				SlotAngleB[9][0] = sectorAngles[sc] * 6 + slotGrid / 2;
				SlotAngleB[9][1] = slotGrid * 9;

			} else if (sc == 9) {
				SlotAngleB = new int[9][2];
				int slotGrid = sectorAngles[sc];
				SlotAngleB[0][0] = slotGrid * 6 + slotGrid / 2 + 11;
				SlotAngleB[0][1] = 0;
				SlotAngleB[1][0] = slotGrid * 7 + slotGrid / 2 + 11;
				SlotAngleB[1][1] = slotGrid * 1;
				SlotAngleB[2][0] = slotGrid * 8 + slotGrid / 2 + 11;
				SlotAngleB[2][1] = slotGrid * 2;
				SlotAngleB[3][0] = slotGrid / 2 + 11;
				SlotAngleB[3][1] = slotGrid * 3;
				SlotAngleB[4][0] = slotGrid + slotGrid / 2 + 11;
				SlotAngleB[4][1] = slotGrid * 4;
				SlotAngleB[5][0] = slotGrid * 2 + slotGrid / 2 + 11;
				SlotAngleB[5][1] = slotGrid * 5;
				SlotAngleB[6][0] = slotGrid * 3 + slotGrid / 2 + 11;
				SlotAngleB[6][1] = slotGrid * 6;
				SlotAngleB[7][0] = slotGrid * 4 + slotGrid / 2 + 11;
				SlotAngleB[7][1] = slotGrid * 7;
				SlotAngleB[8][0] = 11 + sectorAngles[sc] * 5
						+ sectorAngles[sc] / 2;
				SlotAngleB[8][1] = slotGrid * 8;
			} else if (sc == 8) {
				SlotAngleB = new int[8][2];
				int slotGrid = sectorAngles[sc];
				SlotAngleB[0][0] = sectorAngles[sc] * 6;
				SlotAngleB[0][1] = 0;
				SlotAngleB[1][0] = sectorAngles[sc] * 7;
				SlotAngleB[1][1] = slotGrid * 1;
				SlotAngleB[2][0] = 0;
				SlotAngleB[2][1] = slotGrid * 2;
				SlotAngleB[3][0] = sectorAngles[sc];
				SlotAngleB[3][1] = slotGrid * 3;
				SlotAngleB[4][0] = sectorAngles[sc] * 2;
				SlotAngleB[4][1] = slotGrid * 4;
				SlotAngleB[5][0] = sectorAngles[sc] * 3;
				SlotAngleB[5][1] = slotGrid * 5;
				SlotAngleB[6][0] = sectorAngles[sc] * 4;
				SlotAngleB[6][1] = slotGrid * 6;
				SlotAngleB[7][0] = sectorAngles[sc] * 5;
				SlotAngleB[7][1] = slotGrid * 7;
			} else {
				SlotAngleB = new int[7][2];
				int slotGrid = sectorAngles[sc];
				SlotAngleB[0][0] = slotGrid * 5 + 11 + 2;
				SlotAngleB[0][1] = 0;
				SlotAngleB[1][0] = slotGrid * 6 + 11 + 3;
				SlotAngleB[1][1] = slotGrid * 1;
				SlotAngleB[2][0] = 11;
				SlotAngleB[2][1] = slotGrid * 2;
				SlotAngleB[3][0] = sectorAngles[sc] + 11;
				SlotAngleB[3][1] = slotGrid * 3;
				SlotAngleB[4][0] = sectorAngles[sc] * 2 + 11;
				SlotAngleB[4][1] = slotGrid * 4 + 1;
				SlotAngleB[5][0] = sectorAngles[sc] * 3 + 11;
				SlotAngleB[5][1] = slotGrid * 5 + 2;
				SlotAngleB[6][0] = 11 + sectorAngles[sc] * 4 + 1;
				SlotAngleB[6][1] = slotGrid * 6 + 3;
			}

			int drawRotAngle = 0;
			for (int s = 0; s < sc; s++) {
				if (s == circlePos) {
					// 色とalphaの塗り替え
					labelPaint.setColor(Color.argb(alpha, red,
							green, blue));
				} else {
					labelPaint.setColor(Color.argb(alpha, 0, 0, 0));
				}
				if (slotReplace && (bonusState == 3 || bonusState == 4)) {

					if (replacedSlotKinds[s] == 0) {
						drawAngle = SlotAngleB[s][0] - drawRotAngle;
						drawRotAngle += drawAngle;
						canvas.rotate(drawAngle, centerX, centerY);
						labelPaint.setTextSize(7f * 8f);
						canvas.drawText(replacedLabels[s], centerX - 16, centerY
								- 10 * 8, labelPaint);
					} else {
						// Text slots turn to the column [1] angle instead of the glyph angle.
						drawAngle = SlotAngleB[s][1] - drawRotAngle;
						drawRotAngle += drawAngle;
						// サイズ設定
						labelPaint.setTextSize(3f * 8f);
						canvas.rotate(drawAngle, centerX, centerY);
						// 文字列
						String label = replacedLabels[s];
						// 文字列の文字数を取得
						int len = label.length();
						// 文字列の表示幅を取得
						float w = labelPaint.measureText(label);
						// 幅が96より大きいかどうか判定
						if (w > (3f * 8f) * 4f) {
							// 第1行の表示文字数
							int c1 = 1;
							// 文字列から第1行に表示される文字数を検査
							while (c1 < len
									&& labelPaint.measureText(label, 0, c1) <= 96f) {
								c1++;
							}
							// Wraps like the smaller wheels, but the 96 px box is 148 px left of
							// the centre, with lines at centre -2 and +18 and a single line at +8.
							c1--;
							// 第1行の文字列を取得
							String label1 = (String) label.subSequence(0, c1);
							// 第1行の表示幅を取得
							float w1 = labelPaint.measureText(label1);
							// 第1行を書き出す(第1行を中央揃えに)
							canvas.drawText(label1,
									(96f - w1) / 2f + (centerX - 148),
									centerY - 2, labelPaint);
							// 第2行の表示文字数
							int c2 = c1 + 1;
							// 文字列から第2行に表示される文字数を検査
							while (c2 <= len
									&& labelPaint.measureText(label, c1, c2) <= 96f) {
								c2++;
							}
							c2--;
							// 第2行の文字列を取得
							String label2 = (String) label.subSequence(c1, c2);
							// 第2行の表示幅を取得
							float w2 = labelPaint.measureText(label2);
							// 第2行を書き出す(第2行を中央揃えに)
							canvas.drawText(label2, (centerX - 148)
									+ (96f - w2) / 2f, centerY + 18, labelPaint);
						} else {
							// 幅が小さい場合は、1行に中央揃えに
							canvas.drawText(label, (96f - w) / 2f
									+ (centerX - 148), centerY + 8,
									labelPaint);
						}
					}
				} else {
					if (slotKinds[s] == 0) {
						drawAngle = SlotAngleB[s][0] - drawRotAngle;
						drawRotAngle += drawAngle;
						canvas.rotate(drawAngle, centerX, centerY);
						labelPaint.setTextSize(7f * 8f);
						canvas.drawText(labels[s], centerX - 16, centerY - 10
								* 8, labelPaint);
					} else {
						drawAngle = SlotAngleB[s][1] - drawRotAngle;
						drawRotAngle += drawAngle;
						// サイズ設定
						labelPaint.setTextSize(3f * 8f);
						canvas.rotate(drawAngle, centerX, centerY);
						// 文字列
						String label = labels[s];
						// 文字列の文字数を取得
						int len = label.length();
						// 文字列の表示幅を取得
						float w = labelPaint.measureText(label);
						// 幅が96より大きいかどうか判定
						if (w > (3f * 8f) * 4f) {
							// 第1行の表示文字数
							int c1 = 1;
							// 文字列から第1行に表示される文字数を検査
							while (c1 < len
									&& labelPaint.measureText(label, 0, c1) <= 96f) {
								c1++;
							}
							c1--;
							// 第1行の文字列を取得
							String label1 = (String) label.subSequence(0, c1);
							// 第1行の表示幅を取得
							float w1 = labelPaint.measureText(label1);
							// 第1行を書き出す(第1行を中央揃えに)
							canvas.drawText(label1,
									(96f - w1) / 2f + (centerX - 148),
									centerY - 2, labelPaint);
							// 第2行の表示文字数
							int c2 = c1 + 1;
							// 文字列から第2行に表示される文字数を検査
							while (c2 <= len
									&& labelPaint.measureText(label, c1, c2) <= 96f) {
								c2++;
							}
							c2--;
							// 第2行の文字列を取得
							String label2 = (String) label.subSequence(c1, c2);
							// 第2行の表示幅を取得
							float w2 = labelPaint.measureText(label2);
							// 第2行を書き出す(第2行を中央揃えに)
							canvas.drawText(label2, (centerX - 148)
									+ (96f - w2) / 2f, centerY + 18, labelPaint);
						} else {
							// 幅が小さい場合は、1行に中央揃えに
							canvas.drawText(label, (96f - w) / 2f
									+ (centerX - 148), centerY + 8,
									labelPaint);
						}
					}
				}
			}
			break;
		// Twelve numbers 30 degrees apart starting at 270; 360 stands in for 0 so each relative
		// turn stays a forward 30.
		case 12:
			// 各数字の角度
			int[] drumA = new int[] { 270, 300, 330, 360, 30, 60, 90, 120,
					150, 180, 210, 240 };
			int shaftA = 0;
			for (int s = 0; s < sc; s++) {
				if (s == circlePos) {
					// 色とalphaの塗り替え
					labelPaint.setColor(Color.argb(alpha, red,
							green, blue));
				} else {
					labelPaint.setColor(Color.argb(alpha, 0, 0, 0));
				}
				drawAngle = drumA[s] - shaftA;
				shaftA += drawAngle;
				canvas.rotate(drawAngle, centerX, centerY);
				// Labels 1 to 9 are single digits; 10 to 12 move 14 px further left to stay
				// centred.
				if (s < 9) {
					labelPaint.setTextSize(3f * 8f * 2f);
					canvas.drawText(labels[s], centerX - 16, centerY - 90,
							labelPaint);
				} else {
					labelPaint.setTextSize(3f * 8f * 2f);// 文字サイズ設定
					canvas.drawText(labels[s], centerX - 15 * 2, centerY
							- 90, labelPaint);// 2桁の場合は少し左にずらす
				}
			}
			break;
		// Forty-eight kana 7.5 degrees apart, starting at 270 like the other layouts.
		case 48:
			// 文字大きさ
			float textSize = 1.5f * 8f;
			// 回転済みの角度
			float subbedAngle = 0;
			// 各文字の角度
			float[] kanaA = new float[] { 36 * 7.5f, 37 * 7.5f, 38 * 7.5f,
					39 * 7.5f, 40 * 7.5f, 41 * 7.5f, 42 * 7.5f, 43 * 7.5f,
					44 * 7.5f, 45 * 7.5f, 46 * 7.5f, 47 * 7.5f, 48 * 7.5f,
					7.5f, 2 * 7.5f, 3 * 7.5f,
					4 * 7.5f, 5 * 7.5f, 6 * 7.5f, 7 * 7.5f, 8 * 7.5f, 9 * 7.5f,
					10 * 7.5f, 11 * 7.5f,
					12 * 7.5f, 13 * 7.5f, 14 * 7.5f, 15 * 7.5f, 16 * 7.5f,
					17 * 7.5f, 18 * 7.5f, 19 * 7.5f,
					20 * 7.5f, 21 * 7.5f, 22 * 7.5f, 23 * 7.5f, 24 * 7.5f,
					25 * 7.5f, 26 * 7.5f, 27 * 7.5f,
					28 * 7.5f, 29 * 7.5f, 30 * 7.5f, 31 * 7.5f, 32 * 7.5f,
					33 * 7.5f, 34 * 7.5f, 7.5f * 35 };
			for (int k = 0; k < sc; k++) {
				if (k == circlePos) {
					// 色とalphaの塗り替え
					labelPaint.setColor(Color.argb(alpha, red,
							green, blue));
				} else {
					labelPaint.setColor(Color.argb(alpha, 0, 0, 0));
				}
				// 前の文字からの差分だけ回転する
				kanaA[k] = kanaA[k] - subbedAngle;
				// kanaA is overwritten in place with each relative turn, such as 270 and then 7.5;
				// since it is rebuilt on every call, the next frame starts from absolute angles
				// again.
				subbedAngle += kanaA[k];
				canvas.rotate(kanaA[k], centerX, centerY);
				// 文字高さ
				labelPaint.setTextSize(textSize);
				// Small 12 px kana drawn 130 px above the centre, nearer the rim than the other
				// layouts.
				canvas.drawText(labels[k], centerX - 10, centerY - 130,
						labelPaint);
			}
			break;
		}
	}

	// 停止角度から選ばれたスロットの番号を求める
	public int sectorAt(int sc, int rotateDegree) {
		// 負の角度は0-359に直す
		int ck = rotateDegree;
		// run() keeps the angle in -359..359, so adding 360 maps negative angles into 0..359; -100
		// becomes 260.
		if (rotateDegree < 0) {
			ck = 360 + rotateDegree;
		}
		// Each count maps the angle through fixed ranges about one sector wide; for four slots,
		// 260 falls in 226..315, giving slot 2.
		switch (sc) {
		case 2:
			// Angles 1..180 give slot 0; 0 and 181..359 give slot 1.
			if (1 <= ck && ck <= 180) {
				return 0;
			} else {
				return 1;
			}
		case 3:
			if (31 <= ck && ck <= 150) {
				return 0;
			} else if (271 <= ck && ck <= 359) {
				return 1;
			} else if (0 <= ck && ck <= 30) {
				return 1;
			} else {
				return 2;
			}
		case 4:
			if (46 <= ck && ck <= 135) {
				return 0;
			} else if (316 <= ck && ck <= 359) {
				return 1;
			} else if (0 <= ck && ck <= 45) {
				return 1;
			} else if (226 <= ck && ck <= 315) {
				return 2;
			} else {
				return 3;
			}
		case 5:
			if (55 <= ck && ck <= 126) {
				return 0;
			} else if (343 <= ck && ck <= 359) {
				return 1;
			} else if (0 <= ck && ck <= 54) {
				return 1;
			} else if (271 <= ck && ck <= 342) {
				return 2;
			} else if (199 <= ck && ck <= 270) {
				return 3;
			} else {
				return 4;
			}
		case 6:
			if (61 <= ck && ck <= 120) {
				return 0;
			} else if (1 <= ck && ck <= 60) {
				return 1;
			} else if (301 <= ck && ck <= 359) {
				return 2;
			} else if (ck == 0) {
				return 2;
			} else if (241 <= ck && ck <= 300) {
				return 3;
			} else if (181 <= ck && ck <= 240) {
				return 4;
			} else {
				return 5;
			}
		case 7:
			if (67 <= ck && ck <= 117) {
				return 0;
			} else if (16 <= ck && ck <= 66) {
				return 1;
			} else if (325 <= ck && ck <= 359) {
				return 2;
			} else if (0 <= ck && ck <= 15) {
				return 2;
			} else if (274 <= ck && ck <= 324) {
				return 3;
			} else if (222 <= ck && ck <= 273) {
				return 4;
			} else if (170 <= ck && ck <= 221) {
				return 5;
			} else {
				return 6;
			}
		case 8:
			if (68 <= ck && ck <= 112) {
				return 0;
			} else if (23 <= ck && ck <= 67) {
				return 1;
			} else if (338 <= ck && ck <= 359) {
				return 2;
			} else if (0 <= ck && ck <= 22) {
				return 2;
			} else if (293 <= ck && ck <= 337) {
				return 3;
			} else if (248 <= ck && ck <= 292) {
				return 4;
			} else if (203 <= ck && ck <= 247) {
				return 5;
			} else if (158 <= ck && ck <= 202) {
				return 6;
			} else {
				return 7;
			}
		case 9:
			if (71 <= ck && ck <= 110) {
				return 0;
			} else if (31 <= ck && ck <= 70) {
				return 1;
			} else if (351 <= ck && ck <= 359) {
				return 2;
			} else if (0 <= ck && ck <= 30) {
				return 2;
			} else if (311 <= ck && ck <= 350) {
				return 3;
			} else if (271 <= ck && ck <= 310) {
				return 4;
			} else if (231 <= ck && ck <= 270) {
				return 5;
			} else if (191 <= ck && ck <= 230) {
				return 6;
			} else if (151 <= ck && ck <= 190) {
				return 7;
			} else {
				return 8;
			}
		case 10:
			if (73 <= ck && ck <= 108) {
				return 0;
			} else if (37 <= ck && ck <= 72) {
				return 1;
			} else if (1 <= ck && ck <= 36) {
				return 2;
			} else if (325 <= ck && ck <= 359) {
				return 3;
			} else if (ck == 0) {
				return 3;
			} else if (289 <= ck && ck <= 324) {
				return 4;
			} else if (253 <= ck && ck <= 288) {
				return 5;
			} else if (217 <= ck && ck <= 252) {
				return 6;
			} else if (181 <= ck && ck <= 216) {
				return 7;
			} else if (145 <= ck && ck <= 180) {
				return 8;
			} else {
				return 9;
			}
		case 12:
			if (77 <= ck && ck <= 106) {
				return 0;
			} else if (47 <= ck && ck <= 76) {
				return 1;
			} else if (17 <= ck && ck <= 46) {
				return 2;
			} else if (0 <= ck && ck <= 16) {
				return 3;
			} else if (347 <= ck && ck <= 359) {
				return 3;
			} else if (317 <= ck && ck <= 346) {
				return 4;
			} else if (287 <= ck && ck <= 316) {
				return 5;
			} else if (257 <= ck && ck <= 286) {
				return 6;
			} else if (227 <= ck && ck <= 256) {
				return 7;
			} else if (197 <= ck && ck <= 226) {
				return 8;
			} else if (167 <= ck && ck <= 196) {
				return 9;
			} else if (137 <= ck && ck <= 166) {
				return 10;
			} else {
				return 11;
			}
		case 48:
			// Slots alternate between 8 and 7 degrees wide, so 48 of them cover 360; 0..5 and
			// 358..359 both give slot 12.
			if (88 <= ck && ck <= 95) {
				return 0;
			} else if (81 <= ck && ck <= 87) {
				return 1;
			} else if (73 <= ck && ck <= 80) {
				return 2;
			} else if (66 <= ck && ck <= 72) {
				return 3;
			} else if (58 <= ck && ck <= 65) {
				return 4;
			} else if (51 <= ck && ck <= 57) {
				return 5;
			} else if (43 <= ck && ck <= 50) {
				return 6;
			} else if (36 <= ck && ck <= 42) {
				return 7;
			} else if (28 <= ck && ck <= 35) {
				return 8;
			} else if (21 <= ck && ck <= 27) {
				return 9;
			} else if (13 <= ck && ck <= 20) {
				return 10;
			} else if (6 <= ck && ck <= 12) {
				return 11;
			} else if (0 <= ck && ck <= 5) {
				return 12;
			} else if (358 <= ck && ck <= 359) {
				return 12;
			} else if (351 <= ck && ck <= 357) {
				return 13;
			} else if (343 <= ck && ck <= 350) {
				return 14;
			} else if (336 <= ck && ck <= 342) {
				return 15;
			} else if (328 <= ck && ck <= 335) {
				return 16;
			} else if (321 <= ck && ck <= 327) {
				return 17;
			} else if (313 <= ck && ck <= 320) {
				return 18;
			} else if (306 <= ck && ck <= 312) {
				return 19;
			} else if (298 <= ck && ck <= 305) {
				return 20;
			} else if (291 <= ck && ck <= 297) {
				return 21;
			} else if (283 <= ck && ck <= 290) {
				return 22;
			} else if (276 <= ck && ck <= 282) {
				return 23;
			} else if (268 <= ck && ck <= 275) {
				return 24;
			} else if (261 <= ck && ck <= 267) {
				return 25;
			} else if (253 <= ck && ck <= 260) {
				return 26;
			} else if (246 <= ck && ck <= 252) {
				return 27;
			} else if (238 <= ck && ck <= 245) {
				return 28;
			} else if (231 <= ck && ck <= 237) {
				return 29;
			} else if (223 <= ck && ck <= 230) {
				return 30;
			} else if (216 <= ck && ck <= 222) {
				return 31;
			} else if (208 <= ck && ck <= 215) {
				return 32;
			} else if (201 <= ck && ck <= 207) {
				return 33;
			} else if (193 <= ck && ck <= 200) {
				return 34;
			} else if (186 <= ck && ck <= 192) {
				return 35;
			} else if (178 <= ck && ck <= 185) {
				return 36;
			} else if (171 <= ck && ck <= 177) {
				return 37;
			} else if (163 <= ck && ck <= 170) {
				return 38;
			} else if (156 <= ck && ck <= 162) {
				return 39;
			} else if (148 <= ck && ck <= 155) {
				return 40;
			} else if (141 <= ck && ck <= 147) {
				return 41;
			} else if (133 <= ck && ck <= 140) {
				return 42;
			} else if (126 <= ck && ck <= 132) {
				return 43;
			} else if (118 <= ck && ck <= 125) {
				return 44;
			} else if (111 <= ck && ck <= 117) {
				return 45;
			} else if (103 <= ck && ck <= 110) {
				return 46;
			} else {
				return 47;
			}
		}
		// 該当するスロット数がない場合
		return 0;
	}

	// サウンドプールの解放
	static void releaseSound() {
		// After release the static pool can't play, so initSounds must run again before
		// controlSound is used.
		soundPool.release();
	}

	// 音の制御(0:回転音再生 1:回転音停止 2:決定音再生 3:決定音停止)
	static void controlSound(int mode) {
		// Every mode does nothing when soundSetting is 0, so muting needs no check at the call
		// sites.
		switch (mode) {
		case 0:
			// Loops the track chosen by soundSetting (key 1..5) without end, since the loop count
			// is -1, until mode 1 stops it.
			if (soundSetting != 0) {
				// ループ再生
				loopStreamId = soundPool.play(soundIdMap.get(soundSetting), 1,
						1, 1, -1, 1.0f);
			}
			break;
		case 1:
			if (soundSetting != 0) {
				// Stops only the stream from the most recent mode 0 call.
				soundPool.stop(loopStreamId);
			}
			break;
		case 2:
			// Plays key 0, the decision sound, once, since the loop count is 0.
			if (soundSetting != 0) {
				// 決定音を1回再生
				effectStreamId = soundPool.play(soundIdMap.get(0), 1, 1, 1, 0,
						1.0f);
			}
			break;
		case 3:
			if (soundSetting != 0) {
				soundPool.stop(effectStreamId);
			}
			break;
		default:
			break;
		}
	}
}
