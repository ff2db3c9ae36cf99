package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the servers the app talks to and that can't be had here (the weather/city server,
 * the download server): a small HTTP server on 127.0.0.1 that runs, tries and tests start and
 * point the app's base-URL setting at. Each served part registers its handler in start().
 */
public final class StubServer {

    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static StubServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather/", new WeatherHandler());
        server.createContext("/files/", new FileHandler());
        server.start();
        return new StubServer(server);
    }

    /** The base URL, e.g. http://127.0.0.1:34567 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
