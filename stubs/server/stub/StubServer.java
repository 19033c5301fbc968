// Stand-in for the app's backend server, for tests and local runs: the HTTP side. It serves the API
// (paths of ref/api.md, answered by Backend) and, as the app's HTTP proxy, the files of the picture,
// ringtone and update hosts. Start: java -cp <classes>:<zxing core> stub.StubServer [port]
package stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Backend backend;
    private final File filesDir;

    private StubServer(int port, File seed, File filesDir) throws IOException {
        this.filesDir = filesDir;
        this.backend = new Backend(seed);
        this.server = HttpServer.create(new InetSocketAddress(port), 0);
        this.executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (Throwable t) {
                    t.printStackTrace();
                    send(exchange, 500, "application/json;charset=UTF-8",
                            Backend.toJson(Backend.envelope(false, "服务器错误: " + t, null))
                                    .getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts a server on the port (0 = a free one) with the seed and files of system properties
     * stub.seed / stub.files, by default stubs/seed.txt and stubs/files/ of the working directory. */
    public static StubServer start(int port) throws IOException {
        File seed = new File(System.getProperty("stub.seed", "stubs/seed.txt"));
        File files = new File(System.getProperty("stub.files", "stubs/files"));
        return new StubServer(port, seed, files);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        backend.dispose();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
            }
        });
        System.out.println("Stub server listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void dispatch(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
        }
        if (host != null) {
            host = host.toLowerCase();
            int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        File file = null;
        if ("www.shop.example".equals(host)) {
            file = new File(filesDir, "shop/" + path);
        } else if ("www.platform.example".equals(host)) {
            file = path.startsWith("file/") ? backend.uploadedFile(path.substring(5))
                    : new File(filesDir, "shop/" + path);
        } else if ("www.music.example".equals(host)) {
            file = new File(filesDir, "music/" + path);
        } else if ("downloads.example".equals(host)) {
            file = new File(filesDir, "downloads/" + path);
        }
        if (file != null) {
            serveFile(ex, path, file);
            return;
        }
        // The API: query parameters, then a form or multipart body.
        Map<String, String> params = new HashMap<String, String>();
        parseForm(uri.getRawQuery(), params);
        byte[] upload = null;
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                upload = parseMultipart(body, type, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        Backend.Reply reply = backend.handle(path, params, upload,
                cookies == null ? new ArrayList<String>() : cookies);
        if (reply.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", reply.setCookie);
        }
        send(ex, reply.status, reply.contentType, reply.body);
    }

    private void serveFile(HttpExchange ex, String path, File file) throws IOException {
        if (path.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** name=value&name=value, URL-encoded UTF-8; a name without "=" has the empty value. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text parts go into params (UTF-8); the content of the (last) file part is returned. */
    static byte[] parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return null;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the boundary
            String name = null;
            boolean isFile = false;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    name = attribute(line, "name");
                    isFile = attribute(line, "filename") != null;
                }
            }
            if (name != null) {
                if (isFile) {
                    file = new byte[contentEnd - contentStart];
                    System.arraycopy(body, contentStart, file, 0, file.length);
                } else {
                    params.put(name, new String(body, contentStart, contentEnd - contentStart,
                            StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return file;
    }

    private static String attribute(String header, String attr) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(attr + "=")) {
                return p.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
