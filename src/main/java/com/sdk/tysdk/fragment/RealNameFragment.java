package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.handle.RealNameHandler;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.RealNameCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

/**
 * 实名认证: 与实名弹窗同一表单, 作为用户中心里的一页
 */
public class RealNameFragment extends NewBaseF {

    public static final String TAG = RealNameFragment.class.getSimpleName();

    public RealNameFragment() {
        super(null);
    }

    public RealNameFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static RealNameFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        RealNameFragment fragment = new RealNameFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_real_name_dialog, null, false);
        new RealNameHandler(getActivity(), TYAppService.token, view.findViewById(Ry.id.tysdkn_dialog_real_name_root), new RealNameCallBack() {
            @Override
            public void onClose() {
                onBack();
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess() {
                TYEvent.getDefault().post(new UpdateMineEvent());
                onBack();
            }
        });
        return view;
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }
}
