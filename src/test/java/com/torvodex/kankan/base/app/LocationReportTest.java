package com.torvodex.kankan.base.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.support.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * When the app starts with a stored session, the location fix is reported to the backend,
 * which then knows where the user is (the home deck needs it).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {

    @Test
    public void startWithSessionReportsLocation() throws Exception {
        Backend.start();
        String mobile = "13700000301";
        Backend.loginBySms(mobile);
        assertEquals(111, (int) ApiModel.getInstance().getRecommendHomeInfo(new HashMap<>()).blockingFirst().code);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RuntimeEnvironment.getApplication().onCreate();

        Backend.idleUntil(() -> ApiModel.getInstance().getRecommendHomeInfo(new HashMap<>()).blockingFirst().code == 100);
    }
}
