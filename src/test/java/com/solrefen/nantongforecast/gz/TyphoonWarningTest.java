/*
 * Drives the typhoon tab of the launched app against the server replacement and checks what
 * reaches the map stub, the distance list, the toasts and the warnings list, then calls the
 * drawer's colour and image lookups directly. Each test starts from the standard data, and some
 * swap one file through ServerData.with or make the server unreachable before the tab loads. The
 * data arrives from the app's own threads and shows only as the main looper runs, so reads of it
 * wait through AppStart.idleUntil.
 */
package com.solrefen.nantongforecast.gz;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.solrefen.nantongforecast.gz.object.TyphoonPointInfo;
import com.solrefen.nantongforecast.gz.start.AppStart;
import com.solrefen.nantongforecast.gz.ui.MainActivity;
import com.solrefen.nantongforecast.gz.ui.view.TyphoonDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TyphoonWarningTest {
    @Before
    public void standardData() throws Exception {
        ServerData.standard();
    }

    static MainActivity typhoonTab() throws Exception {
        MainActivity activity = AppStart.launch();
        activity.findViewById(R.id.tab_2).performClick();
        return activity;
    }

    static List<Marker> trackMarkers(AMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Track points are the markers carrying a TyphoonPointInfo; hidden ones are skipped
            // because leaving the tab hides markers instead of removing them.
            if (marker.getObject() instanceof TyphoonPointInfo && marker.isVisible()) {
                markers.add(marker);
            }
        }
        return markers;
    }

    static int popups(AMap map) {
        int popups = 0;
        for (Marker marker : map.getMapScreenMarkers()) {
            // Any marker with no object attached counts as a popup, which is how the info window
            // is told apart from track points.
            popups += marker.getObject() == null ? 1 : 0;
        }
        return popups;
    }

    @Test
    public void theTyphoonTabDrawsTheCurrentTracks() throws Exception {
        MainActivity activity = typhoonTab();
        ListView distances = activity.findViewById(R.id.list_distace);
        AppStart.idleUntil(() -> distances.getAdapter() != null);
        AMap map = MainScreenTest.map(activity);

        assertEquals(1, distances.getAdapter().getCount());
        assertTrue(((String) distances.getAdapter().getItem(0)).matches("天鹅: \\d+km"));
        // the five observed points and the six forecast points of the current typhoon only
        List<Marker> points = trackMarkers(map);
        // The standard data yields 5 + 6 = 11 markers, all of one typhoon, so the non-current
        // typhoons add none.
        assertEquals(11, points.size());
        for (Marker marker : points) {
            assertEquals("天鹅", ((TyphoonPointInfo) marker.getObject()).getName());
        }
        Set<Integer> colours = new HashSet<>();
        for (Polyline line : map.getPolylines()) {
            colours.add(line.getColor());
        }
        // four strengths along the track, two countries' forecasts, the alert lines
        assertEquals(new HashSet<>(Arrays.asList(0x66fef300, 0x66fe902c, 0x66fe0404, 0x66fe3aa3,
                0x66ff6666, 0x6666ff66, 0x99003366)), colours);
        Set<Double> radii = new HashSet<>();
        for (Circle circle : map.getCircles()) {
            radii.add(circle.getRadius());
        }
        // AMap circle radii are in metres, so these are 350 km and 150 km.
        assertEquals(new HashSet<>(Arrays.asList(350000.0, 150000.0)), radii);

        map.tapMarker(points.get(0));
        map.tapMarker(points.get(1));
        // The second tap replaces the first popup rather than adding one, and a tap on open map
        // clears it.
        assertEquals(1, popups(map));
        map.tapMap(new LatLng(20, 130));
        assertEquals(0, popups(map));

        activity.findViewById(R.id.tab_1).performClick();
        assertTrue(trackMarkers(map).isEmpty());
        // Leaving the tab hides the track instead of clearing the map, and coming back shows the
        // same markers again.
        assertFalse(map.getPolylines().get(0).isVisible());
        activity.findViewById(R.id.tab_2).performClick();
        assertEquals(points.size(), trackMarkers(map).size());
        assertTrue(map.getPolylines().get(0).isVisible());
    }

    @Test
    public void noCurrentTyphoonOrAFailedListEndsInTheAppsOwnToast() throws Exception {
        // Both a list with no current typhoon and a failed request must end in the app's toast,
        // with the progress bar no longer showing.
        ServerData.with("typhoon.json", "[{\"tfbh\":\"202618\",\"name\":\"山神\",\"is_current\":0}]");
        MainActivity activity = typhoonTab();
        AppStart.idleUntil(() -> "当前无台风预警".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.progress_main).getVisibility());

        // Reset so the first toast cannot satisfy the second wait.
        ShadowToast.reset();
        ServerData.unreachable();
        // Clicking away and back makes the tab load again, now from a server that cannot be
        // reached.
        activity.findViewById(R.id.tab_1).performClick();
        activity.findViewById(R.id.tab_2).performClick();
        AppStart.idleUntil(() -> "当前无台风预警".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.progress_main).getVisibility());
    }

    static ListView warnings(MainActivity activity) {
        ((RadioButton) activity.findViewById(R.id.radio_typhoon_r)).performClick();
        // The wait needs rows laid out, not just a list, because iconOf reads the first child
        // view.
        AppStart.idleUntil(() -> activity.findViewById(R.id.list_warn) != null
                && ((ListView) activity.findViewById(R.id.list_warn)).getChildCount() > 0);
        return activity.findViewById(R.id.list_warn);
    }

    static int iconOf(ListView list) {
        // Index 0 of the compound drawables is the left one; its shadow gives the resource it was
        // made from.
        Drawable icon = ((TextView) list.getChildAt(0).findViewById(R.id.txt_activity_warn)).getCompoundDrawables()[0];
        return shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void warningsListActiveThenHistoryWithTheLevelIcon() throws Exception {
        ListView list = warnings(typhoonTab());
        // The standard data gives the active warning first and then two from history, and the
        // first row shows its own icon.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(Arrays.asList("南通近海海浪警报", "南通沿海风暴潮警报", "南通近海海浪警报"),
                Arrays.asList(title(list, 0), title(list, 1), title(list, 2)));
        assertEquals(R.drawable.alert_wave_b, iconOf(list));
    }

    static String title(ListView list, int row) {
        return ((com.solrefen.nantongforecast.gz.object.WarnItem) list.getAdapter().getItem(row)).getWarn_title();
    }

    @Test
    public void warningsWithOnlyHistoryAreListed() throws Exception {
        String warn = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/warn.json")), "UTF-8");
        // (?s) lets .*? cross line breaks, and because it is lazy it stops at the first "],", so
        // only the active array is emptied; this relies on the file writing the key with one space
        // before "[".
        ServerData.with("warn.json", warn.replaceFirst("(?s)\"active_warn\": \\[.*?\\],", "\"active_warn\": [],"));
        ListView list = warnings(typhoonTab());
        assertEquals(2, list.getAdapter().getCount());
        // With no active warning the first row is the first one from history, with its own icon.
        assertEquals(R.drawable.alert_wind_y, iconOf(list));
    }

    @Test
    public void strengthsAndCountriesHaveTheirOwnColoursAndImages() {
        // The lookups run with null as the second argument.
        TyphoonDrawer drawer = new TyphoonDrawer(RuntimeEnvironment.getApplication(), null);
        String[] strengths = {"热带低压(TD)", "热带风暴(TS)", "强热带风暴(STS)", "台风(TY)", "强台风(STY)", "超强台风(Super TY)"};
        int[] images = {R.drawable.point_1, R.drawable.point_2, R.drawable.point_3, R.drawable.point_4,
                R.drawable.point_5, R.drawable.point_6};
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < strengths.length; i++) {
            assertEquals(images[i], drawer.typhoonpointid(strengths[i]));
            colours.add(drawer.typhooncolor(strengths[i]));
        }
        assertEquals(6, colours.size());
        // Fallbacks: no strength gives the first image, and an unknown one gives the tropical
        // depression's colour.
        assertEquals(R.drawable.point_1, drawer.typhoonpointid(null));
        assertEquals(drawer.typhooncolor("热带低压(TD)"), drawer.typhooncolor("?"));

        Set<Integer> countries = new HashSet<>();
        for (String sets : new String[]{"中国", "中国台湾", "中国香港", "韩国", "日本", "美国"}) {
            countries.add(drawer.forecastcolor(sets));
        }
        assertEquals(6, countries.size());
        // An unknown country gets the colour of 中国.
        assertEquals(drawer.forecastcolor("中国"), drawer.forecastcolor("?"));
    }
}
