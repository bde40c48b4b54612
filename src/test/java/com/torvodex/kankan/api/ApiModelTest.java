/*
 * Calls the password login endpoint twice through ApiModel, blocking on each Observable, and
 * checks how a success and a refusal map onto ResultResponse fields and the User bean.
 */
package com.torvodex.kankan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvodex.kankan.model.User;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ApiModel through the real RetrofitWrapper against the backend stand-in: the query parameters reach
 * it and its answer maps onto ResultResponse and the data bean.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiModelTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the whole class, before any test.
        Backend.start();
    }

    @Test
    public void passwordLoginMapsTheUserAndRefusesAWrongPassword() {
        // blockingFirst waits on the test thread for the first emission, so no scheduler has to be
        // driven.
        ResultResponse<User> ok = ApiModel.getInstance().getPwdLoginInfo("13900000001", "kk123456").blockingFirst();
        assertEquals(100, ok.code.intValue());
        assertEquals("20001", ok.data.getAccountId());
        assertEquals("MALE", ok.data.getSex());
        assertTrue(ok.data.isFinished());
        assertEquals("false", ok.data.getCheckClubMember());
        assertFalse(ok.data.getSessionId().isEmpty());

        ResultResponse<User> refused = ApiModel.getInstance().getPwdLoginInfo("13900000001", "wrong").blockingFirst();
        // A wrong password comes back as a normal response with code 102, a message and null data,
        // not as an error.
        assertEquals(102, refused.code.intValue());
        assertFalse(refused.msg.isEmpty());
        assertNull(refused.data);
    }
}
