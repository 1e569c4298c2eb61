/*
 * STAND-IN for the promo-code server: a licence-like check that cannot be had here, so every code
 * is refused (403).
 */
package at.dradatro.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class PromoCodeHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.body(exchange);
        StubServer.respond(exchange, 403, "text/plain", "promo code not valid".getBytes(StandardCharsets.UTF_8));
    }
}
