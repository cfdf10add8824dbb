// Stand-in for the kyzh sign-in and billing SDK (com.kyzh.sdk2) the qd plug-ins wrap, for this build and its tests.
package com.kyzh.sdk2.listener;

public interface GuestLoginListener {

    void success();

    void error(String error);
}
