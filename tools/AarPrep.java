/*
 * Build step run by the pom: unpacks each AAR dependency (classes.jar and libs/*.jar into the
 * class output, res/, assets/ and the manifest's package kept aside), then runs Debian's aapt once
 * to make R for the app and every AAR package and the resource apk that Robolectric loads.
 * Arguments: build dir, framework-res.apk, main AAR path list, test-only AAR path list.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Prepares Android dependencies for a JVM test build by unpacking AAR archives into the class
 * output directories and then running aapt to produce R sources and a resource package. Each
 * archive is extracted once into a cache directory under the build dir, and its values XML files
 * are rewritten there. Main AARs add their res, assets and manifest package to the lists that go
 * into the aapt command. Test-only AARs add only their classes. A nonzero aapt exit code becomes
 * the tool's own exit code.
 */
public class AarPrep {

    public static void main(String[] args) throws Exception {
        Path build = Paths.get(args[0]);
        String framework = args[1];
        List<String> mainAars = split(args.length > 2 ? args[2] : "");
        List<String> testAars = split(args.length > 3 ? args[3] : "");
        // An AAR listed in both argument lists is treated only as a main AAR, so its jars go to
        // classes and not also to test-classes.
        testAars.removeAll(mainAars);

        List<String> resDirs = new ArrayList<>();
        List<String> assetDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // This fixed package is always in the --extra-packages set, along with any packages read
        // from main AAR manifests.
        packages.add("com.jd.jdsdk");
        for (String aar : mainAars) {
            unpack(Paths.get(aar), build, build.resolve("classes"), resDirs, assetDirs, packages);
        }
        for (String aar : testAars) {
            // Passing null lists makes unpack return right after copying the jars, so test-only
            // AARs never add resources, assets or packages to the aapt call.
            unpack(Paths.get(aar), build, build.resolve("test-classes"), null, null, null);
        }
        // The name is removed after all manifests have been read, so it never reaches
        // --extra-packages even if an AAR declares it.
        packages.remove("com.zalbera.baby");

        Path gen = build.resolve("generated-sources/aapt");
        Path apk = build.resolve("robolectric/resources.ap_");
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // The app's own manifest, res and assets come before any AAR directories. AAR res dirs
        // follow in the order of the main AAR list.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", framework,
                "-S", "src/main/res"));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) {
            cmd.add("-A");
            cmd.add("src/main/assets");
        }
        for (String a : assetDirs) {
            cmd.add("-A");
            cmd.add(a);
        }
        // The packages come from a TreeSet, so they are joined with ':' in sorted order and the
        // command is the same on every run.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.exit(rc);
        }
    }

    /**
     * Entries that do not end in .aar are dropped. With ':' as separator, "a.aar:b.jar" gives
     * [a.aar], and an empty argument gives an empty list.
     */
    private static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                out.add(s);
            }
        }
        return out;
    }

    private static void unpack(Path aar, Path build, Path classes, List<String> resDirs,
                               List<String> assetDirs, Set<String> packages) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = build.resolve("aars").resolve(name);
        // An existing cache directory is reused without unzipping again. Extraction goes to a .tmp
        // directory that is moved into place only after fixIds, so an interrupted run never leaves
        // a half-built cache directory.
        if (!Files.isDirectory(dir)) {
            Path tmp = build.resolve("aars").resolve(name + ".tmp");
            unzip(aar, tmp, null);
            fixIds(tmp.resolve("res"));
            Files.move(tmp, dir);
        }
        Files.createDirectories(classes);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                ds.forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            // META-INF entries are skipped. When jars contain the same entry, the later jar
            // overwrites the earlier one.
            unzip(jar, classes, "META-INF/");
        }
        if (resDirs == null) {
            return;
        }
        if (Files.isDirectory(dir.resolve("res"))) {
            resDirs.add(dir.resolve("res").toString());
        }
        if (Files.isDirectory(dir.resolve("assets"))) {
            assetDirs.add(dir.resolve("assets").toString());
        }
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // Only the first package="..." attribute in the manifest text is taken.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) {
                packages.add(m.group(1));
            }
        }
    }

    private static void unzip(Path zip, Path to, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) {
                    continue;
                }
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // The copy reads only the current entry's bytes from the zip stream. A file
                    // that already exists is replaced.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt v1 rejects AAPT2's {@code <id name="x"/>} in values files. */
    private static void fixIds(Path res) throws IOException {
        if (!Files.isDirectory(res)) {
            return;
        }
        try (var files = Files.walk(res)) {
            // Only .xml files directly inside a directory whose name starts with "values" are
            // rewritten, such as res/values-v21/ids.xml.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml")
                    && p.getParent().getFileName().toString().startsWith("values"))::iterator) {
                String s = Files.readString(f);
                // For example, <id name="foo" /> becomes <item type="id" name="foo"/>. Tags that
                // have other attributes do not match, and unchanged files are not written back.
                String t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                if (!t.equals(s)) {
                    Files.writeString(f, t);
                }
            }
        }
    }
}
