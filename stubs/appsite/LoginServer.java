// Replacement of the site's login endpoint, POST /sns/applogin/ on https: it keeps one key per account
// (snstype and user_id) and answers {"key": <that account's key>}. Its certificate is the one in the
// default SSL context's key store (javax.net.ssl.keyStore).
package appsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class LoginServer implements HttpHandler {

    /** The key of each account (snstype/user_id). */
    public final HashMap<String, String> keys = new HashMap<String, String>();
    private HttpsServer server;
    /** The last login posted. */
    public JSONObject posted;

    public void start(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/sns/applogin/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] answer = null;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                posted = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                String account = posted.getString("snstype") + "/" + posted.getString("user_id");
                if (!keys.containsKey(account)) {
                    keys.put(account, UUID.randomUUID().toString());
                }
                answer = new JSONObject().put("key", keys.get(account)).toString().getBytes("UTF-8");
            }
        } catch (JSONException e) {
            // not a login: answered 400 below
        }
        if (answer == null) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
        exchange.close();
    }
}
