/*
 * The app's start on this machine, where Robolectric stands in for the device: it starts the data
 * server's replacement on loopback, points ntforecast.host at it, gives the device a location near
 * Nantong, launches the launcher activity of the manifest, lets the start-up chain run, prints the
 * city rows the main screen shows and saves a screenshot as target/start-screen.png.
 *
 *   mvn -q test -Dtest=AppStart
 */
package com.solrefen.nantongforecast.gz.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ForecastServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static ForecastServer server;

    /** Starts the server replacement once and points the app at it. */
    public static ForecastServer server() throws IOException {
        if (server == null) {
            server = new ForecastServer(0, Paths.get("stubs/data"));
            System.setProperty("ntforecast.host", server.host());
        }
        return server;
    }

    /** Launches the app as the device would, once the server and a location near Nantong are there. */
    public static MainActivity launch() throws IOException {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0);
        here.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ListView cities = activity.findViewById(R.id.list_city);
        idleUntil(() -> cities.getAdapter() != null && cities.getChildCount() > 0);
        return activity;
    }

    /** Lets the main looper run what the app's threads post, until done or ten seconds pass. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen did not get there", done.getAsBoolean());
    }

    /** The texts of the list's rows, as the adapter lays them out, a row a line. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)).trim());
        }
        return rows;
    }

    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Saves what the activity's window shows as a PNG. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws IOException {
        MainActivity activity = launch();
        for (String row : rows(activity.findViewById(R.id.list_city))) {
            System.out.println(row);
        }
        screenshot(activity, "target/start-screen.png");
        System.out.println("screenshot: target/start-screen.png");
    }
}
