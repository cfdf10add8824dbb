// Stand-in for the kyzh sign-in and billing SDK (com.kyzh.sdk2) the qd plug-ins wrap, for this build and its tests.
package com.kyzh.sdk2.listener;

public interface AccountListener {

    void success(String token, String uid);

    void error(String error);
}
