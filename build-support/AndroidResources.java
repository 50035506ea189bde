/*
 * The build step runs in one pass from main. It wipes earlier output, reads the framework's
 * attribute names, unpacks each AAR listed in target/aar-main.txt and target/aar-test.txt, runs
 * aapt package over the app res plus each unpacked library res, and turns the resulting R.txt into
 * R.java sources. Static fields carry state between the steps, so their order matters.
 * frameworkAttrs must be filled before unpack, because fixXml, fixStyleable and dropUnknown filter
 * against it, and unpack must fill librarySymbols before writeR reads it.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: unpacks the AAR dependencies
 * (classes into target/classes, test-only AARs into target/test-classes), merges their res with
 * the app's res through Debian's aapt, writes R.java for the app's packages and for each library
 * package, and writes the test config Robolectric reads.
 * Args: project dir.
 */
public class AndroidResources {
    /**
     * Used twice: as the -I include when aapt packages the merged res, and as the resource table
     * that loadFrameworkAttrs dumps.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Each package here gets an R class holding every symbol of the merged R.txt. writeR skips
     * these packages when writing library R classes, so that full class is not overwritten.
     */
    static final List<String> APP_PACKAGES = List.of("com.sq.earning", "com.sq.common_module");
    static Path base, target;
    static Set<String> frameworkAttrs = new HashSet<>();
    /** Library package -> symbols ("type name") of its own R.txt. */
    static Map<String, Set<String>> librarySymbols = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        // Stale generated or unpacked classes would confuse kapt.
        deleteTree(classes);
        deleteTree(testClasses);
        deleteTree(target.resolve("aar-res"));
        deleteTree(target.resolve("generated-sources/r"));
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        loadFrameworkAttrs();

        List<String> main = readList(target.resolve("aar-main.txt"));
        List<String> test = readList(target.resolve("aar-test.txt"));
        // An AAR listed in both files is unpacked only once, into classes, so its res joins the
        // merge; e.g. main [a, b] and test [b, c] leave test as [c].
        test.removeAll(main);
        List<Path> resDirs = new ArrayList<>();
        // The app's res is the first -S directory, and aapt gives the leftmost -S directory
        // precedence, so the app's resources override a library resource of the same name.
        resDirs.add(base.resolve("src/main/res"));
        for (String aar : main) {
            Path res = unpack(Paths.get(aar), classes);
            if (res != null) resDirs.add(res);
        }
        // Test-only AARs add classes only and their res dir is not passed to aapt. Their R.txt
        // symbols still enter librarySymbols, so writeR writes R entries for them with placeholder
        // or aliased values.
        for (String aar : test) unpack(Paths.get(aar), testClasses);

        Path rDir = target.resolve("r");
        Files.createDirectories(rDir);
        // -m with -J writes R.java under rDir, and -F writes the package that the test config
        // points at. --output-text-symbols writes the R.txt that writeR reads, and
        // --auto-add-overlay lets later -S dirs add new resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", rDir.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (Path r : resDirs) if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        writeR(rDir.resolve("R.txt"));

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=com.sq.earning\n");
    }

    /**
     * Splits on the platform path separator, so "/a.aar:/b.aar\n" on Unix gives [/a.aar, /b.aar].
     * A missing file gives an empty mutable list, on which main still calls removeAll.
     */
    static List<String> readList(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        return Arrays.stream(Files.readString(file).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).collect(Collectors.toCollection(ArrayList::new));
    }

    static void loadFrameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // Each dump line of the form "spec resource 0x… android:attr/NAME" adds NAME. All output
        // is read before waitFor, so the process cannot stall on a full pipe.
        Matcher m = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) frameworkAttrs.add(m.group(1));
        p.waitFor();
    }

    /** Unzips the AAR's jars into classesDir; returns its fixed-up res dir or null. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path resOut = target.resolve("aar-res").resolve(name);
        boolean hasRes = false;
        String pkg = null;
        Set<String> symbols = new HashSet<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and each jar under libs/ are expanded into classesDir. Copies
                // replace existing files, so a later AAR wins on classes of the same name.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unzipJar(in, classesDir); }
                } else if (n.startsWith("res/")) {
                    String dir = n.split("/")[1];
                    // Folders with a -vN qualifier above 29 are skipped; e.g. values-v31 is
                    // dropped, while values-v21 and plain values (level 0) are kept.
                    if (apiLevel(dir) > 29) continue;
                    Path out = resOut.resolve(n);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // values folders get the id, styleable and style-item rewrites, and other XML
                    // only loses unknown android: attributes. Non-XML files such as images are
                    // copied unchanged.
                    if (n.endsWith(".xml")) data = fixXml(new String(data, "UTF-8"), dir.startsWith("values")).getBytes("UTF-8");
                    Files.write(out, data);
                    hasRes = true;
                } else if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    for (String line : new String(zip.getInputStream(e).readAllBytes(), "UTF-8").split("\n")) {
                        String[] f = line.trim().split(" ");
                        if (f.length >= 3) symbols.add(f[1] + " " + f[2]);
                    }
                }
            }
        }
        // Symbols are kept only when both a manifest package and R.txt were found; AARs declaring
        // the same package have their symbols merged.
        if (pkg != null && !symbols.isEmpty()) librarySymbols.computeIfAbsent(pkg, k -> new HashSet<>()).addAll(symbols);
        return hasRes ? resOut.resolve("res") : null;
    }

    /**
     * Takes the first "-v" followed by digits, e.g. "layout-sw600dp-v13" gives 13. Without such a
     * qualifier the result is 0, which never counts as too new.
     */
    static int apiLevel(String dir) {
        Matcher m = Pattern.compile("-v(\\d+)").matcher(dir);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static void unzipJar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.matches("META-INF/.*\\.(SF|RSA|DSA)") || n.endsWith("module-info.class")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Makes an AAR's (aapt2-era) XML acceptable to aapt v1. */
    static String fixXml(String xml, boolean values) {
        if (values) {
            xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            StringBuffer sb = new StringBuffer();
            Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(xml);
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fixStyleable(m.group())));
            m.appendTail(sb);
            xml = sb.toString();
            // Style items for framework attributes this framework does not know.
            xml = dropUnknown(xml, "(?s)<item name=\"android:(\\w+)\"[^>]*(/>|>.*?</item>)");
        } else {
            // Outside values, an attribute such as android:foo="1" is removed together with its
            // leading whitespace when foo is not a framework attribute.
            xml = dropUnknown(xml, "\\s+android:(\\w+)=\"[^\"]*\"");
        }
        return xml;
    }

    /**
     * Within one styleable block the first attr of a name wins and later ones are emptied. An
     * android: attr is emptied if the framework lacks it, and otherwise it loses its format. An
     * emptied android:x leaves the merged R.txt without Block_android_x, which writeRClass then
     * aliases.
     */
    static String fixStyleable(String block) {
        Set<String> seen = new HashSet<>();
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
        while (m.find()) {
            String attr = m.group(), name = m.group(1);
            String rep = attr;
            if (!seen.add(name)) rep = "";
            else if (name.startsWith("android:")) {
                if (!frameworkAttrs.contains(name.substring(8))) rep = "";
                else rep = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Group 1 of regex must capture the bare attribute name. Each match stays when frameworkAttrs
     * has that name and becomes empty otherwise.
     */
    static String dropUnknown(String xml, String regex) {
        StringBuffer sb = new StringBuffer();
        Matcher m = Pattern.compile(regex).matcher(xml);
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group() : ""));
        m.appendTail(sb);
        return sb.toString();
    }

    /** Writes R.java files from aapt's R.txt. */
    static void writeR(Path rTxt) throws IOException {
        Map<String, String> values = new LinkedHashMap<>(); // "type name" -> "int..." declaration rest
        Map<String, String> kinds = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // Limit 4 keeps an array value such as "{ 0x7f040001, 0x7f040002 }" whole in f[3], and
            // f[0] is the Java type, "int" or "int[]". Lines with fewer fields are skipped.
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            values.put(f[1] + " " + f[2], f[3]);
            kinds.put(f[1] + " " + f[2], f[0]);
        }
        Path out = target.resolve("generated-sources/r");
        for (String pkg : APP_PACKAGES) writeRClass(out, pkg, values.keySet(), values, kinds);
        for (Map.Entry<String, Set<String>> e : librarySymbols.entrySet()) {
            if (APP_PACKAGES.contains(e.getKey())) continue;
            writeRClass(out, e.getKey(), e.getValue(), values, kinds);
        }
    }

    /**
     * Symbols are sorted and grouped per type into sorted nested classes, so the output is stable
     * between runs. The fields are non-final statics carrying the merged ids.
     */
    static void writeRClass(Path out, String pkg, Collection<String> symbols, Map<String, String> values,
                            Map<String, String> kinds) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (String sym : new TreeSet<>(symbols)) {
            String[] tn = sym.split(" ");
            String value = values.get(sym), kind = kinds.get(sym);
            if (value == null) {
                // Dropped android: attr in a styleable: point it at the app attr of the same name.
                String alias = tn[0] + " " + tn[1].replace("_android_", "_");
                value = values.get(alias);
                kind = kinds.get(alias);
            }
            if (value == null) {
                // If a symbol is still unresolved, a styleable name without "_" is taken as the
                // array and gets an empty one, and anything else gets 0. E.g. "styleable Foo"
                // becomes int[] Foo = { } and "styleable Foo_bar" becomes int Foo_bar = 0.
                boolean array = tn[0].equals("styleable") && !tn[1].contains("_");
                kind = array ? "int[]" : "int";
                value = array ? "{ }" : "0";
            }
            byType.computeIfAbsent(tn[0], k -> new StringBuilder())
                    .append("    public static ").append(kind).append(' ').append(tn[1]).append(" = ")
                    .append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before their parent, so each directory is empty
            // when deleted; a missing directory is a no-op.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
