/*
 * Tests PropertyStore against a throwaway home directory. Before each test, user.home points at a
 * fresh temporary directory under target, standard error goes into a buffer, and the static
 * properties cache is cleared by reflection so the next getValue loads from disk again. After each
 * test the original home and error stream come back and the directory is deleted. The tests cover
 * lookups that are found, defaulted or refused. They also check that a file in the working
 * directory, named from fileBaseName and fileSuffix, is moved to getFilePath(false) only while
 * nothing is there yet.
 */
package com.brabeza.spv;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PropertyStoreTest {
    /**
     * The original home and error stream, kept so restore can put them back after each test.
     */
    private final String home = System.getProperty("user.home");
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The first fallback key, which the tests write into property files.
     */
    private final String key = PropertyStore.fallbackKeys[0];
    private Path dir;

    /**
     * getDeclaredField also finds non-public fields, and setAccessible lets the tests read and
     * write them. Passing null as the target in get and set works because these fields are static.
     */
    private static Field field(String name) throws Exception {
        Field f = PropertyStore.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    // a home under target/, on the project's file system, so the old file can be moved there
    @BeforeEach
    void freshHome() throws Exception {
        dir = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "home");
        System.setProperty("user.home", dir.toString());
        System.setErr(new PrintStream(log, true));
        // Clearing the static cache makes the next getValue read from the new home, not from
        // values an earlier test loaded.
        field("properties").set(null, null);
    }

    @AfterEach
    void restore() throws Exception {
        System.setErr(err);
        System.setProperty("user.home", home);
        // The cache is cleared again so later tests never see values loaded from this deleted
        // home.
        field("properties").set(null, null);
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts children before their directories, so each directory is already
            // empty when its own delete runs.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    @Test
    void getValueReadsTheFileElseTheDefaultAndRefusesUnknownKeys() throws Exception {
        Path file = Path.of(PropertyStore.getFilePath(false));
        // The path is derived from user.home, so it must lie inside the temporary home or the test
        // would write outside it.
        assertTrue(file.startsWith(dir), file::toString);
        Files.createDirectories(file.getParent());
        Files.writeString(file, key + "=IPAGothic\n");
        assertEquals("IPAGothic", PropertyStore.getValue(key));
        String other = PropertyStore.fallbackKeys[1];
        assertEquals(PropertyStore.defaultValue(other), PropertyStore.getValue(other));
        // An unknown key yields an empty string, and its name is written to standard error, which
        // the buffer captures.
        assertEquals("", PropertyStore.getValue("no.such.key"));
        assertTrue(log.toString().contains("no.such.key"), log::toString);
    }

    @Test
    void loadFileMovesTheOldFileIntoPlaceOnlyWhenTheNewOneIsMissing() throws Exception {
        // A relative path, so the old file is looked up in the current working directory.
        Path old = Path.of((String) field("fileBaseName").get(null) + field("fileSuffix").get(null));
        // The test is skipped if a real old file already exists there, so it is never moved or
        // deleted.
        assumeFalse(Files.exists(old));
        Path file = Path.of(PropertyStore.getFilePath(false));
        try {
            Files.writeString(old, key + "=moved\n");
            // With no new file yet, the first load moves the old file into place and reads its
            // value.
            assertEquals("moved", PropertyStore.getValue(key));
            assertFalse(Files.exists(old));
            assertTrue(Files.exists(file));

            Files.writeString(old, key + "=old\n");
            // After the cache is reset, the new file exists, so the second old file stays put and
            // the moved value is still read.
            field("properties").set(null, null);
            assertEquals("moved", PropertyStore.getValue(key));
            assertTrue(Files.exists(old));
        } finally {
            Files.deleteIfExists(old);
        }
    }
}
