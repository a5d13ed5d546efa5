/*
 * Unpacks the aars Maven copied under target/aars. Their class jars are extracted into
 * target/classes or target/test-classes, and a jar is jetified first when it names the support
 * library. Their resource folders and manifest packages are gathered so that one aapt run can
 * generate R sources and resources.ap_. main runs these steps in order and calls unzip,
 * jetifyIfNeeded and manifestPackage for each aar. test_config.properties is written only after
 * aapt exits with 0, because it points at the apk that aapt produced.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by Maven (antrun) in generate-sources, after the aars are copied to
 * target/aars/<scope>/. It does what the Android Gradle plugin would do for this project:
 * unpacks each aar, jetifies support-library classes, puts the classes on the compile or test
 * classpath, runs aapt for R and the resource apk, and writes Robolectric's test_config.
 *
 * Arguments: the project's base directory and the framework-res.apk that aapt links against.
 */
public class PrepareAndroid {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path exploded = target.resolve("aars/exploded");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        // aapt takes the first match left to right among -S folders, so the project's own res and
        // stubs/res, added first, win over any library res added later.
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        resDirs.add(base.resolve("stubs/res"));
        // The stand-in slider reads its range attributes through its own R.
        Set<String> packages = new TreeSet<>(Set.of("com.jaygoo.widget"));

        // An aar under aars/test only adds classes to test-classes. It skips the resource and
        // package steps below.
        for (String scope : new String[]{"compile", "runtime", "test"}) {
            File[] aars = target.resolve("aars/" + scope).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            // listFiles returns null when the scope folder does not exist, so a scope with no
            // copied aars is skipped.
            if (aars == null) {
                continue;
            }
            Path classesOut = scope.equals("test") ? testClasses : classes;
            for (File aar : aars) {
                // For example, "foo-1.0.aar" is exploded into aars/exploded/foo-1.0.
                Path dir = exploded.resolve(aar.getName().replace(".aar", ""));
                unzip(aar, dir);
                List<File> jars = new ArrayList<>();
                jars.add(dir.resolve("classes.jar").toFile());
                // An aar may bundle extra jars under libs/. This is null when that folder is
                // absent.
                File[] libs = dir.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
                if (libs != null) {
                    jars.addAll(List.of(libs));
                }
                for (File jar : jars) {
                    // An aar may have no classes.jar, so a missing file is skipped rather than
                    // opened.
                    if (jar.isFile()) {
                        // androidx's own jars keep their classes as they are (core holds an
                        // android.support class that jetifying would move).
                        unzip(aar.getName().startsWith("androidx.") ? jar : jetifyIfNeeded(jar), classesOut);
                    }
                }
                if (scope.equals("test")) {
                    continue;
                }
                Path res = dir.resolve("res");
                // Empty res folders are left out of the aapt command.
                if (Files.isDirectory(res) && res.toFile().list().length > 0) {
                    resDirs.add(res);
                }
                // This is null when the aar has no manifest or no package attribute, and then no R
                // package is added for it.
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                // androidx.core's R ships with the project's sources and keeps its own ids.
                if (pkg != null && !pkg.equals("androidx.core")) {
                    packages.add(pkg);
                }
            }
        }

        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        // -m writes each R.java under package folders inside -J, and -f overwrites output from an
        // earlier run.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(),
                "-J", rOut.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // waitFor blocks until aapt ends. Its output goes to Maven's console through inheritIO.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + cmd);
        }

        // Written under test-classes, so the file is on the test classpath at
        // com/android/tools/test_config.properties.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=com.welvirix.gapa\n", StandardCharsets.UTF_8);
    }

    /** Jetifies a jar whose classes still name the support library. */
    private static File jetifyIfNeeded(File jar) throws IOException {
        // Every entry's bytes are read as ISO-8859-1, which maps each byte to one char, so binary
        // class files can be searched for the plain string.
        boolean namesSupport = false;
        try (ZipFile zip = new ZipFile(jar)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                try (InputStream in = zip.getInputStream(entry)) {
                    String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                    namesSupport |= text.contains("android/support/");
                }
            }
        }
        if (!namesSupport) {
            return jar;
        }
        // The jetified copy sits beside the input jar with a "jetified-" prefix, and the caller
        // then extracts that copy instead.
        File out = new File(jar.getParentFile(), "jetified-" + jar.getName());
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, true, null);
        processor.transform2(Set.of(new FileMapping(jar, out)), true, false);
        return out;
    }

    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) {
            return null;
        }
        // Only the first package="..." in the manifest text is taken.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    private static void unzip(File zipFile, Path into) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // normalize folds "..", so an entry that would land outside the target folder
                // fails startsWith and is skipped. META-INF entries are skipped too.
                Path out = into.resolve(entry.getName()).normalize();
                if (!out.startsWith(into) || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are created here because a zip need not list directory
                    // entries.
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        // A class already extracted from an earlier jar, or from an earlier run,
                        // is overwritten.
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
