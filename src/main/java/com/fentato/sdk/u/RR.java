/*
 * Looks up layout and view id numbers by resource name at runtime, using the Resources of a stored
 * Context. init stores that Context in a static field. Each nested holder class fills its fields
 * in its static initializer the first time the class is touched. So init must run before layout or
 * id is first used; otherwise getId sees a null context and every field stays 0. A later init call
 * does not refresh values already set.
 */
package com.fentato.sdk.u;

import android.content.Context;
import android.text.TextUtils;

public final class RR {
    /**
     * Shared by both nested static initializers and set only through init; it holds the Context
     * for the life of the process.
     */
    private static Context mContext;
    public static final class layout {
        public static int tyr_porxy_act;
        public static int tyr_bind_tel;
        public static int tyr_bind_user;
        public static int tyr_login;

        static {
            // Runs once, on first access to layout, so these values stay fixed for the rest of the
            // process even if init is called again later.
            layout.tyr_porxy_act = RR.getId("tyr_porxy_act", "layout", RR.mContext);
            layout.tyr_bind_tel = RR.getId("tyr_bind_tel", "layout", RR.mContext);
            layout.tyr_bind_user = RR.getId("tyr_bind_user", "layout", RR.mContext);
            layout.tyr_login = RR.getId("tyr_login", "layout", RR.mContext);
        }
    }

    public static final class id {
        public static int tyr_bind_tel_root;
        public static int tyr_bind_tel_phone;
        public static int tyr_bind_tel_code;
        public static int tyr_bind_tel_pwd;
        public static int tyr_bind_tel_bind;
        public static int tyr_bind_tel_sendcode;
        public static int tyr_bind_user_account;
        public static int tyr_bind_user_pwd;
        public static int tyr_bind_user_bind;
        public static int tyr_bind_user_root;
        public static int tyr_login_account;
        public static int tyr_login_pwd;
        public static int tyr_login_login;
        public static int tyr_login_root;

        static {
            // A name with no matching resource in the package gives 0 from getIdentifier, the same
            // value an uninitialised Context gives.
            id.tyr_bind_tel_root = RR.getId("tyr_bind_tel_root", "id", RR.mContext);
            id.tyr_bind_tel_phone = RR.getId("tyr_bind_tel_phone", "id", RR.mContext);
            id.tyr_bind_tel_code = RR.getId("tyr_bind_tel_code", "id", RR.mContext);
            id.tyr_bind_tel_pwd = RR.getId("tyr_bind_tel_pwd", "id", RR.mContext);
            id.tyr_bind_tel_bind = RR.getId("tyr_bind_tel_bind", "id", RR.mContext);
            id.tyr_bind_tel_sendcode = RR.getId("tyr_bind_tel_sendcode", "id", RR.mContext);
            id.tyr_bind_user_account = RR.getId("tyr_bind_user_account", "id", RR.mContext);
            id.tyr_bind_user_pwd = RR.getId("tyr_bind_user_pwd", "id", RR.mContext);
            id.tyr_bind_user_bind = RR.getId("tyr_bind_user_bind", "id", RR.mContext);
            id.tyr_bind_user_root = RR.getId("tyr_bind_user_root", "id", RR.mContext);
            id.tyr_login_account = RR.getId("tyr_login_account", "id", RR.mContext);
            id.tyr_login_pwd = RR.getId("tyr_login_pwd", "id", RR.mContext);
            id.tyr_login_login = RR.getId("tyr_login_login", "id", RR.mContext);
            id.tyr_login_root = RR.getId("tyr_login_root", "id", RR.mContext);
        }
    }

    /**
     * Returns 0 for a null context, an empty type or an empty name. Otherwise it returns whatever
     * Resources.getIdentifier finds in the context's own package, which is also 0 when nothing
     * matches. Callers can't tell a missing resource from a missing Context.
     */
    public static final int getId(final String name, final String defType, final Context context) {
        if (context == null) {
            return 0;
        }
        if (TextUtils.isEmpty(defType)) {
            return 0;
        }
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * A null argument is ignored, so a Context stored earlier is kept.
     */
    public static void init(final Context context) {
        if (context != null) {
            RR.mContext = context;
        }
    }
}
