/*
 * Checks the rules behind the forecast screens against hand-written JSON. It covers pairing points
 * with forecasts by id, turning hourly data into the chart's "$"-joined strings that the chart
 * view reads back, turning a publish time into an age text, picking the typhoons to ask for, and
 * building request URLs on the host the server replacement sets. Before each test that server is
 * pointed back at its standard data, because other tests swap it.
 */
package com.solrefen.nantongforecast.gz;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrefen.nantongforecast.gz.network.DataDownLoador;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.object.ForecastPoint;
import com.solrefen.nantongforecast.gz.object.HourData;
import com.solrefen.nantongforecast.gz.object.WebTyphoon;
import com.solrefen.nantongforecast.gz.start.AppStart;
import com.solrefen.nantongforecast.gz.ui.view.DrawPMTrendThread;
import com.solrefen.nantongforecast.gz.utils.StationMannager;
import com.solrefen.nantongforecast.gz.utils.UrlFartory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Before
    public void standardData() throws Exception {
        ServerData.standard();
    }

    /**
     * The TypeToken keeps the generic element type that erasure drops, so Gson builds typed lists
     * rather than lists of maps.
     */
    static <T> T json(String json, TypeToken<T> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    public void pointsAndForecastsCombineByZoneId() {
        List<ForecastPoint> points = json("[{\"zone_id\":\"A\"},{\"zone_id\":\"B\"},{\"zone_id\":\"C\"}]",
                new TypeToken<List<ForecastPoint>>() {});
        List<ForecastAllDay> days = json("[{\"forecast_id\":\"B\"},{\"forecast_id\":\"A\"},{\"forecast_id\":\"X\"}]",
                new TypeToken<List<ForecastAllDay>>() {});
        Map<ForecastPoint, ForecastAllDay> combined = StationMannager.combinePointAndAllday(points, days);
        // Pairing goes by zone_id against forecast_id, not by position: B and A match out of
        // order, C has no forecast and X has no point, so two pairs remain.
        assertEquals(2, combined.size());
        assertEquals("A", combined.get(points.get(0)).getForecast_id());
        assertEquals("B", combined.get(points.get(1)).getForecast_id());
        // No pair at all gives null, not an empty map.
        assertNull(StationMannager.combinePointAndAllday(points.subList(2, 3), days));
        assertArrayEquals(new String[]{"A", "B", "C"}, StationMannager.getIdsFromList(points));
    }

    @Test
    public void chartItemsAreParsedBackByTheChart() {
        List<HourData> hours = json("[{\"time_point\":\"17日08时\",\"wave_height\":1.5,\"wave_direction\":90,"
                        + "\"wind_speed\":\"6.5\",\"wind_direction\":180},"
                        + "{\"time_point\":\"17日11时\",\"wave_height\":2.0,\"wave_direction\":45,\"wind_speed\":\"7\","
                        + "\"wind_direction\":0},"
                        + "{\"time_point\":\"17日14时\",\"wave_height\":0.5,\"wave_direction\":0,\"wind_speed\":\"3\","
                        + "\"wind_direction\":270}]",
                new TypeToken<List<HourData>>() {});
        List<String> wave = StationMannager.parseToChartData(hours, StationMannager.ChartDataMode.Wave);
        // Each item is value$time$direction, with the integer directions written as floats; the
        // first item gets a leading 0$0$ and the last a trailing "$ ".
        assertEquals(Arrays.asList("0$0$1.5$17日08时$90.0", "2.0$17日11时$45.0", "0.5$17日14时$0.0$ "), wave);
        List<String> wind = StationMannager.parseToChartData(hours, StationMannager.ChartDataMode.Wind);
        assertEquals("0$0$6.5$17日08时$180.0", wind.get(0));
        // An empty list gives null rather than an empty list.
        assertNull(StationMannager.parseToChartData(hours.subList(0, 0), StationMannager.ChartDataMode.Wave));

        // The chart reads these very strings, so both sides of the format must change together.
        DrawPMTrendThread chart = new DrawPMTrendThread(RuntimeEnvironment.getApplication(), 50, 100, wave, 200);
        assertArrayEquals(new float[]{1.5f, 2.0f, 0.5f}, chart.values, 0.0001f);
        assertArrayEquals(new String[]{"17日08时", "17日11时", "17日14时"}, chart.times);
        assertArrayEquals(new float[]{90, 45, 0}, chart.directions, 0.0001f);
        // Zero is an UNSPECIFIED measure spec, so the width is the view's own choice for three
        // points.
        chart.measure(0, 0);
        assertEquals(150, chart.getMeasuredWidth());
    }

    static String age(Calendar published) {
        // The pattern has no year or seconds, so only month, day, hour and minute reach the age.
        String time = new SimpleDateFormat("MM/dd HH:mm").format(published.getTime());
        return StationMannager.caculateForecastTime(json("{\"publish_time\":\"" + time + "\"}",
                new TypeToken<ForecastAllDay>() {}));
    }

    static Calendar ago(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return c;
    }

    @Test
    public void thePublishAgeIsInMinutesHoursOrDays() {
        assertEquals("5分钟", age(ago(Calendar.MINUTE, 5)));
        assertEquals("3小时", age(ago(Calendar.HOUR_OF_DAY, 3)));
        assertEquals("2天", age(ago(Calendar.DAY_OF_MONTH, 2)));
        // the latest noon: hours and minutes count on a 24-hour clock
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // If noon today is still ahead, yesterday's noon is used so the age stays positive.
        if (noon.after(Calendar.getInstance())) {
            noon.add(Calendar.DAY_OF_MONTH, -1);
        }
        long minutes = (System.currentTimeMillis() - noon.getTimeInMillis()) / 60000;
        // At 15:47 noon is 227 minutes back, giving 227 / 60 = 3, "3小时"; at 12:40 it gives "40分钟";
        // at 11:30 yesterday's noon is 1410 minutes back, giving "23小时".
        assertEquals(minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时", age(noon));
    }

    @Test
    public void onlyCurrentTyphoonsAreAskedFor() throws Exception {
        List<WebTyphoon> typhoons = json("[{\"tfbh\":\"1\",\"is_current\":1},{\"tfbh\":\"2\",\"is_current\":0},"
                + "{\"tfbh\":\"3\",\"is_current\":1}]", new TypeToken<List<WebTyphoon>>() {});
        // Only entries with is_current 1 stay, in list order; with none left the result is an
        // empty array, not null.
        assertArrayEquals(new String[]{"1", "3"}, DataDownLoador.getTyphoonIds(typhoons));
        assertEquals(0, DataDownLoador.getTyphoonIds(typhoons.subList(1, 2)).length);

        String host = AppStart.server().host();
        // HOST has to equal the loopback address that AppStart.server() put into the
        // ntforecast.host property.
        assertEquals(host, UrlFartory.HOST);
        assertEquals(host + "?method=typhoontrack&tfbh=1,3", UrlFartory.getTyphoonTrackUrl(new String[]{"1", "3"}));
    }

    @Test
    public void urlsCarryTheIdsAndTheLocation() throws Exception {
        String host = AppStart.server().host();
        // LatLng takes latitude first, but the query puts lon before lat.
        assertEquals(host + "?method=dayforecast&id=a,b&lon=121.5&lat=32.0",
                UrlFartory.getForecastUrl(new String[]{"a", "b"}, new LatLng(32.0, 121.5)));
        assertEquals(host + "?method=dayforecast&id=a", UrlFartory.getForecastUrl(new String[]{"a"}, null));
        // Without ids the location is dropped too, leaving only the method.
        assertEquals(host + "?method=dayforecast", UrlFartory.getForecastUrl(null, new LatLng(32.0, 121.5)));
        assertEquals(host + "?method=hourforecast&id=a,b", UrlFartory.getChartDataUrl(new String[]{"a", "b"}));
        assertTrue(UrlFartory.versionUrl().endsWith("?method=version&platform=androidpub"));
    }
}
