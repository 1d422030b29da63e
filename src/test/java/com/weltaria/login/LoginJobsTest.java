/*
 * Robolectric tests that drive the login jobs through AppHarness by name: request a verification
 * code, log in by phone, log out, and ask for the account deletion status. SignInService's
 * singleton is read to learn the code it sent and how many login requests it got, so each check
 * compares against what the service recorded. Every test starts its own harness, and each login
 * uses the code that an earlier getVerifyCode call made SignInService record.
 */
package com.weltaria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.app.aihuihua.AppHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import signin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String PHONE = "13800000000";

    /**
     * Builds the argument map for loginByPhone, with keys phoneNumber and verifyCode; an empty
     * phone or code is put in as given.
     */
    private static Map<String, Object> login(String phone, String code) {
        Map<String, Object> args = new HashMap<>();
        args.put("phoneNumber", phone);
        args.put("verifyCode", code);
        return args;
    }

    @Test
    public void getVerifyCodeHasACodeSent() {
        AppHarness h = AppHarness.start();
        assertEquals(true, h.call("getVerifyCode", Collections.singletonMap("phoneNumber", PHONE)));
        assertNotNull(SignInService.getInstance().sentCode(PHONE));
    }

    @Test
    public void loginByPhoneLogsInOnlyWithTheSentCode() throws Exception {
        AppHarness h = AppHarness.start();
        h.call("getVerifyCode", Collections.singletonMap("phoneNumber", PHONE));
        String code = SignInService.getInstance().sentCode(PHONE);

        // A wrong code (the sent code with "0" appended, so it is one character longer and can
        // never match) still answers true, but leaves no user info and no login state.
        assertEquals(true, h.call("loginByPhone", login(PHONE, code + "0")));
        assertNull(h.call("getUserInfo"));
        assertEquals(false, h.call("getLoginState"));

        // Snapshot of SignInService's login request count: the two calls below, one with an empty
        // phone and one with an empty code, must answer false without adding a request.
        int asked = SignInService.getInstance().loginRequests();
        assertEquals(false, h.call("loginByPhone", login("", code)));
        assertEquals(false, h.call("loginByPhone", login(PHONE, "")));
        assertEquals(asked, SignInService.getInstance().loginRequests());

        // The right code logs in through send; afterwards getUserInfo gives a JSON string whose
        // phoneNumber is this phone, and the login state is true.
        h.send("loginByPhone", login(PHONE, code));
        assertEquals(PHONE, new JSONObject((String) h.call("getUserInfo")).getString("phoneNumber"));
        assertEquals(true, h.call("getLoginState"));
    }

    @Test
    public void logoutEndsTheLogin() {
        AppHarness h = AppHarness.start();
        h.call("getVerifyCode", Collections.singletonMap("phoneNumber", PHONE));
        h.send("loginByPhone", login(PHONE, SignInService.getInstance().sentCode(PHONE)));
        assertEquals(true, h.call("getLoginState"));
        // logout answers true, and afterwards both the user info and the login state are cleared.
        assertEquals(true, h.call("logout"));
        assertNull(h.call("getUserInfo"));
        assertEquals(false, h.call("getLoginState"));
    }

    @Test
    public void deleteAccountStatusAnswersWithOrWithoutAStatus() {
        AppHarness h = AppHarness.start();
        // deleteAccountStatus answers true both with a status argument and with no arguments at
        // all.
        assertEquals(true, h.call("deleteAccountStatus", Collections.singletonMap("status", 1)));
        assertEquals(true, h.call("deleteAccountStatus"));
    }
}
