/*
 * STAND-IN: the login server. POST /login with form fields "email" and "password" checks the
 * password against a small user table; with "provider" (a social login) it finds the account by
 * its e-mail address, trusting the provider, whose token it cannot check. 200 answers the user as
 * JSON; a refusal answers the message to show as plain text.
 */
package at.dradatro.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class LoginHandler implements HttpHandler {

    private static final class Account {
        final long id;
        final String password;
        final String firstName;
        final String lastName;

        Account(long id, String password, String firstName, String lastName) {
            this.id = id;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();

    public LoginHandler() {
        accounts.put("anna@example.com", new Account(1001, "pushup123", "Anna", "Berger"));
        accounts.put("tom@example.com", new Account(1002, "strong4ever", "Tom", "Lind"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            text(exchange, 405, "Method not allowed.");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : StubServer.body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String email = form.getOrDefault("email", "").trim().toLowerCase();
        Account account = accounts.get(email);
        if (email.isEmpty()) {
            text(exchange, 400, "Enter your e-mail address.");
        } else if (form.containsKey("provider")) {
            if (account == null) {
                text(exchange, 404, "There is no account for " + email + " yet.");
            } else {
                user(exchange, email, account);
            }
        } else if (account == null || !account.password.equals(form.get("password"))) {
            text(exchange, 401, "The e-mail address or the password is wrong.");
        } else {
            user(exchange, email, account);
        }
    }

    private static void user(HttpExchange exchange, String email, Account account) throws IOException {
        String json = "{\"userId\":" + account.id + ",\"firstName\":\"" + account.firstName + "\",\"lastName\":\""
                + account.lastName + "\",\"email\":\"" + email + "\"}";
        StubServer.respond(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange exchange, int status, String message) throws IOException {
        StubServer.respond(exchange, status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }
}
