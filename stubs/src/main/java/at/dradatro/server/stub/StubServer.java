/*
 * STAND-IN: the app's back-end servers (voice packages, login, registration, friends, promo codes)
 * cannot be had here. This small HTTP server on this machine's loopback plays them for runs and
 * tests; each area registers its own handlers in startAll().
 */
package at.dradatro.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http);
        http.start();
        return stub;
    }

    public void register(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Base URL of the running server, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** The request's form-encoded body as a map. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server with every area's handlers; each area adds its one line here. */
    public static StubServer startAll(int port) throws IOException {
        StubServer stub = start(port);
        stub.register("/login", new LoginHandler());
        stub.register("/voice/", new VoicePackageHandler(new java.io.File("stubs/voice")));
        stub.register("/promocode", new PromoCodeHandler());
        stub.register("/registration", new RegistrationHandler());
        stub.register("/friends", new FriendsHandler());
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = startAll(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + stub.url());
    }
}
