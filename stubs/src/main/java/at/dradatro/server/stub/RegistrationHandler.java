/*
 * STAND-IN: the registration server. Takes a form-encoded POST to /registration, adds the user to
 * the login stand-in's account table and answers the new user id as text; an e-mail that the
 * table already holds gets 409, a request without e-mail or password 400.
 */
package at.dradatro.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class RegistrationHandler implements HttpHandler {

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.respond(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> form = StubServer.form(exchange);
        String email = form.get("email");
        if (email == null || email.isEmpty() || form.get("password") == null || form.get("password").isEmpty()) {
            StubServer.respond(exchange, 400, "text/plain", "email and password required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long userId = LoginHandler.register(email, form.get("password"), form.get("firstName"), form.get("lastName"));
        if (userId == 0) {
            StubServer.respond(exchange, 409, "text/plain", "email already registered".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.respond(exchange, 200, "text/plain", String.valueOf(userId).getBytes(StandardCharsets.UTF_8));
    }
}
