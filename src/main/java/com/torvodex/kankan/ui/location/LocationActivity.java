/*
 * Lets the user pick a place and hands it back to the caller as a PoiInfo result. initData starts
 * one Baidu location fix. Its coordinates go to a reverse geocode, whose nearby POIs fill the
 * list. The geocoded point then queries the server for its own places, which are appended after
 * the POIs. After each fill, the row whose name equals the place passed to start is marked, and
 * tapping any row returns that row with RESULT_OK and closes the page.
 */
package com.torvodex.kankan.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.model.AreaBean;
import com.torvodex.kankan.ui.dynamic.adapter.AreaListAdapter;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 选择所在位置：定位后列出附近地点（百度逆地理编码）和服务端的地点（/position/search），
 * 选中的 PoiInfo 以 {@link #TAG} 带回（请求码 109）。
 */
public class LocationActivity extends BaseCustomActivity implements OnGetGeoCoderResultListener {

    /**
     * Extra key used both for the place passed in by start and for the place returned in the
     * result intent.
     */
    public static final String TAG = "LocationActivity.TAG.Poi";
    public static final int REQUEST_CODE = 109;

    private RecyclerView rlvArea;
    private AreaListAdapter areaListAdapter;
    private LocationClient mLocClient;
    private GeoCoder mGeoCoder;
    /**
     * Place the caller had chosen, read from the intent in initView; when it is null, no row is
     * ever preselected.
     */
    private PoiInfo currentPoi;

    /**
     * @param currentPoi 当前已选的地点，列表中选中它；没有时为 null
     * @param isSearch   调用方保留的参数，此页面不区分
     */
    public static void start(Activity activity, PoiInfo currentPoi, boolean isSearch) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra(TAG, currentPoi);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        currentPoi = getIntent().getParcelableExtra(TAG);
        setHeaderTitle(R.string.location_title);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, v -> finish());
        rlvArea = findViewById(R.id.rlv_act_location_list);
        rlvArea.setLayoutManager(new LinearLayoutManager(this));
        areaListAdapter = new AreaListAdapter(new ArrayList<>());
        rlvArea.setAdapter(areaListAdapter);
    }

    @Override
    public void initListener() {
        areaListAdapter.setOnItemClickListener((adapter, view, position) -> {
            areaListAdapter.selectPos(position);
            Intent data = new Intent();
            // The result holds the tapped PoiInfo itself, whether it came from the geocoder or was
            // built from a server AreaBean.
            data.putExtra(TAG, areaListAdapter.getItem(position));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    public void initData() {
        // The geocoder and its listener are set up before the location client starts, so a fix
        // that arrives early can already be reverse geocoded.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Only a null fix or a server-error type counts as failure; any other fix type
                // goes on to the reverse geocode.
                if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                    ToastUtils.showShort("定位失败");
                    return;
                }
                LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for coordinates in Baidu's BD09ll latitude/longitude system, which are then passed
        // on unchanged.
        option.setCoorType("BD09ll");
        // A single fix is requested, so the list is filled once each time the page opens.
        option.isOnceLocation = true;
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("定位失败");
            return;
        }
        // A null POI list becomes an empty one, so setNewData still clears the adapter before
        // server places are added.
        List<PoiInfo> poiList = result.getPoiList() == null ? new ArrayList<>() : result.getPoiList();
        areaListAdapter.setNewData(poiList);
        selectCurrentPoi();
        LatLng point = result.getLocation();
        // The server query uses the geocoded point, passes longitude before latitude as strings,
        // runs on an IO thread and delivers on the main thread.
        ApiModel.getInstance().getLocationData(String.valueOf(point.longitude), String.valueOf(point.latitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<List<AreaBean>>>() {
                    @Override
                    public void onNext(ResultResponse<List<AreaBean>> response) {
                        // Code 100 is the only success; the finishing check keeps a late response
                        // from filling the list of a page that is closing.
                        if (response.code != 100 || response.data == null || isFinishing()) {
                            return;
                        }
                        List<PoiInfo> places = new ArrayList<>();
                        for (AreaBean area : response.data) {
                            PoiInfo poi = new PoiInfo();
                            poi.setName(area.getName());
                            poi.setAddress(area.getAddress());
                            // AreaBean coordinates become a LatLng in latitude, longitude order,
                            // unlike the query arguments above.
                            poi.setLocation(new LatLng(area.getLatitude(), area.getLongitude()));
                            places.add(poi);
                        }
                        // Server places go after the geocoder POIs; for example, 10 POIs plus 3
                        // places give rows 0 to 12, with the server places at rows 10 to 12.
                        areaListAdapter.addData(places);
                        // Selection is redone because the matching name may be among the newly
                        // appended rows.
                        selectCurrentPoi();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 列表中选中同名的当前地点，没有时不选中任何一行
     */
    private void selectCurrentPoi() {
        List<PoiInfo> data = areaListAdapter.getData();
        // Stays -1 when currentPoi is null, the list is empty or no name matches.
        int position = -1;
        for (int i = 0; currentPoi != null && i < data.size(); i++) {
            // Matching is by name only and the first match wins; if rows 2 and 11 both carry
            // currentPoi's name, row 2 is selected. TextUtils.equals is null-safe, so two null
            // names also match.
            if (TextUtils.equals(currentPoi.getName(), data.get(i).getName())) {
                position = i;
                break;
            }
        }
        areaListAdapter.selectPos(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }
}
