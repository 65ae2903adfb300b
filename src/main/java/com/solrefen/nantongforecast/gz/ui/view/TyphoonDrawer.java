/*
 * Puts typhoon data on an AMap: a marker for each observed and forecast point, wind-radius
 * circles, track segments colored by intensity, dashed forecast lines, and the fixed 24h and 48h
 * alert lines. setmTyphoonTracks must be called first. drawTrackPoint reads the keyed map that it
 * builds, and drawTrackLine reads the raw list. Every polyline drawn is kept in mLines and every
 * circle in mCircles, so setPolyLinesVisibale can show or hide them together. Markers are not kept
 * here; drawTrackPoint returns them to the caller.
 */
package com.solrefen.nantongforecast.gz.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.object.TyphoonPointInfo;
import com.solrefen.nantongforecast.gz.object.WebForecast;
import com.solrefen.nantongforecast.gz.object.WebForecastPoint;
import com.solrefen.nantongforecast.gz.object.WebTyphoonPoint;
import com.solrefen.nantongforecast.gz.object.WebTyphoonTrack;
import com.solrefen.nantongforecast.gz.utils.AppUtil;
import com.solrefen.nantongforecast.gz.utils.BMapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyphoonDrawer {
    Context context;
    /**
     * Keyed by each track's getTfbh(). When two tracks share a key, the later one in the list
     * replaces the earlier one, and only that one gets markers.
     */
    Map<String, WebTyphoonTrack> mapOfTracks;
    List<WebTyphoonTrack> mTyphoonTracks;
    /**
     * Each inner list is one group: one track's segments, one forecast line, or the pair of alert
     * lines. Repeated draw calls keep appending groups.
     */
    List<List<Polyline>> mLines;
    /**
     * Wind circles are kept so their visibility can be toggled along with the lines.
     */
    List<Circle> mCircles = new ArrayList<>();
    AMap aMap;

    /**
     * The fixed vertices of the 24-hour alert polyline, given as latitude then longitude. It is
     * drawn solid, while the 48-hour line below is drawn dotted.
     */
    LatLng[] alert24h = {
            new LatLng(0, 105),
            new LatLng(4.5, 113),
            new LatLng(11, 119),
            new LatLng(18, 119),
            new LatLng(22, 127),
            new LatLng(34, 127)
    };

    LatLng[] alert48h = {
            new LatLng(0, 105),
            new LatLng(0, 120),
            new LatLng(15, 132),
            new LatLng(34, 132)
    };

    public TyphoonDrawer(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
    }

    public Map<String, WebTyphoonTrack> getMapOfTrack() {
        if (mapOfTracks != null) {
            return mapOfTracks;
        }
        // The map is built once and cached. Only setmTyphoonTracks clears it, so changing the list
        // through getmTyphoonTracks leaves the map stale.
        mapOfTracks = new HashMap<>();
        for (WebTyphoonTrack mTyphoonTrack : mTyphoonTracks) {
            mapOfTracks.put(mTyphoonTrack.getTfbh(), mTyphoonTrack);
        }
        return mapOfTracks;
    }

    public List<WebTyphoonTrack> getmTyphoonTracks() {
        return mTyphoonTracks;
    }

    public void setmTyphoonTracks(List<WebTyphoonTrack> mTyphoonTracks) {
        this.mTyphoonTracks = mTyphoonTracks;
        // The cache is cleared and rebuilt at once, because drawTrackPoint reads mapOfTracks
        // directly instead of calling getMapOfTrack.
        mapOfTracks = null;
        getMapOfTrack();
    }

    public List<Marker> drawTrackPoint(String[] designated_tfbh) {
        // A non-null array draws nothing and returns null. Only a null argument draws every track
        // in the map.
        if (designated_tfbh != null) {
            // drawing only designated typhoons is not supported
        } else {
            Map<String, List<Marker>> markers = new HashMap<>();
            List<Marker> allmarks = new ArrayList<>();
            for (WebTyphoonTrack track : mapOfTracks.values()) {
                allmarks.addAll(drawTrackPoint(track.getPoints(), track.getName()));
            }
            return allmarks;
        }
        return null;
    }

    private List<Marker> drawTrackPoint(List<WebTyphoonPoint> points, String name) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // One layout is inflated and reused for every marker. Each icon is made by setting the
        // image and then snapshotting the view into a bitmap, so the image must be set before each
        // snapshot.
        LinearLayout pv = (LinearLayout) inflater.inflate(R.layout.point, null);
        int wh = AppUtil.dip2px(context, 3);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(wh, wh);
        pv.setLayoutParams(p);
        ImageView v = (ImageView) pv.findViewById(R.id.point_view);
        ArrayList<Marker> mapscreenMarkers = new ArrayList<>();
        for (WebTyphoonPoint point : points) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            // The point's intensity label picks the drawable through typhoonpointid; a null or
            // unknown label gives the first point icon.
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), typhoonpointid(point.getStrong()));
            v.setImageBitmap(bm);
            BitmapDescriptor des = BitmapDescriptorFactory
                    .fromBitmap(BMapUtil.getBitmapFromView(pv));
            markerOptions.icon(des)
                    .setInfoWindowOffset(0, 0)
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .visible(true);

            Marker marker = aMap.addMarker(markerOptions);
            marker.setZIndex(5);
            marker.setObject(new TyphoonPointInfo(point, name));
            mapscreenMarkers.add(marker);
            // Wind circles for an observed point are drawn only inside the forecast loop. A point
            // with no forecast, or whose forecasts have no points, gets a marker but no circles.
            WebTyphoonPoint lastPoint = point;
            if (point.getForecast() != null) {
                List<WebForecast> flist = point.getForecast();

                for (WebForecast webForecast : flist) {
                    for (WebForecastPoint fpoint : webForecast.getPoints()) {
                        if (lastPoint != null) {
                            LatLng tphCenter = new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude());
                            if (lastPoint.getRadius7() > 0) {
                                CircleOptions cOptions = new CircleOptions();
                                // The radius value is multiplied by 1000 before it is passed to
                                // AMap, so 250 becomes a radius of 250000. The 0xffffff fill has
                                // zero alpha, so the circle is an outline only.
                                cOptions.center(tphCenter)
                                        .strokeColor(0x8899ff33)
                                        .strokeWidth(5)
                                        .fillColor(0xffffff)
                                        .radius(lastPoint.getRadius7() * 1000)
                                        .zIndex(0.1f);
                                mCircles.add(aMap.addCircle(cOptions));
                            }
                            if (lastPoint.getRadius10() > 0) {
                                CircleOptions cOptions = new CircleOptions();
                                cOptions.center(tphCenter)
                                        .strokeColor(0x88ff3333)
                                        .fillColor(0xffffff)
                                        .radius(lastPoint.getRadius10() * 1000)
                                        .zIndex(0.1f);
                                mCircles.add(aMap.addCircle(cOptions));
                            }
                            // the wind circles of this point are drawn once, not once per forecast point
                            lastPoint = null;
                        }

                        LatLng fatLng = new LatLng(fpoint.getLatitude(), fpoint.getLongitude());
                        // A forecast point at exactly the same coordinates as the observed point
                        // gets no marker, which avoids stacking two icons in one place. The
                        // comparison is an exact double equality.
                        if (fatLng.latitude != latLng.latitude || fatLng.longitude != latLng.longitude) {
                            MarkerOptions foptions = new MarkerOptions();
                            Bitmap fbm = BitmapFactory.decodeResource(context.getResources(), typhoonpointid(fpoint.getStrong()));
                            v.setImageBitmap(fbm);
                            BitmapDescriptor fdes = BitmapDescriptorFactory
                                    .fromBitmap(BMapUtil.getBitmapFromView(pv));
                            foptions.icon(fdes)
                                    .setInfoWindowOffset(0, 0)
                                    .position(fatLng)
                                    .anchor(0.5f, 0.5f)
                                    .visible(true);
                            Marker fmarker = aMap.addMarker(foptions);
                            fmarker.setZIndex(5);
                            fmarker.setObject(new TyphoonPointInfo(fpoint, name));
                            mapscreenMarkers.add(fmarker);
                        }
                    }
                }
            }

        }
        System.out.println("绘制轨迹完成");
        return mapscreenMarkers;
    }

    public void setmLines(List<List<Polyline>> mLines) {
        this.mLines = mLines;
    }

    public void drawTrackLine() {
        // mLines is created only if it is null, and groups are then appended. Calling this twice
        // keeps both sets of polylines in the list and on the map.
        if (mLines == null) {
            mLines = new ArrayList<>();
        }
        int i;
        for (WebTyphoonTrack track : mTyphoonTracks) {
            List<WebTyphoonPoint> points = track.getPoints();
            List<Polyline> linelist = new ArrayList<>();
            // Each segment joins point i to point i+1. A track with zero or one point draws no
            // segments but still adds an empty group.
            for (i = 0; i < points.size() - 1; i++) {
                PolylineOptions options = new PolylineOptions();
                LatLng latLng1 = new LatLng(points.get(i)
                        .getLatitude(), points.get(i)
                        .getLongitude()),
                        latLng2 = new LatLng(points.get(i + 1)
                                .getLatitude(), points.get(i + 1)
                                .getLongitude());
                // A segment takes its color from the intensity of its starting point.
                int color = typhooncolor(points.get(i).getStrong());
                options.add(latLng1, latLng2).zIndex(1).color(color);
                Polyline line = aMap.addPolyline(options);
                linelist.add(line);
                // Forecast lines are drawn for points from index 1 onward, each starting at that
                // point. This relies on mLines already being non-null, which the check above
                // ensures.
                WebTyphoonPoint point = points.get(i + 1);
                if (point.getForecast() != null) {
                    drawForecastLine(point.getForecast(), new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }

            mLines.add(linelist);
        }

        // 24h and 48h alert lines
        ArrayList<LatLng> list24h = new ArrayList<>();
        ArrayList<LatLng> list48h = new ArrayList<>();
        // The alert arrays are copied into lists because PolylineOptions.addAll takes an Iterable.
        for (i = 0; i < alert24h.length; i++) {
            list24h.add(alert24h[i]);
        }
        for (i = 0; i < alert48h.length; i++) {
            list48h.add(alert48h[i]);
        }

        PolylineOptions line24h = new PolylineOptions().addAll(list24h)
                .color(0x99003366).setDottedLine(false).width(10);
        PolylineOptions line48h = new PolylineOptions().addAll(list48h)
                .color(0x99003366).setDottedLine(true).width(10);
        List<Polyline> alertLines = new ArrayList<>();
        alertLines.add(aMap.addPolyline(line24h));
        alertLines.add(aMap.addPolyline(line48h));
        mLines.add(alertLines);
    }

    /**
     * Each forecast becomes its own dotted polyline. It starts at lastPoint and runs through the
     * forecast points in order. Its color comes from the forecast's source through forecastcolor.
     */
    public void drawForecastLine(List<WebForecast> forecastList, LatLng lastPoint) {
        for (WebForecast forecast : forecastList) {
            List<WebForecastPoint> points = forecast.getPoints();
            PolylineOptions options = new PolylineOptions();
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(lastPoint);
            for (WebForecastPoint point : points) {
                latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            options.addAll(latLngs).color(forecastcolor(forecast.getSets()))
                    .setDottedLine(true).width(AppUtil.dip2px(context, 2.5));
            List<Polyline> forecasts = new ArrayList<>();
            forecasts.add(aMap.addPolyline(options));
            // The line is added to mLines, so it must be non-null here. Calling this method alone,
            // before drawTrackLine or setmLines, throws NullPointerException.
            mLines.add(forecasts);
        }
    }

    public void setPolyLinesVisibale(boolean visibale) {
        if (mLines != null) {
            for (List<Polyline> linelist : mLines) {
                for (Polyline line : linelist) {
                    line.setVisible(visibale);
                }
            }
            // Circles are toggled only inside the mLines check, so while mLines is null the
            // circles keep their current visibility.
            for (Circle circle : mCircles) {
                circle.setVisible(visibale);
            }
        }
    }

    public int typhooncolor(String strong) {
        int color = 0x6600fedf;
        // The default label shares its branch with the first case, so unknown labels get the
        // tropical-depression color. strong must not be null, because a switch on a null String
        // throws NullPointerException.
        switch (strong) {
            case "热带低压(TD)":
            default:
                break;
            case "热带风暴(TS)":
                color = 0x66fef300;
                break;
            case "强热带风暴(STS)":
                color = 0x66fe902c;
                break;
            case "台风(TY)":
                color = 0x66fe0404;
                break;
            case "强台风(STY)":
                color = 0x66fe3aa3;
                break;
            case "超强台风(Super TY)":
                color = 0x66ae00d9;
                break;
        }
        return color;
    }

    public int forecastcolor(String sets) {
        int color = 0x66ff6666;
        // Unknown sources fall through to the default, which is the same color as the first case.
        // sets must not be null.
        switch (sets) {
            case "中国":
            default:
                break;
            case "中国台湾":
                color = 0x66ff9966;
                break;
            case "中国香港":
                color = 0x66ff66ff;
                break;
            case "韩国":
                color = 0x66669999;
                break;
            case "日本":
                color = 0x6666ff66;
                break;
            case "美国":
                color = 0x6666ccff;
                break;
        }
        return color;
    }

    public int typhoonpointid(String strong) {
        int id = R.drawable.point_1;
        // A null label skips the switch and keeps the point_1 default, so this method never throws
        // on a missing intensity.
        if (strong != null) {
            switch (strong) {
                case "热带低压(TD)":
                default:
                    id = R.drawable.point_1;
                    break;
                case "热带风暴(TS)":
                    id = R.drawable.point_2;
                    break;
                case "强热带风暴(STS)":
                    id = R.drawable.point_3;
                    break;
                case "台风(TY)":
                    id = R.drawable.point_4;
                    break;
                case "强台风(STY)":
                    id = R.drawable.point_5;
                    break;
                case "超强台风(Super TY)":
                    id = R.drawable.point_6;
                    break;
            }
        }
        return id;
    }
}
