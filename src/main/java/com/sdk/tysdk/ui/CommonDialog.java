/*
 * A Dialog assembled through the nested Builder, which gathers settings in a DialogParams object.
 * create() builds the dialog with the stored context and theme, then apply() installs the content
 * view and the window size, gravity and animation. Helpers look up views by id in that content,
 * and djs runs a one-second countdown on a TextView that dismisses the dialog at zero.
 * Builder.setLayoutParams writes static positions shared by every instance rather than the params.
 */
package com.sdk.tysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

/**
 * 共用的弹出Dialog
 */

public class CommonDialog extends Dialog {
    private View mDialogView;
    private static int xPosition;
    private static int yPosition;


    public CommonDialog(Context context) {
        this(context, 0);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Needs either a View or a non-zero layout id; with neither it throws NullPointerException. A
     * given View wins over the id, and the layout is inflated only when mView is null.
     */
    private void apply(Builder.DialogParams params) {
        if (params.mView == null && params.mViewLayoutResId == 0) {
            throw new NullPointerException("请设置布局!!! 请检查是否有拷贝布局文件到项目中");
        } else if ((mDialogView = params.mView) == null) {
            mDialogView = View.inflate(params.context, params.mViewLayoutResId, null);
        }

        // Android requires requestWindowFeature before content is added. In no-title mode the
        // content view is therefore set only after the window settings below; otherwise it is set
        // here first.
        if (params.mNoTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (!params.mNoTitle) {
            setContentView(mDialogView);
        }

        setCancelable(params.mCancelable);
        Window mWindow = getWindow();
        mWindow.setLayout(params.mWidth, params.mHeight);
        mWindow.setGravity(params.mGravity);
        // An animation of 0 keeps whatever the theme provides.
        if (params.mAnimation != 0) {
            mWindow.setWindowAnimations(params.mAnimation);
        }

        if (params.mNoTitle) {
            setContentView(mDialogView);
        }
    }

    /**
     * An instance counter starting at 10. djs never resets it, so a second countdown on the same
     * dialog continues from the current value.
     */
    int djsCount = 10; //提供独有的 倒计时 方法
    Handler mPermissionTipDJS;

    /**
     * The Handler binds to the calling thread's Looper and ticks once immediately, then every 1000
     * ms while the dialog is showing. Each tick shows the count before decrementing, so the text
     * runs from 拒绝(10) down to 拒绝(0) over about ten seconds. At 0 the dialog is dismissed; the
     * next tick finds it hidden and clears the queue.
     */
    public void djs(final TextView tv) {
        if (tv == null) {
            return;
        }
        mPermissionTipDJS = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isShowing()) {
                    tv.setText("拒绝(" + CommonDialog.this.djsCount + ")");
                    if (CommonDialog.this.djsCount == 0) {
                        mPermissionTipDJS.removeCallbacksAndMessages(null);
                        CommonDialog.this.dismiss();
                    }
                    CommonDialog.this.djsCount--;
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    mPermissionTipDJS.removeCallbacksAndMessages(null);
                }
            }
        };
        mPermissionTipDJS.sendEmptyMessage(0);
    }

    public void onEvent() {
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * The id must exist in the dialog's content: findViewById returns null otherwise, and the call
     * then throws. The same holds for setText below.
     */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public static class Builder {

        private DialogParams params;

        public Builder(Context context) {
            this(context, Ry.style.tysdkn_dialog1);
        }

        public Builder(Context context, int themeResId) {
            params = new DialogParams(context, themeResId);
        }

        /**
         * Each call builds a fresh dialog from the same params, so one Builder can create several
         * dialogs sharing its settings.
         */
        public CommonDialog create() {
            CommonDialog mCommonDialog = new CommonDialog(params.context, params.themeResId);
            mCommonDialog.apply(params);
            return mCommonDialog;
        }

        public Builder setCancelable(boolean cancel) {
            params.mCancelable = cancel;
            return this;
        }

        public Builder setGravity(int gravity) {
            params.mGravity = gravity;
            return this;
        }

        public Builder setHeight(int height) {
            params.mHeight = height;
            return this;
        }

        /**
         * These go to the static fields of CommonDialog, so every dialog and builder sees the last
         * values set.
         */
        public Builder setLayoutParams(int x, int y) {
            xPosition = x;
            yPosition = y;
            return this;

        }

        public Builder setNoTitle(boolean notitle) {
            params.mNoTitle = notitle;
            return this;
        }

        /**
         * The two setView overloads clear each other's source, so the last call decides whether a
         * View or a layout id is used.
         */
        public Builder setView(int viewLayoutResId) {
            params.mView = null;
            params.mViewLayoutResId = viewLayoutResId;
            return this;
        }

        public Builder setView(View view) {
            params.mView = view;
            params.mViewLayoutResId = 0;
            return this;

        }

        public Builder setWidth(int width) {
            params.mWidth = width;
            return this;

        }

        public Builder showAnimation(int animationStyle) {
            params.mAnimation = animationStyle;
            return this;
        }


        public static class DialogParams {
            public View mView;
            public int mViewLayoutResId;
            public int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            public int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
            public int mAnimation = 0;
            public int mGravity = Gravity.CENTER;
            public boolean mCancelable = true;
            public boolean mNoTitle = false;
            public Context context;
            public int themeResId;


            public DialogParams(Context context, int themeResId) {
                this.context = context;
                this.themeResId = themeResId;
            }
        }
    }

}
