/*
 * Tests the static helpers of AppSupport for fonts, paths, Java options, data files, key checks,
 * settings and look-and-feel locale setup. Each test sends System.err to an in-memory log and
 * overrides system properties and the default locale; restore then puts back the stream, every
 * overridden property and the locale, so no test leaks state into the next.
 */
package com.brabeza.spv;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.SettingsState;

class AppSupportTest {
    private static final String S = File.separator;
    @TempDir
    Path dir;
    /**
     * Read when JUnit builds the instance for each test, so restore returns the locale and error
     * stream in effect before that test.
     */
    private final Locale locale = Locale.getDefault();
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Maps each overridden property to its value before the test, null when it was unset.
     */
    private final Map<String, String> saved = new HashMap<>();

    private void setProperty(String key, String value) {
        // putIfAbsent keeps only the first old value, so setting a key twice still restores the
        // pre-test value.
        saved.putIfAbsent(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    @BeforeEach
    void captureLog() {
        System.setErr(new PrintStream(log, true));
    }

    @AfterEach
    void restore() {
        System.setErr(err);
        // An unset property is cleared, because System.setProperty rejects a null value.
        saved.forEach((k, v) -> { if (v == null) System.clearProperty(k); else System.setProperty(k, v); });
        Locale.setDefault(locale);
    }

    @Test
    void applyFontsPicksTheLocaleGroupsFontElseDialog() {
        // A Japanese locale must select IPAGothic at start and pass it to both the frame and the
        // UIManager label font; a French locale then falls back to Dialog.
        Locale.setDefault(Locale.JAPAN);
        SPVFrame frame = SPVFrame.start(new SettingsState());
        try {
            assertEquals("IPAGothic", AppSupport.getUiFont().getName());
            assertEquals(AppSupport.getUiFont(), frame.getFont());
            assertEquals(AppSupport.getUiFont(), UIManager.getFont("Label.font"));
            Locale.setDefault(Locale.FRANCE);
            AppSupport.applyFonts(frame);
            assertEquals("Dialog", AppSupport.getUiFont().getName());
        } finally {
            frame.dispose();
            SPVFrame.mainFrame = null;
        }
    }

    @Test
    void pathHelpersHandleSeparatorsAndSpaces() {
        // A folder name with a space: the true flag keeps the trailing separator, a bare name
        // trims to empty, and baseName returns empty for a name without a separator and drops
        // trailing dots.
        String path = S + "my docs" + S + "plan.spv";
        assertEquals(S + "my docs", AppSupport.trimToParent(path, false));
        assertEquals(S + "my docs" + S, AppSupport.trimToParent(path, true));
        assertEquals("", AppSupport.trimToParent("plan.spv", true));
        assertEquals("plan.spv", AppSupport.baseName(path));
        assertEquals("notes", AppSupport.baseName(S + "notes.."));
        assertEquals("", AppSupport.baseName("plan.spv"));
        assertEquals(S + "my\\ docs" + S + "a\\ b.spv", AppSupport.escapeSpaces(S + "my docs" + S + "a b.spv"));

        String home = S + "home" + S + "ann";
        // A home path with or without a trailing separator must yield the same options, holding
        // the path followed by one separator.
        setProperty("user.home", home);
        String options = AppSupport.buildJavaOptions();
        setProperty("user.home", home + S);
        assertEquals(options, AppSupport.buildJavaOptions());
        assertTrue(options.contains(home + S) && !options.contains(S + S), options);
        Set<String> byGroup = new HashSet<>();
        // The four locales must each produce different options, giving a set of four.
        for (Locale l : List.of(Locale.US, Locale.JAPAN, Locale.CHINA, Locale.KOREA)) {
            Locale.setDefault(l);
            byGroup.add(AppSupport.buildJavaOptions());
        }
        assertEquals(4, byGroup.size(), byGroup::toString);
    }

    @Test
    void canReadFilesOnlyForReadableFiles() throws IOException {
        // With user.dir in the temp folder, each data file path must resolve inside it.
        setProperty("user.dir", dir.toString());
        Map<String, BooleanSupplier> checks = Map.of(AppSupport.getPrimaryFilePath(), AppSupport::canReadPrimaryFile,
            AppSupport.getSecondaryFilePath(), AppSupport::canReadSecondaryFile,
            AppSupport.getTertiaryFilePath(), AppSupport::canReadTertiaryFile,
            AppSupport.getQuaternaryFilePath(), AppSupport::canReadQuaternaryFile);
        for (var check : checks.entrySet()) {
            Path file = Path.of(check.getKey());
            assertTrue(file.startsWith(dir), file::toString);
            // A file counts as readable only once it exists as a file, not while missing or as a
            // folder.
            assertFalse(check.getValue().getAsBoolean(), "missing " + file);
            Files.createDirectories(file);
            assertFalse(check.getValue().getAsBoolean(), "folder " + file);
            Files.delete(file);
            Files.writeString(file, "x");
            assertTrue(check.getValue().getAsBoolean(), file::toString);
        }
    }

    @Test
    void findDataFilePrefersTheUsersFolderOverTheHomeFolder() throws IOException {
        // The first lookup falls back to the home folder and logs that path; once a file of the
        // same name also exists in the user folder from PathResolver, that one wins.
        setProperty("user.home", dir.toString());
        Path home = Path.of(AppSupport.findDataFile());
        assertTrue(home.startsWith(dir) && log.toString().contains(home.toString()), home::toString);
        Path user = Path.of(new PathResolver(PreferenceRegistry.getVendorName(), PreferenceRegistry.getProductName())
            .getUserDir(), home.getFileName().toString());
        for (Path file : List.of(home, user)) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, "allow=1");
        }
        assertEquals(user.toString(), AppSupport.findDataFile());
    }

    @Test
    void validateRefusesEveryKey() {
        assertFalse(AppSupport.validate("ABCD-1234") || AppSupport.validateWithFallback("ABCD-1234", "42"));
        assertTrue(log.toString().contains("[WARNING]"), log::toString);
    }

    @Test
    void verifyStatusReportsEachRefusal() throws IOException {
        setProperty("user.home", dir.toString());
        // Each call must return false and log its reason: a trial run, no file, then files whose
        // allow and expires lines are checked against the action number.
        assertRefused("trial", true, 3);
        assertRefused("No licence file", false, 3);
        Path file = Path.of(AppSupport.findDataFile());
        Files.createDirectories(file.getParent());
        Files.writeString(file, "allow=3\nexpires=2000-01-01\n");
        assertRefused("does not allow", false, 2);
        assertRefused("expired", false, 3);
        Files.writeString(file, "allow=3\nexpires=2999-01-01\n");
        assertRefused("disabled", false, 3);
    }

    private void assertRefused(String logged, boolean trial, int action) {
        // Cleared so only this call's messages are searched.
        log.reset();
        assertFalse(AppSupport.verifyStatus(trial, action, true));
        assertTrue(log.toString().contains(logged), log::toString);
    }

    @Test
    void loadSettingsTakesDisabledIndexesAndFastModeFromTheDocument() throws IOException {
        // Tab-separated setting lines disable indexes 2 and 5 and turn fast mode on; loading null
        // afterwards must enable every index again and turn fast mode off.
        Path file = Files.write(dir.resolve("plan.spv"), List.of("setting\tdisabledIndexes\t2,5", "setting\tfastMode\ttrue"));
        SettingsApplier applier = new AppSupport();
        applier.loadSettings(SettingsState.read(file.toString()));
        assertFalse(AppSupport.isIndexEnabled(2) || AppSupport.isIndexEnabled(5));
        assertTrue(AppSupport.isIndexEnabled(3) && AppSupport.isFastMode());
        applier.loadSettings(null);
        assertTrue(AppSupport.isIndexEnabled(2) && !AppSupport.isFastMode());
    }

    @Test
    void initLookAndFeelTakesTheLocaleFromTheTagFileUnlessLargeUi() throws IOException {
        Path tag = Path.of("spv.locale");
        // The test writes spv.locale in the working directory, so it is skipped when such a file
        // already exists.
        assumeFalse(Files.exists(tag));
        float scale = AppSupport.getScale();
        try {
            // The de tag ends on the French locale set before each run, and only ja, zh and ko
            // count as supported.
            Map<String, Locale> tags = Map.of("en", Locale.US, "ja", Locale.JAPAN, "zh", Locale.SIMPLIFIED_CHINESE,
                "ko", Locale.KOREA, "de", Locale.FRANCE);
            for (var t : tags.entrySet()) {
                Locale.setDefault(Locale.FRANCE);
                Files.writeString(tag, t.getKey() + "\n");
                AppSupport.initLookAndFeel();
                assertEquals(t.getValue(), Locale.getDefault(), t.getKey());
                assertEquals(!t.getKey().matches("en|de"), AppSupport.isSupportedLocale(), t.getKey());
            }
            Files.writeString(tag, "ja");
            // With the large UI property on, the tag file is ignored: the locale stays French and
            // the scale becomes 1.2.
            setProperty(SPVFrame.LARGE_UI_PROPERTY, "on");
            Locale.setDefault(Locale.FRANCE);
            AppSupport.initLookAndFeel();
            assertEquals(Locale.FRANCE, Locale.getDefault());
            assertEquals(1.2F, AppSupport.getScale());
        } finally {
            Files.deleteIfExists(tag);
            AppSupport.setScale(scale);
        }
    }
}
