/*
 * Checks ResourceFileHelper.getSoundFiles on both kinds of class path entry: a directory of built
 * resources and a jar. It lists the names, without .mp3, of the files directly in a folder. An
 * absent folder gives an empty list rather than an error.
 */
package net.velrania.tenseambience;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceFileHelperTest {

    @Test
    void listsTheMp3NamesOfAClassesFolder() {
        List<String> names = new ArrayList<>(ResourceFileHelper.getSoundFiles("assets/tenseambience/soundevents/danger"));
        // The listing order is not relied on, so the names are sorted before comparing.
        names.sort(null);
        assertEquals(List.of("horn1", "horn2", "horn3", "horn4"), names);
    }

    @Test
    void listsTheMp3NamesOfAFolderInAJar(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("sounds.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            // The jar holds directory entries, an mp3, a text file and an mp3 in a subfolder. Only
            // a.mp3 may be listed, so other extensions and nested files are left out.
            for (String entry : List.of("assets/", "assets/jar/", "assets/jar/a.mp3", "assets/jar/notes.txt",
                    "assets/jar/sub/", "assets/jar/sub/b.mp3")) {
                out.putNextEntry(new JarEntry(entry));
                out.closeEntry();
            }
        }
        // The helper lists through its own class loader, so it is loaded afresh beside the jar.
        List<URL> classPath = new ArrayList<>(List.of(jar.toUri().toURL()));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(Path.of(entry).toUri().toURL());
        }
        // With the platform loader as parent, the copy of the helper the test already loaded is
        // left out, so the fresh copy and its resources come from these URLs with the jar first.
        try (URLClassLoader loader = new URLClassLoader(classPath.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            // Called by reflection because the freshly loaded class is not the type the test was
            // compiled against.
            Object names = loader.loadClass(ResourceFileHelper.class.getName())
                    .getMethod("getSoundFiles", String.class).invoke(null, "assets/jar");
            // The result must equal a list holding just a, with no extension and no path.
            assertEquals(List.of("a"), names);
        }
    }

    @Test
    void anAbsentPathGivesAnEmptyList() {
        assertEquals(List.of(), ResourceFileHelper.getSoundFiles("assets/tenseambience/sounds/nowhere"));
    }
}
