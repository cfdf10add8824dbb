/*
 * Base fragment for the SDK pages. It holds the OnFragJumpListener used for back and jump
 * navigation and registers itself on the TYEvent bus from onCreate until onDestroy. It forwards
 * OrientationChange events to the abstract onScreenOrientationChange. onAttach replaces the
 * listener given to the constructor with the host, and onDetach clears it.
 */
package com.sdk.tysdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.event.OrientationChange;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.AppUtils;

/**
 * 提供一些baseFragment拥有的功能
 */
public abstract class NewBaseF extends Fragment {

    public NewBaseF(OnFragJumpListener onFragJumpListener) {
        this.onFragJumpListener = onFragJumpListener;
    }

    public OnFragJumpListener onFragJumpListener;
    public boolean isDestroy;
    public String actionParam;
    public Context mContext;

    /**
     * Empty override: nothing is saved, not even the superclass state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnFragJumpListener; otherwise attaching throws a
        // RuntimeException.
        if (context instanceof OnFragJumpListener) {
            onFragJumpListener = (OnFragJumpListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    //show方便显示
    public void show(String msg) {
        AppUtils.show(getActivity(), msg);
    }


    /**
     * Does nothing after onDetach has nulled the listener; onJump follows the same rule.
     */
    public void onBack() {
        if (onFragJumpListener != null) {
            onFragJumpListener.OnBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册.
        TYEvent.getDefault().register(this);
        mContext = this.getActivity();
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        super.onDestroy();
        TYEvent.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragJumpListener = null;
    }


    @Subscribe
    public void onEvent(OrientationChange event) {
        // The flag is inverted: an event whose tag is true arrives as isHorizontal false.
        onScreenOrientationChange(!event.tag);
    }

    public void onJump(NewBaseF targetFragment, String tag, String actionParam) {
        if (onFragJumpListener != null) {
            onFragJumpListener.OnJump(targetFragment, tag, actionParam);
        }
    }

    abstract void onScreenOrientationChange(boolean isHorizontal);
}
