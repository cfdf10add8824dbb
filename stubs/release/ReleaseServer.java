// Stand-in for the platform's release server behind TianYuYouChannel.verifyUserToken (queryReal.php), for this
// build and its tests: an HTTP server on 127.0.0.1 that checks the MD5 sign with the game's key and answers
// status/msg/userinfo/userinfo1 from the users it holds.
package release;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReleaseServer {

    /** cp_game_id -> app_key */
    public static final Map<String, String> gameKeys = new ConcurrentHashMap<>();
    /** release_user_id -> {realname, Id, pi}; an empty array: not real-name verified */
    public static final Map<String, String[]> users = new ConcurrentHashMap<>();

    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/notice/gamecp/queryReal.php", ReleaseServer::queryReal);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    private static void queryReal(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String gameId = form.get("cp_game_id"), userId = form.get("release_user_id");
        String key = gameId == null ? null : gameKeys.get(gameId);
        JSONObject reply = new JSONObject();
        try {
            String sign = key == null ? null : md5(String.format("cp_game_id=%s&time=%s&release_user_id=%s&app_key=%s",
                    gameId, form.get("time"), userId, key));
            String[] user = userId == null ? null : users.get(userId);
            if (sign == null || !sign.equals(form.get("sign"))) {
                reply.put("status", 0).put("msg", "sign error");
            } else if (user == null) {
                reply.put("status", 0).put("msg", "user not found");
            } else {
                reply.put("status", 1).put("msg", "ok");
                reply.put("userinfo", new JSONObject().put("isAuthenticated", user.length == 3 ? 1 : 0));
                if (user.length == 3)
                    reply.put("userinfo1", new JSONObject().put("realname", user[0]).put("Id", user[1]).put("pi", user[2]));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String md5(String src) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
