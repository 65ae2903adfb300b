/*
 * Robolectric tests of the main screen: its city list and city markers, the long-press toast,
 * retrying a failed point load with a map tap, the option tab that waits for the cities, and the
 * zone-type spinner that swaps the map's markers. Markers are told apart by the object attached to
 * them: a ForecastPoint for a city and a ForecastAllDay for a point of the chosen zone type.
 */
package com.solrefen.nantongforecast.gz;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.object.ForecastPoint;
import com.solrefen.nantongforecast.gz.start.AppStart;
import com.solrefen.nantongforecast.gz.ui.MainActivity;
import com.solrefen.nantongforecast.gz.ui.StationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void standardData() throws Exception {
        ServerData.standard();
    }

    static AMap map(MainActivity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    /**
     * Only visible markers count, so a marker the app hides drops out just as a removed one does.
     */
    static List<Object> markerObjects(AMap map, Class<?> type) {
        List<Object> objects = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (type.isInstance(marker.getObject()) && marker.isVisible()) {
                objects.add(marker.getObject());
            }
        }
        return objects;
    }

    @Test
    public void startListsTheCitiesAndMarksEachOnTheMap() throws Exception {
        MainActivity activity = AppStart.launch();

        // Each row shows the city name, its wave state and its wind level.
        assertEquals(Arrays.asList("启东 轻浪 4-5级", "如东 轻浪 4-5级", "海门 中浪 4-5级"),
                AppStart.rows(activity.findViewById(R.id.list_city)));
        Set<String> cities = new TreeSet<>();
        for (Object point : markerObjects(map(activity), ForecastPoint.class)) {
            cities.add(((ForecastPoint) point).getZone_name());
        }
        assertEquals(new TreeSet<>(Arrays.asList("启东", "如东", "海门")), cities);

        // A long press toasts the pressed coordinates as "lat,lon".
        map(activity).longPressMap(new LatLng(32.5, 121.25));
        assertEquals("32.5,121.25", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsWaitForTheCitiesAndAMapClickRetriesTheLoad() throws Exception {
        // Starts the server and then makes it unreachable before the activity is built, so the
        // first load of the points fails.
        AppStart.server();
        ServerData.unreachable();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idleUntil(() -> true);
        activity.findViewById(R.id.tab_3).performClick();
        // The option panel stays hidden while no cities are loaded.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.line_option).getVisibility());

        // The points answer is now a JSON string rather than a list. The tap retries the load,
        // which fails without throwing, and the options stay hidden.
        ServerData.with("allpoint.json", "\"not a list\"");
        assertEquals("[]", ServerData.thrownBy(() -> map(activity).tapMap(new LatLng(32, 121))).toString());
        activity.findViewById(R.id.tab_3).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.line_option).getVisibility());

        // Once the standard answers are back, a tap loads the three cities, and only then does tab
        // 3 show the options.
        ServerData.standard();
        map(activity).tapMap(new LatLng(32, 121));
        ListView cities = activity.findViewById(R.id.list_city);
        AppStart.idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        activity.findViewById(R.id.tab_3).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_option).getVisibility());
    }

    @Test
    public void aZoneTypeMarksItsPointsAndATapOpensTheStation() throws Exception {
        MainActivity activity = AppStart.launch();
        Spinner spinner = activity.findViewById(R.id.spinner_target);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // Position 1 of the spinner picks the port and channel zone type, whose points are 吕四港 and
        // 洋口港.
        spinner.setSelection(1);
        AppStart.idleUntil(() -> !markerObjects(map(activity), ForecastAllDay.class).isEmpty());
        Set<String> targets = new TreeSet<>();
        for (Object forecast : markerObjects(map(activity), ForecastAllDay.class)) {
            targets.add(((ForecastAllDay) forecast).getForecast_name());
            // Each marker's forecast carries the zone type the spinner chose.
            assertEquals("港口及航道", ((ForecastAllDay) forecast).getType());
        }
        assertEquals(new TreeSet<>(Arrays.asList("吕四港", "洋口港")), targets);

        // Tapping the first target marker opens StationActivity with that forecast as the
        // "station" extra.
        for (Marker marker : map(activity).getMapScreenMarkers()) {
            if (marker.getObject() instanceof ForecastAllDay) {
                map(activity).tapMarker(marker);
                break;
            }
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(targets.contains(((ForecastAllDay) started.getSerializableExtra("station")).getForecast_name()));

        // Going back to position 0 removes the target markers and leaves the three city markers.
        spinner.setSelection(0);
        AppStart.idleUntil(() -> markerObjects(map(activity), ForecastAllDay.class).isEmpty());
        assertEquals(3, markerObjects(map(activity), ForecastPoint.class).size());
    }
}
