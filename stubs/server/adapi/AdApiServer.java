package adapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad API server, which can't be had here: it answers POST /updateAdMob with the
 * number of clicks it has received so far, and keeps the last report's body. The tests use it as
 * their server; by hand: java stubs/server/adapi/AdApiServer.java [port] (8089 by default, the
 * port of api_base_url).
 */
public class AdApiServer {

    private final HttpServer server;
    private final AtomicInteger clicks = new AtomicInteger();
    private volatile String lastRequest;

    public AdApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/updateAdMob", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] body = ("{\"clicks\":" + clicks.incrementAndGet() + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public int clicks() {
        return clicks.get();
    }

    /** The body of the last click report, as the app sent it. */
    public String lastRequest() {
        return lastRequest;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new AdApiServer(port);
        System.out.println("Ad API stand-in listening on 127.0.0.1:" + port);
    }
}
