package com.torvivan;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in host started as the README starts it, in its own JVM and game directory, with a
 * web folder; actions go in as lines and the printed lines (log included) come back.
 */
public final class HostRun implements AutoCloseable {
    public final Path gameDir;
    private final Process process;
    private final Writer input;
    private final List<String> output = new CopyOnWriteArrayList<>();
    private int next;

    public HostRun(Path gameDir, Path web) throws IOException {
        this.gameDir = gameDir;
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "stubhost.Launcher", web.toString())
            .directory(gameDir.toFile()).redirectErrorStream(true).start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))
            .lines().forEach(output::add));
        reader.setDaemon(true);
        reader.start();
    }

    /** Writes files into a new web folder, given as pairs of path and body. */
    public static Path web(Path folder, String... pathsAndBodies) throws IOException {
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            Path file = folder.resolve(pathsAndBodies[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, pathsAndBodies[i + 1]);
        }
        return folder;
    }

    public void send(String... actions) throws IOException {
        for (String action : actions) {
            input.write(action + "\n");
        }
        input.flush();
    }

    /** Waits for the next line that holds the text, and returns it. */
    public String await(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            for (; next < output.size(); next++) {
                if (output.get(next).contains(text)) {
                    return output.get(next++);
                }
            }
            Thread.sleep(20);
        }
        return fail("No line with \"" + text + "\" in:\n" + String.join("\n", output));
    }

    public String output() {
        return String.join("\n", output);
    }

    public String config() throws IOException {
        return Files.readString(gameDir.resolve("config/torvivan.json"));
    }

    @Override
    public void close() throws Exception {
        send("quit");
        if (!process.waitFor(10, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
    }
}
