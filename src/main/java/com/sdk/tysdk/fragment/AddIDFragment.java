/*
 * Manages the current user's sub-accounts. The list is built from TYAppService.tyuserinfo, a tap
 * asks for confirmation and makes that sub-account the default, and the add button prompts for a
 * name and creates a new one. Setting the default goes through NetHandler.setDefaultId and, on
 * success, switchUser hands off to AppUtils.switchAccount. After a successful add, the list gets a
 * new IdManagerAdapter built from the returned TYUserInfo, while taps still index the sub-account
 * list in TYAppService.tyuserinfo.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sdk.tysdk.adapter.IdManagerAdapter;
import com.sdk.tysdk.bean.Loginbean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnSwitchTrumpetListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

public class AddIDFragment extends NewBaseF {


    public static final String TAG = AddIDFragment.class.getSimpleName();
    private IdManagerAdapter idManagerAdapter ;
    ListView tysdkn_add_id_rl ;
    public AddIDFragment() {
        super(null);
    }

    public AddIDFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }


    public static AddIDFragment newInstance(OnFragJumpListener onFragJumpListener) {

        Bundle args = new Bundle();

        AddIDFragment fragment = new AddIDFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(Ry.layout.tysdkn_add_id, null, false) ;
        tysdkn_add_id_rl = (ListView)view.findViewById(Ry.id.tysdkn_add_id_rl) ;
        // The adapter is built from the global user info, so the list reflects
        // TYAppService.tyuserinfo as it stands when the view is created.
        idManagerAdapter = new IdManagerAdapter(TYAppService.tyuserinfo, getActivity());
        tysdkn_add_id_rl.setAdapter(idManagerAdapter);
        tysdkn_add_id_rl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Switching needs at least two sub-accounts
                if (TYAppService.tyuserinfo.getLoginbean().getSubaccount().size()<2) {
                    return;
                }
                // Position i indexes the global user's sub-account list; the entry is captured as
                // final so the dialog callbacks can use it.
                final Loginbean.Subaccount subaccount = TYAppService.tyuserinfo.getLoginbean().getSubaccount().get(i);
                Dialogs.showTrumpetDialog(getActivity(), new OnSwitchTrumpetListener() {
                    @Override
                    public void confirm() {
                        // The server is asked to make this sub-account's mem_id the default only
                        // after the user confirms; cancel does nothing.
                        NetHandler.setDefaultId(subaccount.getMem_id(), new NewNetCallBack<String>() {
                            @Override
                            public void onFail(OnetError error) {
                                show(error.getMsg());
                            }

                            @Override
                            public void onSuccess(String result) {

                                // The account switch starts only once the server has accepted the
                                // new default.
                                switchUser();
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                }) ;

            }
        });
        view.findViewById(Ry.id.tysdkn_game_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        view.findViewById(Ry.id.tysdkn_add_id_add_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showAddidLayout(getActivity(), "添加小号", "", "请输入小号名称", 3, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entered name arrives as the tag of the clicked dialog view and is
                        // sent to addSubAccount as a String; a failure shows the server's message.
                        NetHandler.addSubAccount((String) v.getTag(), new NewNetCallBack<TYUserInfo>() {
                            @Override
                            public void onFail(OnetError error) {
                                show(error.getMsg());
                            }

                            @Override
                            public void onSuccess(TYUserInfo result) {
                                // Replaces the adapter instead of refreshing the old one, building
                                // it from the user info returned by the add call.
                                tysdkn_add_id_rl.setAdapter(new IdManagerAdapter(result, getActivity()));
                            }
                        });
                    }
                });
            }
        });
        return view ;
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }
    /**
     * Delegates the account switch to AppUtils.switchAccount with the hosting activity.
     */
    void switchUser() {
        AppUtils.switchAccount(getActivity());
    }
}
