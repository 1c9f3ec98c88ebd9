package com.torvivan.api;

import com.torvivan.HostRun;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubhost.FileWebServer;

/**
 * The stand-in web server for the in-process tests, started before any API class reads its
 * setting.
 */
public final class Web {
    public static final Path ROOT;

    static {
        try {
            ROOT = Files.createTempDirectory("torvivan-web");
            FileWebServer.start(ROOT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void put(String... pathsAndBodies) throws IOException {
        HostRun.web(ROOT, pathsAndBodies);
    }
}
