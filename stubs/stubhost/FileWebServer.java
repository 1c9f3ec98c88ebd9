package stubhost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the tier lists' and Mojang's web APIs: a web server on the loopback address that
 * answers each GET with the file at that path in a folder, and 404 where there is none, printing
 * each request.
 */
public class FileWebServer {
    private static final String[] HOSTS = {"mctiers.com", "pvptiers.com", "flowpvp.gg", "subtiers.net", "api.mojang.com"};

    /**
     * Serves the folder on a free port and points each service's setting at it, with the
     * service's host name as the first folder.
     */
    public static HttpServer start(Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = exchange.getRequestMethod().equals("GET") && file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            System.out.println("[web] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (found ? 200 : 404));
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        for (String host : HOSTS) {
            System.setProperty("torvivan.url." + host, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + host);
        }
        return server;
    }
}
