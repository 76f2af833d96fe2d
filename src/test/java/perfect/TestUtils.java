package perfect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Shared by the tests. The programs keep their definitions in static registries and some end with
 * System.exit, so each run gets its own JVM, as when started from the jar.
 */
public final class TestUtils {

    public static final class Result {
        public final int exitCode;
        public final String output;

        Result(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }

    /**
     * Runs mainClass with args in a new JVM whose working directory is dir; output joins stdout and
     * stderr.
     */
    public static Result run(Path dir, String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Result(p.waitFor(), output);
    }

    /**
     * Like run, and asserts that the program ended with its success line.
     */
    public static String runOk(Path dir, String mainClass, String... args) throws Exception {
        Result r = run(dir, mainClass, args);
        assertTrue(r.exitCode == 0 && !r.output.contains("Exception"), r.output);
        return r.output;
    }

    public static Path write(Path file, String content) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        return Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    public static List<Path> files(Path dir, String ext) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(ext)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Compiles every .java file under src together with the pcore stand-in in stubs/, into out,
     * and loads the result.
     */
    public static ClassLoader compile(Path src, Path out) throws IOException {
        List<String> args = new ArrayList<>(Arrays.asList("-d", out.toString(), "-nowarn"));
        for (Path p : files(src, ".java")) {
            args.add(p.toString());
        }
        for (Path p : files(Paths.get("stubs"), ".java")) {
            args.add(p.toString());
        }
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        int rc = compiler.run(null, null, err, args.toArray(new String[0]));
        assertTrue(rc == 0, err.toString(StandardCharsets.UTF_8));
        return new URLClassLoader(new URL[] { out.toUri().toURL() }, TestUtils.class.getClassLoader());
    }
}
