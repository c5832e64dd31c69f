/*
 * Lists the mp3 files in one of the mod's resource folders and caches each listing by path for the
 * rest of the session. A lookup resolves the folder through the class loader and reads it from a
 * plain directory, a jar, or a union/modjar file system, keeping only top-level regular files and
 * stripping the extension. initCache fills the cache in advance for every folder BiomeSoundHandler
 * can choose, so the tick handler reads lists from memory rather than from disk.
 */
package net.velrania.tenseambience;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceFileHelper {

    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Keyed by full resource path, with each value holding track names without extension. A
     * missing folder or a failed read caches an empty list, which is not retried.
     */
    private static final Map<String, List<String>> CACHE = new ConcurrentHashMap<>();

    public static void initCache() {
        LOGGER.info("[TenseAmbience] Initializing resource cache...");
        // These twelve names match the target folders that BiomeSoundHandler can choose; any other
        // folder is listed on its first use instead.
        String[] dirs = {
                "cave", "dripstone_caves", "ocean", "dark_forest", "forest",
                "snowy", "desert", "default", "nether/soulsand", "nether/wastes",
                "nether/generic", "end"
        };
        for (String dir : dirs) {
            getSoundFiles("assets/tenseambience/sounds/" + dir);
        }
        LOGGER.info("[TenseAmbience] Resource cache initialized.");
    }

    public static List<String> getSoundFiles(String resourcePath) {
        // computeIfAbsent builds the list at most once per path, and every later call returns that
        // same list.
        return CACHE.computeIfAbsent(resourcePath, path -> {
            List<String> filenames = new ArrayList<>();
            URL url = ResourceFileHelper.class.getClassLoader().getResource(path);
            if (url == null) {
                LOGGER.warn("[TenseAmbience] Could not find resource path: {}", path);
                return filenames;
            }

            try {
                URI uri = url.toURI();
                String scheme = uri.getScheme();

                LOGGER.debug("[TenseAmbience] Processing resource path: {} with scheme: {}", path, scheme);

                if ("file".equals(scheme)) {
                    // Depth 1 takes only files directly inside the folder, so nested folders such
                    // as nether/generic are separate entries. The substring drops the four
                    // characters of the extension, turning rain.mp3 into rain, and the suffix test
                    // is case-sensitive.
                    try (Stream<Path> paths = Files.walk(Paths.get(uri), 1)) {
                        paths.filter(Files::isRegularFile)
                                .forEach(file -> {
                                    String name = file.getFileName().toString();
                                    if (name.endsWith(".mp3")) {
                                        filenames.add(name.substring(0, name.length() - 4));
                                    }
                                });
                    }
                } else if ("jar".equals(scheme)) {
                    // A jar URI holds the archive and the entry inside it, separated by an
                    // exclamation mark; a URI without one is rejected here.
                    String[] parts = uri.toString().split("!");
                    if (parts.length < 2) {
                        LOGGER.error("[TenseAmbience] Invalid JAR URI: {}", uri);
                        return filenames;
                    }

                    FileSystem fs = null;
                    boolean closeFs = false;

                    // Reuses a file system already open for this jar, or opens one and closes it
                    // afterwards. If another thread opens it between the two calls, the existing
                    // one is taken and left open because this call did not create it.
                    try {
                        try {
                            fs = FileSystems.getFileSystem(uri);
                        } catch (FileSystemNotFoundException e) {
                            try {
                                fs = FileSystems.newFileSystem(uri, Collections.emptyMap());
                                closeFs = true;
                            } catch (FileSystemAlreadyExistsException ignored) {
                                fs = FileSystems.getFileSystem(uri);
                            }
                        }

                        if (fs != null) {
                            // The folder is looked up from the jar root, using the same relative
                            // path that was given to the class loader.
                            Path p = fs.getPath(path);
                            if (Files.exists(p)) {
                                try (Stream<Path> paths = Files.walk(p, 1)) {
                                    paths.filter(Files::isRegularFile)
                                            .forEach(file -> {
                                                String name = file.getFileName().toString();
                                                if (name.endsWith(".mp3")) {
                                                    filenames.add(name.substring(0, name.length() - 4));
                                                }
                                            });
                                }
                            } else {
                                LOGGER.warn("[TenseAmbience] Path does not exist in JAR: {}", path);
                            }
                        }
                    } finally {
                        if (closeFs && fs != null && fs.isOpen()) {
                            fs.close();
                        }
                    }
                } else if ("union".equals(scheme) || "modjar".equals(scheme)) {
                    // These schemes are resolved by whichever installed file system provider
                    // handles them, so the URI is turned into a path directly.
                    Path p = Paths.get(uri);
                    if (Files.exists(p)) {
                        try (Stream<Path> paths = Files.walk(p, 1)) {
                            paths.filter(Files::isRegularFile)
                                    .forEach(file -> {
                                        String name = file.getFileName().toString();
                                        if (name.endsWith(".mp3")) {
                                            filenames.add(name.substring(0, name.length() - 4));
                                        }
                                    });
                        }
                    } else {
                        LOGGER.warn("[TenseAmbience] Path does not exist in union/modjar: {}", path);
                    }
                } else {
                    LOGGER.warn("[TenseAmbience] Unsupported URI scheme: {} for path: {}", scheme, path);
                }
            } catch (URISyntaxException | IOException e) {
                LOGGER.error("[TenseAmbience] Error listing sound files in " + path, e);
            }

            // Logged at info level, so the count also shows when only the mod's debug flag is on.
            if (LOGGER.isDebugEnabled() || TenseAmbienceMod.DEBUG) {
                LOGGER.info("[TenseAmbience] Found {} sound files in {}", filenames.size(), path);
            }
            return filenames;
        });
    }
}
