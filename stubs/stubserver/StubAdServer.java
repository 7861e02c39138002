/*
 * Stand-in for the ad server and the splash settings server (the real servers can't be had here):
 * one small HTTP server on 127.0.0.1 (free port) over a data folder such as stubs/data.
 *   POST /bid      the ads that inventory.json lists for the body's unit_id ({"ads": [...]}),
 *                  204 for a unit it doesn't list; "{server}" in the ads becomes this server's address
 *                  and an ad without a session_id gets a new one
 *   GET  /files/x  the file files/x
 *   GET  /settings settings.json (the splash SDK's app settings)
 *   POST /signal   records the signal body;  GET /track/... records the call (impression URLs)
 * start() sets the setting "stubs.server" to its address.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubAdServer {
  public final List<String> signals = new CopyOnWriteArrayList<>();
  public final List<String> tracked = new CopyOnWriteArrayList<>();
  private final File dataDir;
  private final HttpServer server;

  public StubAdServer(File dataDir) throws IOException {
    this.dataDir = dataDir;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/bid", this::bid);
    server.createContext("/files/", exchange -> {
      File file = new File(dataDir, "files/" + new File(exchange.getRequestURI().getPath()).getName());
      send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
    });
    server.createContext("/settings", exchange ->
        send(exchange, 200, Files.readAllBytes(new File(dataDir, "settings.json").toPath())));
    server.createContext("/signal", exchange -> {
      signals.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      send(exchange, 200, new byte[0]);
    });
    server.createContext("/track/", exchange -> {
      tracked.add(exchange.getRequestURI().toString());
      send(exchange, 200, new byte[0]);
    });
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public StubAdServer start() {
    server.start();
    System.setProperty("stubs.server", url());
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  private void bid(HttpExchange exchange) throws IOException {
    try {
      String unitId = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
          .optString("unit_id");
      String inventory = new String(Files.readAllBytes(new File(dataDir, "inventory.json").toPath()), StandardCharsets.UTF_8);
      JSONArray listed = new JSONObject(inventory.replace("{server}", url())).getJSONObject("units").optJSONArray(unitId);
      if (listed == null) {
        send(exchange, 204, null);
        return;
      }
      for (int i = 0; i < listed.length(); i++) {
        JSONObject ad = listed.getJSONObject(i);
        if (!ad.has("session_id")) ad.put("session_id", UUID.randomUUID().toString());
      }
      send(exchange, 200, new JSONObject().put("ads", listed).toString().getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      send(exchange, 500, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
    }
  }

  private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
    exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      if (body != null) out.write(body);
    }
  }
}
