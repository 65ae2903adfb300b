package com.solrefen.nantongforecast.gz;

import com.solrefen.nantongforecast.gz.start.AppStart;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Points the server replacement at its own data, or at a copy with one file changed. */
public class ServerData {
    public static void standard() throws IOException {
        AppStart.server().useData(Paths.get("stubs/data"));
    }

    public static void with(String file, String json) throws IOException {
        Path dir = Files.createTempDirectory("ntdata");
        try (var files = Files.list(Paths.get("stubs/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, dir.resolve(f.getFileName()));
            }
        }
        Files.write(dir.resolve(file), json.getBytes(StandardCharsets.UTF_8));
        AppStart.server().useData(dir);
    }

    public static void unreachable() throws IOException {
        AppStart.server().useData(Paths.get("target/no-such-data"));
    }

    /**
     * Takes a step in the app, waits for the app's threads that it starts, lets the screen take
     * their results and gives what those threads threw: on a device, each of these ends the app.
     */
    public static List<Throwable> thrownBy(Runnable step) throws InterruptedException {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            Set<Thread> running = new HashSet<>(Thread.getAllStackTraces().keySet());
            step.run();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(thread) && thread.getClass().getName().startsWith("com.solrefen.")) {
                    thread.join(30000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return thrown;
    }
}
