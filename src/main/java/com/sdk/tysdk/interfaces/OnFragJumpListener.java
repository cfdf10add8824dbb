/*
 * Navigation callback: open a new fragment with an action and URL, or go back.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.fragment.NewBaseF;

public interface OnFragJumpListener {
    void OnJump(NewBaseF newFragment, String action, String url);

    void OnBack();
}
