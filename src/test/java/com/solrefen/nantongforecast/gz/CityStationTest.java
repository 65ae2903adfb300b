/*
 * Robolectric tests that open a city screen and a station screen against the standard server
 * answers and check their text, charts, tide panel, sharing and failure cases. openFirstCity
 * launches the main screen, taps its first city and builds CityActivity from the intent that tap
 * started. openStation then waits for the station list and taps a row in the same way. The screens
 * load their data after setup, so the tests wait with AppStart.idleUntil before reading views.
 */
package com.solrefen.nantongforecast.gz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.start.AppStart;
import com.solrefen.nantongforecast.gz.ui.CityActivity;
import com.solrefen.nantongforecast.gz.ui.MainActivity;
import com.solrefen.nantongforecast.gz.ui.StationActivity;
import com.solrefen.nantongforecast.gz.ui.view.DrawPMTrendThread;
import com.solrefen.nantongforecast.gz.ui.view.TideView;
import com.solrefen.nantongforecast.gz.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityStationTest {
    /**
     * Each test starts from the standard answers, since some tests switch the server to
     * unreachable part way through.
     */
    @Before
    public void standardData() throws Exception {
        ServerData.standard();
    }

    /** Taps the first city of the main screen and opens the screen it starts. */
    static CityActivity openFirstCity() throws Exception {
        MainActivity main = AppStart.launch();
        ListView cities = main.findViewById(R.id.list_city);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        // The tap only records the started intent; the test builds the next screen from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CityActivity.class, intent).setup().get();
    }

    static StationActivity openStation(CityActivity city, int row) {
        ListView stations = city.findViewById(R.id.city_list_sta);
        // Waits until the list has a row at that index, since the stations arrive after the screen
        // is set up.
        AppStart.idleUntil(() -> stations.getAdapter() != null && stations.getAdapter().getCount() > row);
        // No row view is passed; the position and id alone choose the station.
        stations.performItemClick(null, row, row);
        Intent intent = shadowOf(city).getNextStartedActivity();
        return Robolectric.buildActivity(StationActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCityShowsItsForecastAndItsStations() throws Exception {
        CityActivity city = openFirstCity();
        ListView stations = city.findViewById(R.id.city_list_sta);
        AppStart.idleUntil(() -> stations.getChildCount() > 0);

        assertEquals("启东,南通", text(city, R.id.txt_title));
        // The count of minutes, hours or days depends on the clock, so only its form is checked, a
        // leading minus sign included.
        assertTrue(text(city, R.id.txt_publish_time).matches("-?\\d+(分钟|小时|天)前发布"));
        assertEquals("东北\n0.3米\n轻浪", text(city, R.id.txt_wave_today));
        assertEquals("东\n0.8米\n轻浪", text(city, R.id.txt_wave_tomorrow));
        assertEquals("北风\n4-5级", text(city, R.id.txt_wind_today));
        assertEquals("东北风\n5-6级", text(city, R.id.txt_wind_tomorrow));
        // the stations of 启东 but not the city, at their distance from the location sent
        assertEquals(Arrays.asList("吕四港 13.0km 4-5级\n1.8米", "圆陀角 50.4km 4-5级\n2.6米",
                "启东近海养殖区 28.8km 4-5级\n0.3米"), AppStart.rows(stations));
    }

    @Test
    public void aCityToastsWhenTheServerFails() throws Exception {
        MainActivity main = AppStart.launch();
        ListView cities = main.findViewById(R.id.list_city);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        // The server is made unreachable after the main screen has loaded but before the city
        // screen is built, so only the city's own request fails.
        ServerData.unreachable();
        Robolectric.buildActivity(CityActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppStart.idleUntil(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStationShowsItsTableChartsAndTide() throws Exception {
        StationActivity station = openStation(openFirstCity(), 0);
        // The wave panel gets its chart only after the chart data arrives.
        AppStart.idleUntil(() -> ((ViewGroup) station.findViewById(R.id.view_wave)).getChildCount() > 0);

        assertEquals("吕四港", text(station, R.id.txt_title));
        assertEquals("12-17", text(station, R.id.txt_sta_01));
        assertEquals("12-19", text(station, R.id.txt_sta_03));
        assertEquals("4-5级", text(station, R.id.txt_sta_61));
        DrawPMTrendThread wave = chart(station, R.id.view_wave), wind = chart(station, R.id.view_wind);
        // The wave series has eight points, and the wind chart's first point is 7.0 at 17日08时.
        assertEquals(8, wave.values.length);
        assertEquals(2.3f, wave.values[0], 0.001);
        assertEquals(7.0f, wind.values[0], 0.001);
        assertEquals("17日08时", wind.times[0]);
        assertTrue(((ViewGroup) station.findViewById(R.id.view_tide)).getChildAt(0) instanceof TideView);

        ((RadioButton) station.findViewById(R.id.radio_tide)).performClick();
        assertEquals(View.VISIBLE, station.findViewById(R.id.view_tide).getVisibility());
        assertEquals(View.INVISIBLE, station.findViewById(R.id.view_wave).getVisibility());
        assertEquals(View.INVISIBLE, station.findViewById(R.id.view_wind).getVisibility());
    }

    @Test
    public void aStationWhoseChartsFailStillOpens() throws Exception {
        CityActivity city = openFirstCity();
        ListView stations = city.findViewById(R.id.city_list_sta);
        AppStart.idleUntil(() -> stations.getChildCount() > 0);
        ServerData.unreachable();
        StationActivity[] station = new StationActivity[1];
        // thrownBy collects whatever the action threw; "[]" means the failed chart requests let
        // the station open without an exception.
        assertEquals("[]", ServerData.thrownBy(() -> station[0] = openStation(city, 0)).toString());
        assertEquals("吕四港", text(station[0], R.id.txt_title));
        // With the server down, the wave panel stays empty.
        assertEquals(0, ((ViewGroup) station[0].findViewById(R.id.view_wave)).getChildCount());
    }

    static DrawPMTrendThread chart(Activity activity, int panel) {
        // The panel's first child is a horizontal scroll view, and the first view in its content
        // group is the chart.
        HorizontalScrollView scroll = (HorizontalScrollView) ((ViewGroup) activity.findViewById(panel)).getChildAt(0);
        return (DrawPMTrendThread) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aStationWithoutTideSettingsHasNoTideRadio() throws Exception {
        // Row 2 is the station whose forecast has no tide settings.
        StationActivity station = openStation(openFirstCity(), 2);
        assertEquals("启东近海养殖区", text(station, R.id.txt_title));
        assertEquals(View.GONE, station.findViewById(R.id.radio_tide).getVisibility());
    }

    @Test
    public void theZoneTypeHidesRowsOfTheTable() {
        int[] rows = {R.id.raw1, R.id.raw2, R.id.raw3, R.id.raw4, R.id.raw10};
        // Each case pairs a zone type with the expected visibility of raw1, raw2, raw3, raw4 and
        // raw10, in that order.
        String[][] cases = {
                {"港口及航道", "GONE GONE VISIBLE GONE GONE"},
                {"滨海旅游度假", "GONE GONE VISIBLE GONE VISIBLE"},
                {"水利设施", "GONE GONE GONE GONE GONE"},
                {"养殖区", "VISIBLE VISIBLE VISIBLE VISIBLE GONE"}};
        for (String[] c : cases) {
            ForecastAllDay forecast = new Gson().fromJson("{\"forecast_id\":\"P11\",\"forecast_name\":\"吕四港\","
                    + "\"publish_time\":\"12/16 20:00\",\"forecast_days\":[{\"forecast_time\":\"2026-12-17\"}]}",
                    ForecastAllDay.class);
            // type is not in the JSON, so it is set by hand.
            forecast.setType(c[0]);
            // The station screen is opened straight from an intent carrying the "station" extra,
            // without the city screen.
            StationActivity station = Robolectric.buildActivity(StationActivity.class,
                    new Intent().putExtra("station", forecast)).setup().get();
            StringBuilder shown = new StringBuilder();
            for (int row : rows) {
                shown.append(station.findViewById(row).getVisibility() == View.GONE ? "GONE " : "VISIBLE ");
            }
            // The zone type is used as the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], shown.toString().trim());
        }
    }

    @Test
    public void theShareIconSharesAPictureOfEitherScreen() throws Exception {
        CityActivity city = openFirstCity();
        StationActivity station = openStation(city, 0);
        for (Activity screen : new Activity[]{city, station}) {
            File picture = new File(ShareUtil.SHARE_IMAGE_PATH);
            // The file is deleted first so that a non-empty file proves this tap wrote it; a
            // missing file has length 0.
            picture.delete();
            screen.findViewById(R.id.img_share).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the send intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            assertTrue(picture.length() > 0);
        }
        assertFalse(city.isFinishing());
        // The back icon finishes the city screen.
        city.findViewById(R.id.img_back).performClick();
        assertTrue(city.isFinishing());
    }
}
