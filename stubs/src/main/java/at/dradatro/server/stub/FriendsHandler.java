/*
 * STAND-IN: the friends server. Holds a small set of users and friendships and answers
 * GET /friends?user_id=ID with that user's friends and suggestions (friends of friends who are
 * not yet friends) as JSON: {"friends":[{"id":..,"name":..}],"suggestions":[...]}.
 */
package at.dradatro.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class FriendsHandler implements HttpHandler {

    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, Set<String>> friends = new LinkedHashMap<>();

    public FriendsHandler() {
        String[] users = {"1", "Anna", "2", "Ben", "3", "Cleo", "4", "Dan", "5", "Eva", "6", "Finn"};
        for (int i = 0; i < users.length; i += 2) {
            names.put(users[i], users[i + 1]);
            friends.put(users[i], new TreeSet<>());
        }
        String[][] friendships = {{"1", "2"}, {"1", "3"}, {"2", "4"}, {"3", "5"}, {"4", "6"}};
        for (String[] pair : friendships) {
            friends.get(pair[0]).add(pair[1]);
            friends.get(pair[1]).add(pair[0]);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String user = query != null && query.startsWith("user_id=") ? query.substring("user_id=".length()) : null;
        if (!friends.containsKey(user)) {
            StubServer.respond(exchange, 404, "text/plain", "unknown user".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Set<String> suggestions = new TreeSet<>();
        for (String friend : friends.get(user)) {
            suggestions.addAll(friends.get(friend));
        }
        suggestions.removeAll(friends.get(user));
        suggestions.remove(user);
        String json = "{\"friends\":" + list(friends.get(user)) + ",\"suggestions\":" + list(suggestions) + "}";
        StubServer.respond(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private String list(Set<String> ids) {
        StringBuilder json = new StringBuilder("[");
        for (String id : ids) {
            json.append(json.length() > 1 ? "," : "").append("{\"id\":\"").append(id).append("\",\"name\":\"").append(names.get(id)).append("\"}");
        }
        return json.append("]").toString();
    }
}
