/*
 * A TextView that draws a user ID as a centred, semi-transparent gray watermark, tilted by 30
 * degrees. The ID is the uid from TYAppService.tyuserinfo when that is set, or
 * TRCore.tianyuyou_uid when it is not.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.sdk.tysdk.bean.TYUserInfo;
import com.fentato.sdk.core.TRCore;

public class WaterMarkText extends TextView {
    private int mDegree;

    public WaterMarkText(Context context) {
        this(context, null);
    }

    public WaterMarkText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // Rotating by 330 degrees around the view's centre tilts the text 30 degrees
        // counter-clockwise.
        canvas.rotate(330, getWidth() / 2.0F, getHeight() / 2.0F);
        TYUserInfo tyuserinfo = TYAppService.tyuserinfo;
        setTextColor(Color.parseColor("#66999999"));//灰色半透明
        // Color and text are set again on every draw, so the watermark follows the current user.
        if (tyuserinfo != null) {
                 setText(tyuserinfo.getUid() + "");
        }else{
            setText(TRCore.tianyuyou_uid);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
    private final static int OUR_OFFSET = 80;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is made 80 pixels taller than the height the TextView measured.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight()
                + OUR_OFFSET);
    }

    public void setDegree(int degree) {
        this.mDegree = degree;
    }
}
