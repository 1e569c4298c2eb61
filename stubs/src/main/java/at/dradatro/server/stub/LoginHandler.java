/*
 * STAND-IN: the login server. POST /login with form fields "email" and "password" checks the
 * password against a small user table; with "provider" (a social login) it finds the account by
 * its e-mail address, trusting the provider, whose token it cannot check. 200 answers the user as
 * JSON; a refusal answers the message to show as plain text. Accounts made at the registration
 * stand-in are added to the same table.
 */
package at.dradatro.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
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

    private static final Map<String, Account> accounts = new HashMap<>();

    static {
        addAccount("anna@example.com", "pushup123", "Anna", "Berger", 1001);
        addAccount("tom@example.com", "strong4ever", "Tom", "Lind", 1002);
    }

    static synchronized void addAccount(String email, String password, String firstName, String lastName, long id) {
        accounts.put(email.toLowerCase(), new Account(id, password, firstName == null ? "" : firstName, lastName == null ? "" : lastName));
    }

    /** Adds an account under an id that no other account has; 0 if the e-mail, in any case, is taken. */
    static synchronized long register(String email, String password, String firstName, String lastName) {
        if (accounts.containsKey(email.toLowerCase())) {
            return 0;
        }
        long id = accounts.values().stream().mapToLong(account -> account.id).max().orElse(0) + 1;
        addAccount(email, password, firstName, lastName, id);
        return id;
    }

    private static synchronized Account account(String email) {
        return accounts.get(email);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            text(exchange, 405, "Method not allowed.");
            return;
        }
        Map<String, String> form = StubServer.form(exchange);
        String email = form.getOrDefault("email", "").trim().toLowerCase();
        Account account = account(email);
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
        String json = "{\"userId\":" + account.id + ",\"firstName\":\"" + quoted(account.firstName) + "\",\"lastName\":\""
                + quoted(account.lastName) + "\",\"email\":\"" + quoted(email) + "\"}";
        StubServer.respond(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String quoted(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void text(HttpExchange exchange, int status, String message) throws IOException {
        StubServer.respond(exchange, status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }
}
