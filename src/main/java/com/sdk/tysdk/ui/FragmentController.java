/*
 * Keeps a fixed list of support-library fragments in one container of a FragmentActivity and shows
 * one at a time. The constructor adds every fragment to the container right away, and
 * showFragment(index) then hides them all and reveals the one at that index. Every transaction
 * uses commitAllowingStateLoss, so it is still committed after the activity's state has been
 * saved.
 */
package com.sdk.tysdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 继承fragment的activity管理类及支持fragment连续切换的管理类
 */
public final class FragmentController {

	private static FragmentController controller;

	private int containerId;// 控件容器Id
	private FragmentManager fragmentManager = null;// 当前管理器
	private FragmentActivity activity;// 上下文参考，用于判断activity是否isFinishing
	private ArrayList<Fragment> fragments;// 所有fragment实例集合

	public FragmentController(int containerId, FragmentActivity activity,
							  ArrayList<Fragment> fragments) {
		super();
		this.containerId = containerId;
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		this.fragments = fragments;
		InitFragment(this.fragments);
	}

	// 初始化fragment
	private void InitFragment(ArrayList<Fragment> fragments) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.isAdded()) {
				transaction.remove(fragment);
				transaction.add(containerId, fragment);
			} else {
				transaction.add(containerId, fragment);
			}
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有fragment
	 */
	public void hideFragment() {
		if (activity.isFinishing())
			return;
		if (fragments == null || fragments.size() == 0)
			return;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 显示当前fragment
	 * 
	 * @param index
	 *            fragment索引
	 */
	public void showFragment(int index) {
		// Hiding and showing run as two separate transactions. The index must lie within
		// fragments, or get throws IndexOutOfBoundsException.
		hideFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.show(fragments.get(index));
		transaction.commitAllowingStateLoss();
	}
}
