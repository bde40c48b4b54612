/*
 * Checks the place picker under Robolectric from the caller's side to the result it returns. A
 * blank host activity calls LocationActivity.start, and the test builds the picker from the
 * recorded start-for-result intent. It then polls through Backend until the list adapter holds
 * more than eight places. The device position comes from two system properties read through
 * DevicePosition, and location permissions are granted on the application before the picker
 * starts.
 */
package com.torvodex.kankan.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torvodex.kankan.R;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.dynamic.adapter.AreaListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The place picker as a post opens it (LocationActivity.start, result 109): nearby places from the geocoder and the
 * backend's /position/search, the current place checked, a tapped place handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    @After
    public void clearPosition() {
        // System properties outlive a test in the same JVM, so both coordinates are removed after
        // each test or a later test would inherit this fixed position.
        System.clearProperty(DevicePosition.PROP_LAT);
        System.clearProperty(DevicePosition.PROP_LNG);
    }

    @Test
    public void picksNearbyPlace() throws Exception {
        // The preferences are wiped before the picker exists, so no saved session or place from an
        // earlier test reaches it.
        Backend.start();
        Backend.clearPrefs();
        // Harbin: far from every city the location stand-ins know, so no place is named after one
        System.setProperty(DevicePosition.PROP_LAT, "45.80");
        System.setProperty(DevicePosition.PROP_LNG, "126.53");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        PoiInfo current = new PoiInfo();
        current.setName("文化广场");
        // Robolectric records the start-for-result call instead of running it, so the test reads
        // the request code and builds the picker itself from that intent.
        LocationActivity.start(post, current, false);
        ShadowActivity.IntentForResult request = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(LocationActivity.REQUEST_CODE, request.requestCode);

        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rlv_act_location_list);
        AreaListAdapter adapter = (AreaListAdapter) list.getAdapter();
        // The poll waits for at least nine rows. The loop keeps the last row named like the
        // current place, and that index must be 8 or more, so it comes after the first eight rows.
        Backend.idleUntil(() -> adapter.getData().size() > 8);
        int backendPlace = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("文化广场".equals(adapter.getData().get(i).getName())) {
                backendPlace = i;
            }
        }
        assertTrue(backendPlace >= 8);

        // Tapping the first row must finish the picker with RESULT_OK and that row's PoiInfo,
        // coordinates included, under LocationActivity.TAG.
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PoiInfo picked = shadowOf(picker).getResultIntent().getParcelableExtra(LocationActivity.TAG);
        assertEquals(adapter.getData().get(0).getName(), picked.getName());
        assertNotNull(picked.getLocation());
    }
}
