package com.solrefen.nantongforecast.gz;

import com.solrefen.nantongforecast.gz.start.AppStart;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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
}
