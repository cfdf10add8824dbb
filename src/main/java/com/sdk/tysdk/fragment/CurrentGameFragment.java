/*
 * Builds a welfare center screen with three swipeable pages (gift, action, recharge discount)
 * under a row of tab labels, each with an indicator line. onCreateView binds views and click
 * handlers in initView, then initData fills the pager, listens for page changes and picks the
 * start page from the "action" argument that newInstance stores. Every page change, from a swipe
 * or a tab tap, reaches setPosition through onPageSelected; setPosition clears all tabs with
 * resetTextView and highlights one. Indices 0, 1 and 2 must stay aligned across fragmentList, the
 * click handlers and setPosition's cases.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.Ry;
import com.fentato.sdk.TYRUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc  福利中心
 */
public class CurrentGameFragment extends NewBaseF {
    public static final String TAG = CurrentGameFragment.class.getSimpleName();

    private  TextView tysdkn_welfare_gift_tv;
    private  TextView tysdkn_welfare_action_tv;
    private  TextView tysdkn_welfare_coupon_tv;



    private ImageView tysdkn_welfare_tab_line_iv;
    private ImageView tysdkn_welfare_tab_line_iv1;
    private ImageView tysdkn_welfare_tab_line_iv2;

    private ViewPager viewPager;
    private boolean isLand;
    /**
     * Pages in fixed order: gift at 0, action at 1, recharge discount at 2; the adapter hands out
     * these same instances.
     */
    private List<Fragment> fragmentList;

    /**
     * Passes a null listener, so the child pages are built with a null onFragJumpListener.
     */
    public CurrentGameFragment() {
        super(null);
    }

    public CurrentGameFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    private int screenWidth;
    private int currentIndex;
    private String action;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_welfare_center_fragment, null, false);
        //初始化View
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Needs arguments set by newInstance with a non-null "action", since the value is later
        // compared with equals.
        action = getArguments().getString("action");
        Log.e(TAG, "initData: " + action);
        isLand = TYRUtils.isLand(getActivity());
        fragmentList = new ArrayList<>();
        fragmentList.add(GiftFragment.newInstance(onFragJumpListener));
        fragmentList.add(ActionFragment.newInstance(onFragJumpListener));
        fragmentList.add(RechargeDiscountFra.newInstance(onFragJumpListener));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        });


        // Registered before the start page is chosen, so the setCurrentItem calls below also go
        // through setPosition.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //初始化 当前是充值返利界面
        if (action.equals(RechargeDiscountFra.TAG)){
            viewPager.setCurrentItem(2);
        }else if(action.equals(ActionFragment.TAG)){
            viewPager.setCurrentItem(1);
        }
        // With an empty action the pager stays on page 0 and no page-selected event fires, so the
        // first tab is highlighted here. Any other unmatched value leaves no tab highlighted.
        if (action.equals("")){
            setPosition(0);
        }
    }


    /**
     * 初始化TabLine Iv 宽
     */
    private void initTabLineWidth() {
        // Stores the screen width in pixels and sets only the first indicator line to 16 dp
        // converted to pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tysdkn_welfare_tab_line_iv.getLayoutParams();
        lp.width = DimensionUtil.dip2px(getActivity(), 16);
        tysdkn_welfare_tab_line_iv.setLayoutParams(lp);
    }

    private void initView(View view) {
        viewPager = view.findViewById(Ry.id.tysdkn_welfare_center_vp);
        RelativeLayout back = view.findViewById(Ry.id.tysdkn_welfare_back_rl);
        tysdkn_welfare_tab_line_iv = view.findViewById(Ry.id.tysdkn_welfare_tab_line_iv);
        tysdkn_welfare_tab_line_iv1 = view.findViewById(Ry.id.tysdkn_welfare_tab_line_iv1);
        tysdkn_welfare_tab_line_iv2 = view.findViewById(Ry.id.tysdkn_welfare_tab_line_iv2);

        // onBack comes from NewBaseF.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }

        });
        tysdkn_welfare_gift_tv = view.findViewById(Ry.id.tysdkn_welfare_gift_tv);
        tysdkn_welfare_gift_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab tap only moves the pager; the highlight follows through onPageSelected.
                viewPager.setCurrentItem(0);
            }
        });
        tysdkn_welfare_action_tv = view.findViewById(Ry.id.tysdkn_welfare_action_tv);
        tysdkn_welfare_action_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        tysdkn_welfare_coupon_tv = view.findViewById(Ry.id.tysdkn_welfare_coupon_tv);
        tysdkn_welfare_coupon_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

    }

    /**
     * Does nothing on orientation change, so the layout is kept as inflated.
     */
    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    /**
     * Puts action in the arguments bundle, where initData reads it to pick the start page.
     */
    public static CurrentGameFragment newInstance(OnFragJumpListener onFragJumpListener,String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        CurrentGameFragment currentGameFragment = new CurrentGameFragment(onFragJumpListener);
        currentGameFragment.setArguments(bundle);
        return currentGameFragment;
    }





    /**
     * Positions outside 0 to 2 match no case and leave every tab in its reset state.
     */
    void setPosition(int position) {
        resetTextView();
        switch (position) {
            case 0:
                // The size is 13 both here and in resetTextView, so a selected tab differs only by
                // color and its visible line.
                tysdkn_welfare_gift_tv.setTextColor(Color.parseColor("#30B8FF"));
                tysdkn_welfare_gift_tv.setTextSize(13);
                tysdkn_welfare_tab_line_iv.setVisibility(View.VISIBLE);
                break;
            case 1:
                tysdkn_welfare_action_tv.setTextColor(Color.parseColor("#30B8FF"));
                tysdkn_welfare_action_tv.setTextSize(13);
                tysdkn_welfare_tab_line_iv1.setVisibility(View.VISIBLE);
                break;
            case 2:
                //代金券逻辑
                tysdkn_welfare_coupon_tv.setTextColor(Color.parseColor("#30B8FF"));
                tysdkn_welfare_coupon_tv.setTextSize(13);
                tysdkn_welfare_tab_line_iv2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets every tab to black text, size 13 and a hidden (GONE) indicator line before setPosition
     * marks one tab as selected.
     */
    private void resetTextView() {
        tysdkn_welfare_gift_tv.setTextColor(Color.BLACK);
        tysdkn_welfare_action_tv.setTextColor(Color.BLACK);

        tysdkn_welfare_coupon_tv.setTextColor(Color.BLACK);

        tysdkn_welfare_gift_tv.setTextSize(13);
        tysdkn_welfare_action_tv.setTextSize(13);
        tysdkn_welfare_coupon_tv.setTextSize(13);

        tysdkn_welfare_tab_line_iv.setVisibility(View.GONE);
        tysdkn_welfare_tab_line_iv1.setVisibility(View.GONE);
        tysdkn_welfare_tab_line_iv2.setVisibility(View.GONE);

    }

}
