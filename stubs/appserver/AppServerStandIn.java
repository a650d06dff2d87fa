// Stand-in for the app's web server, which can't be had here: a small HTTP server on 127.0.0.1
// that serves the files under its www directory (the ad settings, the promoted-apps list and
// their icons; "{server}" in .txt files becomes this server's own address), answers a phone
// registration with a new id and records each level-pass log.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AppServerStandIn {
    public static final int DEFAULT_PORT = 18080;
    public static final String REG_PHONE = "/log/reg_phone";
    public static final String LEVEL_PASS = "/log/level_pass";

    public final List<String> regPhoneIds = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> levelPasses = Collections.synchronizedList(new ArrayList<String>());
    private final int port;
    private final File www;
    private HttpServer server;

    public AppServerStandIn() {
        this(DEFAULT_PORT, new File("stubs/appserver/www"));
    }

    public AppServerStandIn(int port, File www) {
        this.port = port;
        this.www = www;
    }

    public AppServerStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String uri = ex.getRequestURI().toString();
                byte[] body;
                String type = "text/plain; charset=utf-8";
                if (path.equals(REG_PHONE)) {
                    String id = UUID.randomUUID().toString();
                    regPhoneIds.add(id);
                    System.out.println("AppServerStandIn reg phone " + uri + " -> " + id);
                    body = id.getBytes("UTF-8");
                } else if (path.equals(LEVEL_PASS)) {
                    levelPasses.add(uri);
                    System.out.println("AppServerStandIn level pass " + uri);
                    body = "OK".getBytes("UTF-8");
                } else {
                    File f = new File(www, path);
                    if (!f.isFile()) {
                        System.out.println("AppServerStandIn 404 " + uri);
                        ex.sendResponseHeaders(404, -1);
                        ex.close();
                        return;
                    }
                    body = Files.readAllBytes(f.toPath());
                    if (path.endsWith(".png")) {
                        type = "image/png";
                    } else {
                        body = new String(body, "UTF-8").replace("{server}", "http://127.0.0.1:" + port + "/").getBytes("UTF-8");
                    }
                }
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }
}
