/*
 * Draws four copies of a bitmap falling down the view, each with its own random delay, scale,
 * alpha and speed. start() reads the display size and density, builds the speed table, loads the
 * bitmap and creates the flowers. A Timer then posts to a Handler every 10 ms, each post redraws
 * the view, and every onDraw advances each flower. setWH must run before addRect because
 * MyFlower.init reads viewWidth and offsetY, and the array holds nulls until addRect fills it.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fentato.sdk.u.RR;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DownView extends View {

    Bitmap mFlowers = null;
    DownView.MyFlower[] flowers = new MyFlower[4];
    Random random = new Random();
    Matrix matrix = new Matrix();
    Paint paint = new Paint();
    int viewWidth = 480;
    int viewHeight = 800;
    float density = 0;

    private Integer[] offsetX;
    private Integer[] offsetY;//设置下落速度
    private Timer mTimer;

    public DownView(Context context) {
        super(context);
    }

    public DownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addRect() {
        for (int i = 0; i < flowers.length; i++) {
            flowers[i] = new MyFlower();
        }
    }

    public void inva() {
        invalidate();
    }

    public void loadFlower() {
        int out = RR.getId("tysdkn_login_logo", "drawable", getContext());
        // The cast assumes the drawable is a BitmapDrawable; any other kind throws
        // ClassCastException.
        mFlowers = ((BitmapDrawable) getContext().getResources().getDrawable(out)).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < flowers.length; i++) {
            MyFlower mf = flowers[i];
            // A flower waits countdown frames before it shows. With countdown 3, the first two
            // frames give t = 2 and 1 and nothing is drawn; the third gives 0 and the flower falls
            // by speed.
            int t = mf.countdown - 1;
            if (t <= 0) {
                mf.posY += mf.speed;
                canvas.save();
                matrix.reset();
                // The scale applies to the whole canvas, so the drawn position is scaled too. At
                // scale 0.5 a flower with posY 400 appears 200 pixels down, while the reset check
                // below compares the unscaled posY.
                matrix.setScale(mf.scale, mf.scale);
                canvas.setMatrix(matrix);
                paint.setAlpha((int) mf.alpha);
                canvas.drawBitmap(mFlowers, mf.posX, mf.posY, paint);
                canvas.restore();
            }
            mf.countdown = t;
            // A flower past the bottom or outside the horizontal range is re-randomised and
            // restarts at the top with a new delay.
            if (mf.posY >= viewHeight) {
                mf.init();
            }
            if (mf.posX >= viewWidth) {
                mf.init();
            } else if (mf.posX < -20) {
                mf.init();
            }
            flowers[i] = mf;
        }

    }

    public void recycle() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }


    class MyFlower {
        float scale;
        int posX;
        int posY;
        int speed;
        int alpha;
        int countdown;

        public MyFlower() {
            init();
        }

        public void init() {
            float temp = random.nextFloat();
            // This gives 80 to viewWidth - 1, so viewWidth must exceed 80 or nextInt throws
            // IllegalArgumentException.
            posX = random.nextInt(viewWidth - 80) + 80;
            posY = 0;
            // nextFloat returns values in [0, 1), so the scale becomes 0.4 for values up to 0.2
            // and the value itself otherwise.
            if (temp >= 1) {
                scale = 1.1f;
            } else if (temp <= 0.2) {
                scale = 0.4f;
            } else {
                scale = temp;
            }
            alpha = random.nextInt(155) + 100;
            countdown = random.nextInt(105) + 1;
            speed = offsetY[random.nextInt(offsetY.length)];//设置下落速度
        }
    }


    public void setWH(int viewWidth, int viewHeight, float density) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.density = density;
        // Speeds scale with density; at density 2, offsetY is {6, 10, 10, 6, 8} pixels per frame.
        offsetX = new Integer[]{(int) (2 * density), (int) (-2 * density), (int) (-1 * density), (int) (0 * density), (int) (1 * density), (int) (2 * density), (int) (1 * density)};
        offsetY = new Integer[]{(int) (3 * density), (int) (5 * density), (int) (5 * density), (int) (3 * density), (int) (4 * density)};//设置下落速度
    }

    /**
     * Must be called on a thread with a Looper, normally the UI thread, because the Handler binds
     * to it and invalidate runs there.
     */
    public void start(Activity activity) {
        int w = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int h = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        setWH(w, h, dm.density);
        loadFlower();
        addRect();
        // Cancels any earlier timer so repeated start calls do not stack timers. A cancelled Timer
        // cannot be reused, hence the new one.
        recycle();
        mTimer = new Timer();
        final Handler mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                inva();
            }
        };

        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        }, 0, 10);

    }
}
