// Small working replacement for the app server (http://appserver.example/), which can't be had:
// serves the app-recommendation list, paged by startIndex and limit over stubs/appserver/apps.json,
// and the icon files under stubs/appserver/icons/. It listens on loopback only; the app reaches it
// through Java's http.proxyHost/http.proxyPort settings, so request lines arrive in proxy form
// (http://appserver.example/...) as well as in path form.
package com.kk.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;

public class AppServer {
    /** Data files, relative to the project root (where mvn runs). */
    public static final File DATA_DIR = new File("stubs/appserver");
    public static final String LIST_PATH = "/appRecommend/listkk.do";
    public static final String ICON_PREFIX = "/appRecommend/icons/";

    private static HttpServer server;

    /** Starts the server on loopback (port 0: a free port) and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws Exception {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        // getPath/getRawQuery read the same from "/a?b" and "http://host/a?b".
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        if (LIST_PATH.equals(path)) {
            int start = intParam(uri.getRawQuery(), "startIndex", 0);
            int limit = intParam(uri.getRawQuery(), "limit", 10);
            if (start < 0 || limit < 0) {
                send(exchange, 400, "text/plain", new byte[0]);
                return;
            }
            JSONObject all = new JSONObject(new String(
                    Files.readAllBytes(new File(DATA_DIR, "apps.json").toPath()), "UTF-8"));
            JSONArray apps = all.getJSONArray("data");
            JSONArray page = new JSONArray();
            for (int i = start; i < apps.length() && i < start + limit; i++) {
                page.put(apps.get(i));
            }
            all.put("data", page);
            send(exchange, 200, "application/json; charset=utf-8", all.toString().getBytes("UTF-8"));
        } else if (path != null && path.startsWith(ICON_PREFIX)
                && path.substring(ICON_PREFIX.length()).matches("[A-Za-z0-9_-]+\\.png")) {
            File icon = new File(new File(DATA_DIR, "icons"), path.substring(ICON_PREFIX.length()));
            if (icon.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static int intParam(String query, String name, int defaultValue) throws IOException {
        if (query == null) {
            return defaultValue;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(pair.substring(0, eq))) {
                try {
                    return Integer.parseInt(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return defaultValue;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
