/*
 * Holds the sub-accounts tied to a login, each with an id and a nickname. TYUserInfo keeps one of
 * these in its loginbean field.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class Loginbean {
    private List<Subaccount> subaccount;

    public List<Subaccount> getSubaccount() {
        return subaccount;
    }

    /** 小号 */
    public static class Subaccount {
        /**
         * The id is a String.
         */
        private String mem_id;
        private String nickname;

        public String getMem_id() {
            return mem_id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
