/*
 * Pages through a list of image addresses with a ViewPager and an "n/total" counter. newInstance
 * puts the list and the start index into the arguments, and onCreateView reads them back. It
 * builds an adapter that creates one ImageView per page and keeps the counter in step on each page
 * change. Tapping any image calls onBack.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;

/**
 * 图片浏览: 左右滑动查看, 点击图片返回
 */
public class ImgeBrowseFragment extends NewBaseF {

    public static final String TAG = ImgeBrowseFragment.class.getSimpleName();

    public ImgeBrowseFragment() {
        super(null);
    }

    public ImgeBrowseFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * The arguments, not fields, hold the list and the index, so a re-created fragment still finds
     * them.
     */
    public static ImgeBrowseFragment newInstance(ArrayList<String> imags, int position, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        args.putStringArrayList("imags", imags);
        args.putInt("position", position);
        ImgeBrowseFragment fragment = new ImgeBrowseFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_image_browse, null, false);
        ViewPager tysdkn_image_browse_vp = (ViewPager) view.findViewById(Ry.id.tysdkn_image_browse_vp);
        final TextView tysdkn_image_browse_index_tv = (TextView) view.findViewById(Ry.id.tysdkn_image_browse_index_tv);
        final ArrayList<String> imags = getArguments().getStringArrayList("imags");

        tysdkn_image_browse_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imags.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Creates a fresh ImageView per page; destroyItem removes it when the pager drops
                // that page.
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Loads the address into the view through HttpUtils, passing 6 as the third
                // argument.
                HttpUtils.onNetAcition(imageView, imags.get(position), 6);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBack();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        tysdkn_image_browse_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based. Example: page 2 of 5 images reads "3/5".
                tysdkn_image_browse_index_tv.setText((position + 1) + "/" + imags.size());
            }
        });
        // ViewPager clamps the index to the last page. Example: 7 with 5 images selects index 4.
        tysdkn_image_browse_vp.setCurrentItem(getArguments().getInt("position"));
        // The counter is set by hand because no page-selected callback fires when the start index
        // is 0. With index 4 of 5 it reads "5/5".
        tysdkn_image_browse_index_tv.setText((tysdkn_image_browse_vp.getCurrentItem() + 1) + "/" + imags.size());
        return view;
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }
}
