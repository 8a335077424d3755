/*
 * Decodes one bitmap from a drawable resource in the constructor and draws it centered in the view
 * on every redraw.
 */
package jp.pelnelix.game.selectroulette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * メニュー背景を再描写するビュー
 * 
 * @see Canvas
 * @see View
 */
public class SelectRouletteAdd extends View {

    /**
     * コンストラクタ
     * 
     * @param context 呼び出し元アクティビティ
     * @param as レイアウトの属性
     */
    public SelectRouletteAdd(Context context, AttributeSet as) {
        super(context, as);
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.back);
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Centering offset: a 480-pixel-wide view with a 320-pixel bitmap gives x = 80, while a
        // bitmap wider than the view gives a negative x and both edges are clipped equally.
        int x = (getWidth()-this.backgroundBitmap.getWidth())/2;
        int y = (getHeight()-this.backgroundBitmap.getHeight())/2;
        canvas.drawBitmap(this.backgroundBitmap,x,y,null);
    }
    private Bitmap backgroundBitmap;
}
