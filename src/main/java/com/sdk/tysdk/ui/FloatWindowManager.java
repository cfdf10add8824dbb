/*
 * Places a FloatWindowView in a WindowManager and lets the user drag it, snapping it to the left
 * or right edge on release. Timing runs through messages on a main-looper Handler. Holding the
 * finger for 100 ms enables dragging, and a delayed adsorb message applies the left or right style
 * and then schedules a fade to 0.7 alpha 3000 ms later. onTouch and handleMessage share the layout
 * position and the isCanMove, isActivated and isLeftOrRight flags. addWindowView must run before
 * any touch or message arrives, since both use mWindowView.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sdk.tysdk.interfaces.NotifyFloatListener;

/**
 * 该类主要作用处理浮窗是否可以移动。
 */

public final class FloatWindowManager implements View.OnTouchListener, Handler.Callback {

    private static final String TAG = FloatWindowManager.class.getSimpleName();
    private static final int MAX_OFFSET = 5;
    /**
     * 3000毫秒
     */
    private static final int MAX_SHOW_TIMEOUT = 3000;
    /**
     * 100毫秒
     */
    private static final int MAX_START_MOVE_TIMEOUT = 100;
    /**
     * Computed once when the class loads, from float_shake_time in seconds; 3 gives 3000 ms. Later
     * changes to that field have no effect here.
     */
    private static final int MAX_ADSORB_EDGE_TIMEOUT = TYAppService.float_shake_time * 1000;
    private static final int MSG_HIDE_FLOAT_WINDOW = 0;
    private static final int MSG_ADSORB_FLOAT_WINDOW = 1;
    private static final int MSG_START_MOVE_WINDOW = 2;
    private Context mContext;
    private final Handler mHandler;
    private FloatWindowView mWindowView;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;
    private Point mOldPoint = new Point();
    /**
     * Read and reset by isActivated(). The hide and adsorb messages clear it, and a real drag sets
     * it again.
     */
    private volatile boolean isActivated = true;
    private volatile boolean isAddedWindow = false;
    private volatile boolean isCanMove = false;
    private boolean isLeftOrRight = true;

    private float downX, downY, upX, upY;
    /**
     * An empty array used only as the monitor that changes the attached view together with
     * isAddedWindow.
     */
    private byte[] mLock = new byte[0];

    public FloatWindowManager(Context context, WindowManager windowManager) {
        mContext = context;
        mWindowManager = windowManager;
        mLayoutParams = new WindowManager.LayoutParams();
        // Bound to the main looper with this as callback, so handleMessage runs on the UI thread
        // whichever thread built the manager.
        mHandler = new Handler(Looper.getMainLooper(), this);
        //初始化Window信息
        initWindowManagerValues();
    }

    /**
     * 增加WindowView
     *
     * @param view
     */
    public void addWindowView(FloatWindowView view) {
        addWindowView(view, MAX_ADSORB_EDGE_TIMEOUT);
    }

    /**
     * 增加Window
     *
     * @param view
     * @param ms
     */
    public void addWindowView(FloatWindowView view, long ms) {
        synchronized (mLock) {
            mWindowView = view;
            mWindowView.setOnTouchListener(this);
            mWindowManager.addView(mWindowView, mLayoutParams);
            isAddedWindow = true;
        }
        // The first edge style is applied ms later, by default MAX_ADSORB_EDGE_TIMEOUT.
        final Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.sendMessageDelayed(message, ms);
    }

    public void clearAllMessage() {
        mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_HIDE_FLOAT_WINDOW:
                mWindowView.setAlpha(0.7f);
                isActivated = false;
                break;
            case MSG_ADSORB_FLOAT_WINDOW:
                isActivated = false;
                // At start and after every release, x is either 0 or the far-right value, so a
                // positive x means the window sits on the right.
                if (mLayoutParams.x > 0) {
                    mWindowView.setRightImageResource();
                    FloatWindowView.getInstance(mContext).showRightStyle();
                    isLeftOrRight = false;
                } else {
                    FloatWindowView.getInstance(mContext).showLeftStyle();
                    mWindowView.setLeftImageResource();
                    isLeftOrRight = true;
                }
                // Clears duplicates before scheduling the fade, for example a second adsorb queued
                // by notifyFloat, so only one hide is pending.
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                Message message = mHandler.obtainMessage(MSG_HIDE_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(message, MAX_SHOW_TIMEOUT);
                break;
            case MSG_START_MOVE_WINDOW:
                isCanMove = true;
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 初始化Windows的属性
     */
    void initWindowManagerValues() {
        // 获取屏幕
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 高度
        int height = displayMetrics.heightPixels;
        // 设置属性
        mLayoutParams.type = 99;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;// FLAG_NOT_FOCUSABLE表示WindowView不能获得焦点
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        // The window starts at the left edge a quarter of the way down; on a 1920-pixel-high
        // screen y is 480.
        mLayoutParams.y = height / 4;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 返回之前的激活状态并重置为激活
     *
     * @return boolean
     */
    public final boolean isActivated() {
        // Returns the stored flag and sets it back to true, so two calls in a row after a hide
        // give false and then true.
        boolean temp = isActivated;
        isActivated = true;
        return temp;
    }

    public boolean isAddedWindow() {
        return isAddedWindow;
    }

    public boolean isLeftOrRight() {
        return isLeftOrRight;
    }

    public void notifyFloat() {
        // Does not remove an adsorb already queued; when the first one runs, handleMessage clears
        // the rest.
        final Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.sendMessageDelayed(message, MAX_ADSORB_EDGE_TIMEOUT);
    }

    public NotifyFloatListener floatListener;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // A press cancels the pending snap and fade and starts the 100 ms hold timer, so moves
            // before it fires are ignored. The current position is saved for the movement test on
            // release.
            case MotionEvent.ACTION_DOWN: {
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                mHandler.sendEmptyMessageDelayed(MSG_START_MOVE_WINDOW, MAX_START_MOVE_TIMEOUT);
                mOldPoint.x = mLayoutParams.x;
                mOldPoint.y = mLayoutParams.y;
                mWindowView.setImageResource();
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isCanMove) {
                    // Centres the view on the finger: with rawX 500 and a 100-pixel-wide view, x
                    // becomes 450.
                    int offsetX = view.getMeasuredWidth() / 2;
                    int offsetY = view.getMeasuredHeight() / 2;
                    mLayoutParams.x = (int) event.getRawX() - offsetX;
                    mLayoutParams.y = (int) event.getRawY() - offsetY;
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                    //WindowManager窗口管理器，这里是移动了浮窗的位置
                    DisplayMetrics dm = new DisplayMetrics();
                    mWindowManager.getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    // The side follows the view's centre; on a 1080-pixel-wide screen, a centre at
                    // 540 or less counts as left.
                    if (mLayoutParams.x + offsetX <= screenWidth / 2) {
                        // 左边显示
                        FloatWindowView.getInstance(mContext).showLeftStyle();
                        isLeftOrRight = true;
                    } else {
                        // 右边显示
                        FloatWindowView.getInstance(mContext).showRightStyle();
                        isLeftOrRight = false;
                    }
                    if (mWindowView != null) {
                        //展示拖动效果相关
                        mWindowView.showOrCloseYyyIcon();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getRawX();
                upY = event.getRawY();
                // The raw finger travel from press to release. Only an exact zero on both axes
                // skips scheduling the snap message.
                float tempX = upX - downX;
                float tempY = upY - downY;
                //移动过才启动吸边定时器
                if (Math.abs(tempX) == 0 && Math.abs(tempY) == 0) {
                } else {
                    Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
                    mHandler.sendMessageDelayed(message, MAX_ADSORB_EDGE_TIMEOUT);
                }
                // Cancels the hold timer, so a release within 100 ms never turns dragging on.
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                isCanMove = false;
                DisplayMetrics dm = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int width = view.getMeasuredWidth();
                // Snaps to the nearer half. Left puts x at 0; right uses the larger screen
                // dimension, so the value is past the width in portrait or landscape.
                if (mLayoutParams.x + width / 2 <= screenWidth / 2) {
                    mLayoutParams.x = 0;
                } else {
                    int screenHeight = dm.heightPixels;
                    mLayoutParams.x = Math.max(screenWidth, screenHeight);
                }
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                // 如果位移小于一点距离，就认为没有移动
                int offsetX = Math.abs(mOldPoint.x - mLayoutParams.x);
                int offsetY = Math.abs(mOldPoint.y - mLayoutParams.y);
                if (offsetX < MAX_OFFSET && offsetY < MAX_OFFSET) {
                    return false;
                }
                isActivated = true;
                return true;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * 移除Window
     *
     * @param fWindowView
     */
    public void removeWindowView(View fWindowView) {
        // Clears isAddedWindow under the same lock used when adding.
        synchronized (mLock) {
            mWindowManager.removeView(fWindowView);
            isAddedWindow = false;
        }
    }

    /**
     * Does nothing unless a view has been added and floatListener is non-null. The click listener
     * goes to the view, and floatListener is kept in the public field.
     */
    public void setOnClickListener(View.OnClickListener listener, NotifyFloatListener floatListener) {
        if (mWindowView != null && floatListener != null) {
            this.floatListener = floatListener;
            mWindowView.setOnClickListener(listener);
            mWindowView.showOrCloseYyyIcon();
        }

    }

}
