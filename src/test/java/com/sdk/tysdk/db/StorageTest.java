/*
 * Drives the saved-login DAO on the Robolectric application. It checks saving, replacing a name
 * saved again, newest-first order, lookup by name and deleting.
 */
package com.sdk.tysdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.tysdk.db.impl.UserLoginInfodao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedLoginsKeepOneRowPerNameNewestFirstAndDelete() {
        UserLoginInfodao dao = UserLoginInfodao.getInstance(ctx);
        // A new database has no rows, so both reads give null rather than an empty result.
        assertNull(dao.getUserInfoLast());
        assertNull(dao.getUserLoginInfo());             // empty: callers fall back to the file

        // The stored name must come back with its quote unchanged, as the asserts below read it.
        dao.saveUserLoginInfo("o'neil", "p1");          // a quote goes in as a parameter
        dao.saveUserLoginInfo("bob", "p2");
        dao.saveUserLoginInfo("o'neil", "p3");          // saved again: replaced and newest
        // Three saves of two names leave two rows, the re-saved name first with its latest
        // password.
        List<UserInfo> all = dao.getUserLoginInfo();
        assertEquals(2, all.size());
        assertEquals("o'neil", all.get(0).username);
        assertEquals("p3", dao.getUserInfoLast().password);
        assertTrue(dao.findUserLoginInfoByName("bob"));

        dao.deleteUserLoginByName("o'neil");
        assertFalse(dao.findUserLoginInfoByName("o'neil"));
        // Deleting the newest name leaves bob as the last saved login.
        assertEquals("bob", dao.getUserInfoLast().username);
    }
}
