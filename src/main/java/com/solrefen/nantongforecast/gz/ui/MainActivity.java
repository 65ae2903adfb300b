/*
 * Main map screen: it fetches forecast points and forecasts, joins them and draws city markers,
 * and on other tabs shows typhoon tracks, typhoon warnings and an options panel. Loading is a
 * chain of handler messages. A location fix starts the point download, the parsed points start the
 * forecast download, the forecasts start combineData, and its completion draws the cities. Worker
 * threads only download and parse; every view and map change happens in handleMessage on the
 * thread that created the activity. Markers are kept in makerMap by category. Tab clicks are
 * ignored until drawCitys has set isInitComplete.
 */
package com.solrefen.nantongforecast.gz.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrefen.nantongforecast.gz.MyApplication;
import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.network.DataDownLoador;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.object.ForecastDayItem;
import com.solrefen.nantongforecast.gz.object.ForecastPoint;
import com.solrefen.nantongforecast.gz.object.TyphoonPointInfo;
import com.solrefen.nantongforecast.gz.object.WebForecastPoint;
import com.solrefen.nantongforecast.gz.object.WebTyphoon;
import com.solrefen.nantongforecast.gz.object.WebTyphoonPoint;
import com.solrefen.nantongforecast.gz.object.WebTyphoonTrack;
import com.solrefen.nantongforecast.gz.ui.view.TyphoonDrawer;
import com.solrefen.nantongforecast.gz.ui.view.utils.CityListMannager;
import com.solrefen.nantongforecast.gz.ui.view.utils.OptionListener;
import com.solrefen.nantongforecast.gz.ui.view.utils.TargetMannager;
import com.solrefen.nantongforecast.gz.ui.view.utils.WarningViewMannager;
import com.solrefen.nantongforecast.gz.utils.AppUtil;
import com.solrefen.nantongforecast.gz.utils.BMapUtil;
import com.solrefen.nantongforecast.gz.utils.BoundsBuilder;
import com.solrefen.nantongforecast.gz.utils.LocationMannager;
import com.solrefen.nantongforecast.gz.utils.UrlFartory;
import com.solrefen.nantongforecast.gz.utils.VersionMannager;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements Constants for INTENT_EXTRA_CITYS and the TAB_LIGHT_IMG_ID and TAB_DARK_IMG_ID arrays
 * used by selectTab and initTabs.
 */
public class MainActivity extends Activity implements Constants {

    private MapView mapView;
    private LinearLayout mProgress, mOptions;
    private AMap aMap;
    private List<ForecastPoint> allpoint;
    private List<ForecastAllDay> allForecast;
    private List<ForecastPoint> citypoints;

    /**
     * Target of the first camera move at zoom 9. It is also added to every typhoon camera bounds,
     * so typhoon views always include this point.
     */
    final LatLng centerPoint = new LatLng(32.137752, 121.469755);
    /**
     * The following values are message codes that handleMessage dispatches on; 4444 is used inline
     * for the no-data toast.
     */
    final int REQUEST_ALL_POINT_OK = 103;
    final int COMBINE_DATA_COMPLETE = 666;
    final String KEY_MAKER_CITY = "city";
    final String KEY_MAKER_TYPHOON = "typhoon";
    private final int REQUEST_FORECAST_SUCCESS = 555;
    private final int REQUEST_TYPHOONLIST_SUCCESS = 777;
    private final int REQUEST_TYPHOON_TRACK_SUCCESS = 788;
    private final int REQUEST_WARNNG_SUCCESS = 966;
    private final int REQUEST_LOCATION_SUCCESS = 345;
    private List<WebTyphoon> mTyphoon;
    private List<WebTyphoonTrack> mTracks;

    TyphoonDrawer mDrawer;
    GroundOverlay mGroundOverlay;
    /**
     * Outer key is KEY_MAKER_CITY or KEY_MAKER_TYPHOON, inner key is the marker position. Markers
     * sharing a LatLng keep only the last one in the inner map.
     */
    Map<String, Map<LatLng, Marker>> makerMap = new HashMap<String, Map<LatLng, Marker>>();
    /**
     * Filled by combineData: each point with a forecast whose id matches its zone id, across all
     * points (allDatamap) or city points only (cityDatamap).
     */
    private Map<ForecastPoint, ForecastAllDay> allDatamap;
    private Map<ForecastPoint, ForecastAllDay> cityDatamap;
    Marker mTyphoonPopup;
    /**
     * Set by drawCitys once the points have loaded; until then onTabCliked does nothing.
     */
    boolean isInitComplete = false;
    /**
     * Written by the location callback and read when building the forecast URL and in getAllPoint.
     */
    LatLng mCurrentLoc = null;
    /**
     * The no-argument Handler binds to the Looper of the thread running the field initializer, the
     * activity's main thread, so worker threads post their results here for UI work.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getAllPoint(null) only starts the download; its null return is ignored, and the
            // parsed list arrives later as REQUEST_ALL_POINT_OK.
            if(msg.what == REQUEST_LOCATION_SUCCESS){
                getAllPoint(null);
            } else if (msg.what == REQUEST_ALL_POINT_OK) {
                // allpoint is replaced by the parsed list here. If the JSON could not be parsed it
                // is null: citypoints stays null, so a map click loads the points again.
                allpoint = getAllPoint(msg.getData().getByteArray("data"));
                if (allpoint == null) return;
                List<ForecastPoint> cityPoints = new ArrayList<ForecastPoint>();
                for (ForecastPoint city : allpoint) {
                    // A point counts as a city only when is_city is exactly "1"; the click handler
                    // treats "0" as a sub-point of a city.
                    if (city.getIs_city().equals("1")) {
                        cityPoints.add(city);
                    }
                }
                citypoints = cityPoints;
                // getAllForecast reads citypoints on its worker thread, so citypoints must be
                // assigned before this call.
                getAllForecast();
            } else if (REQUEST_FORECAST_SUCCESS == msg.what) {
                combineData();
            } else if (COMBINE_DATA_COMPLETE == msg.what) {
                cityMannager.showCityList();
                drawCitys(cityDatamap);
                // A new TargetMannager is built on every combine and gets the full
                // point-to-forecast map, not only the cities.
                targetMannager = new TargetMannager(MainActivity.this, (Spinner) findViewById(R.id.spinner_target), allDatamap, aMap);
            } else if (REQUEST_TYPHOONLIST_SUCCESS == msg.what) {
                String typhoonList = msg.getData().getString(DataDownLoador.KEY_TYPHOONLIST);
                // The anonymous TypeToken subclass keeps the List<WebTyphoon> generic type, which
                // Gson needs to build typed elements.
                Type type = new TypeToken<List<WebTyphoon>>(){}.getType();
                Gson gson = new Gson();
                mTyphoon = gson.fromJson(typhoonList, type);
                String[] ids = DataDownLoador.getTyphoonIds(mTyphoon);
                // With no typhoon ids there is nothing to track, so the shared 4444 toast is
                // shown. Otherwise the tracks download and come back as
                // REQUEST_TYPHOON_TRACK_SUCCESS.
                if (ids.length == 0) handler.sendEmptyMessage(4444);
                else DataDownLoador.downTyphoonTrace(ids, handler, REQUEST_TYPHOON_TRACK_SUCCESS);
            } else if (REQUEST_TYPHOON_TRACK_SUCCESS == msg.what) {
                String trackJson = msg.getData().getString(DataDownLoador.KEY_TYPHOON_TRACK);
                Type type = new TypeToken<List<WebTyphoonTrack>>(){}.getType();
                Gson gson = new Gson();
                mTracks = gson.fromJson(trackJson, type);
                // The progress bar goes away before drawing; drawAlertView also runs when mTracks
                // parsed to null, so the drawer still gets created.
                mProgress.setVisibility(View.GONE);
                drawAlertView();
            } else if (REQUEST_WARNNG_SUCCESS == msg.what) {
                String warn = msg.getData().getString(DataDownLoador.KEY_WARN);
                // A null warning payload reuses the 4444 path, and warningViewMannager stays null,
                // so the next right-radio selection downloads again.
                if (warn == null) {
                    handler.sendEmptyMessage(4444);
                } else {
                    // The manager is created once and afterwards only gets the new warning text
                    // before it redraws into rela_no_data.
                    if (warningViewMannager == null) {
                        warningViewMannager = new WarningViewMannager(MainActivity.this, warn);
                    } else {
                        warningViewMannager.setWarnObject(warn);
                    }
                    warningViewMannager.drawView((RelativeLayout) findViewById(R.id.rela_no_data));
                    mProgress.setVisibility(View.GONE);
                }
            } else if (msg.what == 4444) {
                // Shared outcome for no typhoon ids and no warning text; the progress bar becomes
                // INVISIBLE and keeps its layout space.
                Toast.makeText(MainActivity.this, "当前无台风预警", Toast.LENGTH_LONG).show();
                mProgress.setVisibility(View.INVISIBLE);
            }
        }

    };
    static Toast mToast;
    private TargetMannager targetMannager;
    private WarningViewMannager warningViewMannager;
    CityListMannager cityMannager;
    TextView tab1, tab2, tab3;

    /**
     * Shows the progress bar, with a long press as a manual way to hide it, then starts location.
     * Each location callback stores the fix and posts REQUEST_LOCATION_SUCCESS, so every fix
     * starts a new point download.
     */
    private void initLocation() {
        mProgress = (LinearLayout) findViewById(R.id.progress_main);
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mProgress.setVisibility(View.INVISIBLE);
                return false;
            }
        });
        LocationMannager locmannager = new LocationMannager(getApplicationContext());
        locmannager.startLoction(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                mCurrentLoc = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                handler.sendEmptyMessage(REQUEST_LOCATION_SUCCESS);
            }
        }, this);
    }

    /**
     * 获取所有的预报点
     */
    private List<ForecastPoint> getAllPoint(byte[] data) {
        if(mCurrentLoc != null){
            try{
                // The location is stored on the application instance only once a fix exists; any
                // exception there is logged and loading goes on.
                MyApplication.getInstance().latLng = mCurrentLoc;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        List<ForecastPoint> result = null;
        if (data == null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // When the request returns null no message is sent and the chain stops.
                    // citypoints then stays null, and the map click handler retries.
                    byte[] returnByte = AppUtil.postViaHttpConnection(null, UrlFartory.getAllPointUrl());
                    if (returnByte != null) {
                        Message msg = new Message();
                        msg.what = REQUEST_ALL_POINT_OK;
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("data", returnByte);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }.start();
        } else {
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android.
            String dataStr = new String(data);
            Gson gson = new Gson();
            Type type = new TypeToken<List<ForecastPoint>>() {
            }.getType();
            try {
                // A parse failure is caught and logged, so callers must handle a null result, as
                // handleMessage does.
                result = gson.fromJson(dataStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取所有预报
     */
    private void getAllForecast() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String[] ids = new String[citypoints.size()];
                for (int i = 0; i < citypoints.size(); i++) {
                    ids[i] = citypoints.get(i).getZone_id();
                }
                String url = UrlFartory.getForecastUrl(null, mCurrentLoc);
                byte[] bytedata = AppUtil.postViaHttpConnection(null, url);
                if (bytedata != null) {
                    String strdata = new String(bytedata);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ForecastAllDay>>() {
                    }.getType();
                    allForecast = gson.fromJson(strdata, type);
                    handler.sendEmptyMessage(REQUEST_FORECAST_SUCCESS);
                }
            }
        }.start();
    }

    /**
     * Joins points to forecasts by comparing zone id with forecast id in nested loops. For
     * example, 10 cities and 40 forecasts take 400 comparisons. A point with no matching forecast
     * gets no entry and so no marker. If several forecasts share an id, the last one in
     * allForecast wins. The city-list manager receives the city points first, then the city map,
     * then all points, and only then is completion posted.
     */
    private void combineData() {
        cityDatamap = new HashMap<ForecastPoint, ForecastAllDay>();
        allDatamap = new HashMap<ForecastPoint, ForecastAllDay>();
        cityMannager.setCityPoints(citypoints);
        for (ForecastPoint point : citypoints) {
            for (ForecastAllDay day : allForecast) {
                if (point.getZone_id().equals(day.getForecast_id())) {
                    cityDatamap.put(point, day);
                }
            }
        }
        cityMannager.setCityDatamap(cityDatamap);
        for (ForecastPoint point : allpoint) {
            for (ForecastAllDay day : allForecast) {
                if (point.getZone_id().equals(day.getForecast_id())) {
                    allDatamap.put(point, day);
                }
            }
        }
        cityMannager.setAllpoints(allpoint);
        handler.sendEmptyMessage(COMBINE_DATA_COMPLETE);
    }

    /**
     * 绘出城市点
     */
    private void drawCitys(Map<ForecastPoint, ForecastAllDay> cityDatamap) {
        try {
            //清除所有点
            hideAllPoint();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Set<Map.Entry<ForecastPoint, ForecastAllDay>> set = cityDatamap.entrySet();
        //预报地图集合
        if (makerMap.get(KEY_MAKER_CITY) == null) {
            Map<LatLng, Marker> cityMakers = new HashMap<LatLng, Marker>();
            makerMap.put(KEY_MAKER_CITY, cityMakers);
        }
        BoundsBuilder builder = new BoundsBuilder();
        for (Iterator<Map.Entry<ForecastPoint, ForecastAllDay>> iter = set.iterator(); iter.hasNext(); ) {
            Map.Entry<ForecastPoint, ForecastAllDay> entry = iter.next();
            ForecastPoint city = entry.getKey();
            ForecastAllDay allDay = entry.getValue();
            ForecastDayItem item = allDay.getForecast_days().get(allDay.getForecast_days().size() - 1);
            LayoutInflater inflater = getLayoutInflater();
            // The vertical anchor 0.9 places the point near the bottom of the label image on the
            // city coordinate.
            float anchor = 0.9f;
            LinearLayout v = (LinearLayout) inflater.inflate(R.layout.view_pop_target, null);
            TextView name = (TextView) v.findViewById(R.id.txt_pop_target);
            name.setText(city.getZone_name());
            // The inflated label is drawn into a bitmap because the marker icon is built from a
            // bitmap, not a view.
            Bitmap viewbmap = BMapUtil.getBitmapFromView(v);
            LatLng latLng = new LatLng(city.getLat(), city.getLon());
            builder.addPoint(latLng);
            MarkerOptions options = new MarkerOptions();
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(viewbmap);
            options.icon(bitmap).setInfoWindowOffset(0, 0).position(latLng).anchor(0.5f, anchor).visible(true);
            Marker marker = aMap.addMarker(options);
            // Attaching the ForecastPoint is how hideAllPoint recognizes city markers to remove,
            // and how the click handler opens CityActivity.
            marker.setObject(city);
            builder.addPoint(latLng);
            makerMap.get(KEY_MAKER_CITY).put(latLng, marker);
        }
        // A long press on the map shows the pressed latitude and longitude in a toast.
        aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                Toast.makeText(MainActivity.this, latLng.latitude + "," + latLng.longitude, Toast.LENGTH_LONG).show();
            }
        });
        // The camera uses the fixed cityBounds rectangle, not the bounds collected in the loop.
        centerCityMap();
        if(allpoint != null){
            isInitComplete = true;
        }
        mProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * 绘制台风警报视图
     */
    private void displayAlertView() {
        if (makerMap.get(KEY_MAKER_TYPHOON) == null) {
            mProgress.setVisibility(View.VISIBLE);
            hideAllPoint();
            DataDownLoador.downTyphoonList(handler, REQUEST_TYPHOONLIST_SUCCESS);
        } else {
            hideAllPoint();
            Map<LatLng, Marker> tymap = makerMap.get(KEY_MAKER_TYPHOON);
            BoundsBuilder builder = new BoundsBuilder();
            mDrawer.setPolyLinesVisibale(true);
            for (LatLng latLng : tymap.keySet()) {
                Marker marker = tymap.get(latLng);
                // Each cached marker is put back at the position it was stored under before it is
                // made visible.
                marker.setPosition(latLng);
                marker.setVisible(true);
                builder.addPoint(latLng);
            }
            builder.addPoint(centerPoint);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.getBounds(), 10));
        }
    }

    /**
     * Fills the distance list when tracks exist, for example a track named X at 350 reads "X:
     * 350km". It then draws track points and lines through a TyphoonDrawer created once and
     * reused. The resulting markers are recorded by position under KEY_MAKER_TYPHOON, which
     * switches displayAlertView to its cached path from then on.
     */
    private void drawAlertView() {
        if (mTracks != null) {
            List<String> strs = new ArrayList<String>();
            for (WebTyphoonTrack track : mTracks) {
                strs.add(track.getName() + ": " + track.getDistance() + "km");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_base, R.id.txt_item_base, strs);
            final ListView listView = (ListView) findViewById(R.id.list_distace);
            findViewById(R.id.line_distace).setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
        }
        if (mDrawer == null) {
            mDrawer = new TyphoonDrawer(this, aMap);
        }
        // Clears city markers before the track is drawn, so only typhoon content is visible.
        hideAllPoint();
        mDrawer.setmTyphoonTracks(mTracks);
        List<Marker> markers = mDrawer.drawTrackPoint(null);
        mDrawer.drawTrackLine();
        BoundsBuilder builder = new BoundsBuilder();

        Map<LatLng, Marker> map = new HashMap<LatLng, Marker>();
        mDrawer.setPolyLinesVisibale(true);
        for (Marker marker : markers) {
            map.put(marker.getPosition(), marker);
            builder.addPoint(marker.getPosition());
        }
        builder.addPoint(centerPoint);
        makerMap.put(KEY_MAKER_TYPHOON, map);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.getBounds(), 10));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initView();
        initTabs();
        selectTab((TextView) findViewById(R.id.tab_1));
        VersionMannager vm = new VersionMannager(this, null);
        vm.getNewVersion();
        cityMannager = new CityListMannager(this);
        initMap(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 隐藏所有marker
     */
    private void hideAllPoint() {
        List<Marker> markers = aMap.getMapScreenMarkers();
        if (mDrawer != null) {
            mDrawer.setPolyLinesVisibale(false);
        }
        for (Marker marker : markers) {
            if (marker.getObject() instanceof ForecastPoint) {
                marker.remove();
                continue;
            }
            marker.setVisible(false);
        }
        for (Map<LatLng, Marker> pointMarkers : makerMap.values()) {
            for (Marker marker : pointMarkers.values()) {
                if (marker.getObject() instanceof ForecastPoint) {
                    marker.remove();
                    continue;
                }
                marker.setVisible(false);
            }
        }
    }


    /**
     * Fixed view for the city tab, with its south-west corner at (31.51, 120.4) and its north-east
     * corner at (35.5, 123.2).
     */
    LatLngBounds cityBounds = new LatLngBounds(new LatLng(31.51, 120.4), new LatLng(35.5, 123.2));

    private void centerCityMap() {
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(cityBounds, 0);
        // A 1 ms animation makes the move effectively immediate; padding 0 fits the bounds to the
        // view edge.
        aMap.animateCamera(update, 1, null);
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(centerPoint, 9);
        aMap.moveCamera(update);
        RadioGroup group = (RadioGroup) findViewById(R.id.group_typhoon);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The left radio shows tracks and restores the distance list if tracks exist. The
                // right radio shows warnings and downloads them only while no WarningViewMannager
                // exists.
                if (checkedId == R.id.radio_typhoon_l) {
                    findViewById(R.id.rela_no_data).setVisibility(View.GONE);
                    if (mTracks != null) {
                        findViewById(R.id.line_distace).setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.radio_typhoon_r) {
                    findViewById(R.id.line_distace).setVisibility(View.INVISIBLE);
                    if (warningViewMannager == null) {
                        findViewById(R.id.progress_main).setVisibility(View.VISIBLE);
                        DataDownLoador.downWarnMessage(handler, REQUEST_WARNNG_SUCCESS);
                        findViewById(R.id.rela_no_data).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.rela_no_data).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.i("mytag", "点击marker");
                // The action depends on the object attached to the marker: city point, typhoon
                // track point or station forecast. Other markers only log.
                if (marker.getObject() instanceof ForecastPoint) {
                    Log.i("mytag", "点击了城市点");
                    Intent intent = new Intent(MainActivity.this, CityActivity.class);
                    ForecastPoint cityPoint = (ForecastPoint)marker.getObject();
                    Log.i("mytag", "点击marker的city: "+cityPoint.getArea()+"_"+cityPoint.getZone_name());
                    List<ForecastPoint> points = new ArrayList<ForecastPoint>();
                    points.add(cityPoint);
                    // Collects the clicked city first, then every non-city point whose area equals
                    // the city's zone name. For example, city "A" is followed by each point with
                    // area "A" and is_city "0".
                    for(ForecastPoint city: allpoint){
                        if(city.getArea().equals(cityPoint.getZone_name())&&city.getIs_city().equals("0"))
                            points.add(city);
                    }
                    intent.putParcelableArrayListExtra(INTENT_EXTRA_CITYS, (ArrayList) points);
                    startActivity(intent);
                } else if (marker.getObject() instanceof TyphoonPointInfo) {
                    Log.i("mytag", "点击了台风点");
                    // Only one typhoon popup exists at a time; the previous one is removed before
                    // a new one is built.
                    if (mTyphoonPopup != null) {
                        mTyphoonPopup.remove();
                        mTyphoonPopup = null;
                    }
                    Log.i("mytag", "点击台风路径点");
                    TyphoonPointInfo info = (TyphoonPointInfo) marker.getObject();
                    LayoutInflater inflater = getLayoutInflater();
                    LinearLayout v = (LinearLayout) inflater.inflate(R.layout.view_typhoon_popup, null);
                    String time, center, power, pascal;
                    time = center = power = pascal = null;
                    LatLng loc = null;
                    // Exactly one of the observed point and the forecast point must be set. The
                    // two branches read the same fields from the two types.
                    if (info.getPoint() != null && info.getFpoint() == null) {
                        WebTyphoonPoint point = info.getPoint();
                        // Longitude is printed before latitude, each rounded to one decimal by
                        // doubleDegree.
                        center = "中心位置：" + doubleDegree(point.getLongitude()) + "," + doubleDegree(point.getLatitude());
                        power = "最大风力：" + point.getPower();
                        pascal = "中心气压：" + point.getPressure();
                        // Removing "T" turns "yyyy-MM-ddTHH:mm:ss" into the "yyyy-MM-ddHH:mm:ss"
                        // layout that format_1 parses. If parsing fails, the raw text without the
                        // T is shown.
                        time = point.getTime().replace("T", "");
                        loc = new LatLng(point.getLatitude(), point.getLongitude());
                    } else if (info.getPoint() == null && info.getFpoint() != null) {
                        WebForecastPoint point = info.getFpoint();
                        center = "中心位置：" + doubleDegree(point.getLongitude()) + "," + doubleDegree(point.getLatitude());
                        power = "最大风力：" + point.getPower();
                        pascal = "中心气压：" + point.getPressure();
                        time = point.getTime().replace("T", "");
                        loc = new LatLng(point.getLatitude(), point.getLongitude());
                    }
                    try {
                        // Parsing and formatting both use the default time zone, so the hour is
                        // unchanged; only the seconds are dropped and a space goes between date
                        // and time.
                        SimpleDateFormat format_1 = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                        Date date = format_1.parse(time);
                        SimpleDateFormat format_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        time = format_2.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    TextView name = (TextView) v.findViewById(R.id.pop_name);
                    name.setText(info.getName() + ": " + time);
                    TextView center_t = (TextView) v.findViewById(R.id.pop_center);
                    center_t.setText(center);
                    TextView power_t = (TextView) v.findViewById(R.id.pop_max_power);
                    power_t.setText(power);
                    TextView pascal_t = (TextView) v.findViewById(R.id.pop_pascal);
                    pascal_t.setText(pascal);
                    Bitmap bm = BMapUtil.getBitmapFromView(v);
                    MarkerOptions options = new MarkerOptions();
                    // The popup is itself a marker built from the rendered view, placed at the
                    // track point; zIndex 6 raises it above markers with a lower z-index.
                    options.icon(BitmapDescriptorFactory.fromBitmap(bm)).position(loc).zIndex(6);
                    mTyphoonPopup = aMap.addMarker(options);
                } else if (marker.getObject() instanceof ForecastAllDay) {
                    ForecastAllDay forecast = (ForecastAllDay) marker.getObject();
                    Intent intent = new Intent(MainActivity.this, StationActivity.class);
                    intent.putExtra("station", forecast);
                    startActivity(intent);
                }
                // Returning false leaves the map's default marker-click handling in place after
                // this custom handling.
                return false;
            }
        });
        // Any map tap closes the typhoon popup. If the point list never arrived, it also starts
        // the point download again.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.i("mytag", "点击map");
                if(mTyphoonPopup != null){
                    mTyphoonPopup.remove();
                    mTyphoonPopup = null;
                }
                if(citypoints == null){
                    getAllPoint(null);
                }
            }
        });
        initLocation();
    }

    /**
     * 初始化tab和选项
     */
    private void initView() {
        tab1 = (TextView) findViewById(R.id.tab_1);
        tab2 = (TextView) findViewById(R.id.tab_2);
        tab3 = (TextView) findViewById(R.id.tab_3);
        tab1.setOnClickListener(onTabCliked);
        tab2.setOnClickListener(onTabCliked);
        tab3.setOnClickListener(onTabCliked);
        mOptions = (LinearLayout) findViewById(R.id.line_option);
        OptionListener listener = new OptionListener(this);
        ((TextView) mOptions.findViewById(R.id.txt_option_about)).setOnClickListener(listener);
        ((TextView) mOptions.findViewById(R.id.txt_option_explain)).setOnClickListener(listener);
        ((TextView) mOptions.findViewById(R.id.txt_option_publicity)).setOnClickListener(listener);
        ((TextView) mOptions.findViewById(R.id.txt_option_version)).setOnClickListener(listener);
    }

    /**
     * Tab 1 hides the target spinner and typhoon controls, shows the city list and redraws the
     * cities. Tab 2 resets the radios to tracks and shows typhoon data. Tab 3 only shows the
     * options panel over the current map content.
     */
    View.OnClickListener onTabCliked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInitComplete) {
                selectTab((TextView) v);
                switch (v.getId()) {
                    case R.id.tab_1:
                        if (targetMannager != null) targetMannager.hideSpinner();
                        findViewById(R.id.group_typhoon).setVisibility(View.GONE);
                        findViewById(R.id.rela_no_data).setVisibility(View.INVISIBLE);
                        findViewById(R.id.line_distace).setVisibility(View.INVISIBLE);
                        cityMannager.showCityList();
                        mOptions.setVisibility(View.INVISIBLE);
                        drawCitys(cityDatamap);
                        break;
                    case R.id.tab_2:
                        if (targetMannager != null) targetMannager.hideSpinner();
                        findViewById(R.id.group_typhoon).setVisibility(View.VISIBLE);
                        if (mTracks != null) findViewById(R.id.line_distace).setVisibility(View.VISIBLE);
                        ((RadioButton) findViewById(R.id.radio_typhoon_l)).setChecked(true);
                        ((RadioButton) findViewById(R.id.radio_typhoon_r)).setChecked(false);
                        // Checking the left radio above fires onCheckedChanged when the checked
                        // button changes, which hides the warning panel.
                        mOptions.setVisibility(View.INVISIBLE);
                        cityMannager.hideCityList();
                        displayAlertView();
                        break;
                    case R.id.tab_3:
                        findViewById(R.id.group_typhoon).setVisibility(View.GONE);
                        findViewById(R.id.line_distace).setVisibility(View.INVISIBLE);
                        mOptions.setVisibility(View.VISIBLE);
                        cityMannager.hideCityList();
                        break;
                }
            }
        }
    };

    /**
     * 选中tab
     */
    private void selectTab(TextView tab) {
        initTabs();
        tab.setBackgroundColor(getResources().getColor(R.color.tab_dark));
        tab.setTextColor(getResources().getColor(R.color.tab_light));
        tab.setEnabled(false);
        //设置图片
        int position = 0;
        switch (tab.getId()) {
            case R.id.tab_1:
                position = 0;
                break;
            case R.id.tab_2:
                position = 1;
                break;
            case R.id.tab_3:
                position = 2;
                break;
        }
        Drawable drawable = getResources().getDrawable(TAB_LIGHT_IMG_ID[position]);
        // Icons are scaled to a 30 dp square converted to pixels, because setCompoundDrawables
        // uses the bounds as given.
        drawable.setBounds(0, 0, AppUtil.dip2px(this, 30), AppUtil.dip2px(this, 30));
        tab.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * "#.0" keeps one decimal and an optional integer part, so 121.469755 becomes "121.5°" and 0.5
     * becomes ".5°".
     */
    private String doubleDegree(double degree) {
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(degree) + "°";
    }

    /**
     * 恢复tab原来的样式
     */
    private void initTabs() {
        LinearLayout group = (LinearLayout) findViewById(R.id.tabs_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView tv = (TextView) group.getChildAt(i);
            if (tv instanceof TextView) {
                tv.setEnabled(true);
                tv.setTextColor(getResources().getColor(R.color.tab_dark));
                tv.setBackgroundColor(getResources().getColor(R.color.tab_light));
                Drawable drawable = getResources().getDrawable(TAB_DARK_IMG_ID[i]);
                drawable.setBounds(0, 0, AppUtil.dip2px(this, 30), AppUtil.dip2px(this, 30));
                tv.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    /**
     * Returns the package name, version name and version code separated by spaces, or null if the
     * package lookup throws.
     */
    private String getAppInfo() {
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            return pkName + "   " + versionName + "  " + versionCode;
        } catch (Exception e) {
        }
        return null;
    }

}
