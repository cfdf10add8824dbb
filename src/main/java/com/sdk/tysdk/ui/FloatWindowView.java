/*
 * Draws the SDK's floating button: an inflated layout holding the main icon image, a second icon,
 * and two text bubbles, one on each side of the icon. Callers switch between left-docked and
 * right-docked looks with showLeftStyle/showRightStyle and the matching image setters. They post
 * or clear a message with showNewMsgTip/hideNewMsgTip, and hideNewMsgTip asks FloatWindowUtils
 * which side is current to pick the icon. The message is kept in textContent, so text set earlier
 * survives a change of side, and one LayoutParams instance is reused for every margin change of
 * the icon. The side styles and showNewMsgTip do nothing when TYAppService.hover_button_text is
 * the string "0".
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

public final class FloatWindowView extends FrameLayout {
    private FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All drawable ids are resolved once through Ry and kept in final fields. The layout is
     * inflated with this view as its root, so the child lookups below search the inflated tree.
     */
    public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        int layoutResId = Ry.layout.tysdkn_customview_float_window;
        int iconViewId = Ry.id.tysdkn_customview_float_window_icon;
        tvRightBg = Ry.drawable.tysdkn_tv_righte_bg;
        tvLeftBg = Ry.drawable.tysdkn_tv_left_bg;
        mLeftIconResId = Ry.drawable.tysdkn_pull_left_;
        mRightIconResId = Ry.drawable.tysdkn_pull_right_;
        mIconResId = Ry.drawable.tysdkn_floating_view_icon_norma;

        leftRedIcon = Ry.drawable.tysdkn_pull_left_red;
        rightRedIcon = Ry.drawable.tysdkn_pull_right_red;
        msgIconResId = Ry.drawable.tysdkn_floating_view_icon_norma_red;

        View view = LayoutInflater.from(mContext).inflate(layoutResId, this);
        mFloatIcon = view.findViewById(iconViewId);
        mYyyIcon = view.findViewById(Ry.id.tysdkn_yyy_icon);

        tvFloatText = view.findViewById(Ry.id.tysdkn_float_tv_text);
        tvRightFloat = view.findViewById(Ry.id.tysdkn_float_right_tv_text);


    }

    /**
     * Filled by getInstance with the first Context it receives. Because it is static, later
     * Context arguments to getInstance are ignored.
     */
    private static FloatWindowView windowView;
    private Context mContext;
    private ImageView mFloatIcon;
    private ImageView mYyyIcon;
    private TextView tvFloatText;// 点击浮标后左边的红色文字
    private TextView tvRightFloat;
    private final int tvRightBg;
    private final int tvLeftBg;
    private final int mLeftIconResId;
    private final int mRightIconResId;

    private final int mIconResId;
    private final int leftRedIcon;
    private final int rightRedIcon;
    private final int msgIconResId;

    /**
     * Creates the instance lazily through the private constructor, which passes null attributes.
     * The first caller's Context is the one kept.
     */
    public static FloatWindowView getInstance(Context context) {
        if (null == windowView) {
            windowView = new FloatWindowView(context);
        }
        return windowView;
    }

    private boolean isShowLayout;// 设置 是否显示功能小窗口

    public boolean isShowLayout() {
        return isShowLayout;
    }

    public void setShowLayout(boolean b) {
        isShowLayout = b;
    }

    /**
     * Shared by showLeftOrRightSty and setMargin. Each call changes leftMargin on this same object
     * and applies it to mFloatIcon again.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private String textContent;

    /**
     * Places the icon at leftMargin and shows the stored textContent in the bubble on the visible
     * side. When there is no text, both bubbles are hidden and params.leftMargin is reset to 0.
     */
    private void showLeftOrRightSty(int visibilityLeft, int visibilityRight, int leftMargin) {
        // Concatenating with "" turns a null hover_button_text into "null", so only the exact
        // string "0" skips the update.
        if ((TYAppService.hover_button_text + "").equals("0")) {
            return;
        }

        params.leftMargin = leftMargin;
        mFloatIcon.setLayoutParams(params);
        if (visibilityLeft == View.VISIBLE) {
            if (!TextUtils.isEmpty(textContent)) {
                tvFloatText.setText(textContent);
                tvFloatText.setBackgroundResource(tvLeftBg);
                tvFloatText.setVisibility(visibilityLeft);
            } else {
                tvFloatText.setVisibility(GONE);
                params.leftMargin = 0;
            }
            tvRightFloat.setVisibility(visibilityRight);
        } else {
            if (!TextUtils.isEmpty(textContent)) {
                tvRightFloat.setText(textContent);
                tvRightFloat.setVisibility(visibilityRight);
                tvRightFloat.setBackgroundResource(tvRightBg);
                tvFloatText.setVisibility(visibilityLeft);
            } else {
                tvRightFloat.setVisibility(visibilityLeft);
                params.leftMargin = 0;
            }
            tvFloatText.setVisibility(visibilityLeft);
        }
    }

    public void showLeftStyle() {
        showLeftOrRightSty(View.VISIBLE, View.GONE, 0);

    }

    public void showRightStyle() {
        // Right docking gives the icon a left margin of 180 pixels, while left docking uses 0.
        showLeftOrRightSty(View.GONE, View.VISIBLE, 180);

    }

    /**
     * Clears the stored text, so a later side change shows no bubble. It then restores the plain
     * edge icon for the side that FloatWindowUtils reports.
     */
    public void hideNewMsgTip() {
        if (null != tvFloatText && null != tvRightFloat) {
            textContent = "";
            tvFloatText.setVisibility(GONE);
            tvRightFloat.setVisibility(GONE);

            if (FloatWindowUtils.isLeftDirection()) {
                setLeftImageResource();
            } else {
                setRightImageResource();
            }
        }
    }

    /**
     * Stores the text for later side changes and shows it in the left bubble at once. It also
     * switches the icon to the normal image at full opacity.
     */
    public void showNewMsgTip(String content) {
        if ((TYAppService.hover_button_text + "").equals("0")) {
            return;
        }
        if (null != tvFloatText && null != tvRightFloat) {
            textContent = content;
            tvFloatText.setText(content);
            tvFloatText.setVisibility(VISIBLE);
            setImageResource();

        }
    }

    /**
     * 设置默认图标并恢复不透明
     */
    public void setImageResource() {
        if (null != mFloatIcon) {
            mFloatIcon.setImageResource(mIconResId);
            setAlpha(1f);
        }
    }

    public void setLeftImageResource() {
        if (null != mFloatIcon) {
            mFloatIcon.setImageResource(mLeftIconResId);
        }
    }

    /**
     * Moves the icon without touching bubble visibility. Because it reuses the shared params, it
     * overwrites any margin set by a side style.
     */
    public void setMargin(int leftmargin) {
        params.leftMargin = leftmargin;
        mFloatIcon.setLayoutParams(params);
    }

    public void setRightImageResource() {
        if (null != mFloatIcon) {
            mFloatIcon.setImageResource(mRightIconResId);
        }
    }


    /**
     * Hides mYyyIcon whatever PreferencesUtils.isFirst returns.
     */
    public void showOrCloseYyyIcon() {
        if (PreferencesUtils.isFirst(mContext)) {
            mYyyIcon.setVisibility(GONE);
        } else {
            mYyyIcon.setVisibility(GONE);
        }
    }
}
