// Part of the stand-in replacement for the app's server (stubs/): a loopback HTTP server that
// answers the app's API from in-memory state seeded from a catalog data file.
package com.bribevan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Starts and stops the server. Sessions travel as the cookie {@value #SESSION_COOKIE} set on
 * log in / session resume (an {@code Authorization: Bearer <device token>} header is read too).
 */
public final class StubServer {
    public static final String SESSION_COOKIE = "session";

    private final Store store;
    private HttpServer server;
    private ExecutorService executor;

    /** dataFile null: the catalog.json shipped in this jar. */
    public StubServer(Path dataFile) {
        try {
            String json = dataFile != null ? Files.readString(dataFile)
                    : new String(StubServer.class.getResourceAsStream("/catalog.json").readAllBytes(), StandardCharsets.UTF_8);
            store = new Store(json);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read catalog", e);
        }
    }

    public StubServer() {
        this(null);
    }

    /** Binds 127.0.0.1 on port (0: any free one) and returns the bound port. */
    public synchronized int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        store.baseUrl = baseUrl();
        return server.getAddress().getPort();
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The latest login code issued for this email, or null. */
    public String lastLoginCode(String email) {
        synchronized (store) {
            Store.Code code = store.loginCodes.get(email.trim().toLowerCase());
            return code == null ? null : code.code();
        }
    }

    /** Test hook: the only way an account becomes premium. */
    public void setPremium(String userEmailOrId, boolean premium) {
        synchronized (store) {
            Store.User user = store.findUser(userEmailOrId);
            if (user == null) throw new IllegalArgumentException("No such user: " + userEmailOrId);
            user.premium = premium;
        }
    }

    /** Test hook: what the link shared under [shareId] names ("type/id", "type/subtype/id"), or null. */
    public String sharedLink(String shareId) {
        synchronized (store) {
            Store.SharedLink shared = store.sharedLinks.get(shareId);
            if (shared == null) return null;
            return shared.type + "/" + (shared.subtype == null ? "" : shared.subtype + "/") + shared.id;
        }
    }

    /** Test hook: the debug log archives uploaded to session_log, oldest first. */
    public List<byte[]> sessionLogs() {
        synchronized (store) {
            return new ArrayList<>(store.sessionLogs);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Req req = new Req(ex);
            if (store.log) System.out.println(req.method + " /" + req.path);
            Object answer;
            synchronized (store) {
                req.user = store.sessionUser(req.cookie(SESSION_COOKIE), req.bearer());
                answer = new Api(store, req).handle();
            }
            if (answer instanceof Api.Raw raw) {
                send(ex, raw.status(), raw.contentType(), raw.bytes());
            } else if (answer instanceof Api.Status st) {
                send(ex, st.code(), "application/json", Json.write(st.body()).getBytes(StandardCharsets.UTF_8));
            } else {
                for (String cookie : req.setCookies) ex.getResponseHeaders().add("Set-Cookie", cookie);
                send(ex, 200, "application/json", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Json.write(Json.o("success", false, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** One request: path without the leading slash, query/form/multipart fields, JSON body. */
    static final class Req {
        final String method;
        final String path;
        final String rawPath;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final List<String> setCookies = new ArrayList<>();
        final String authorization;
        Object body;
        String user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            rawPath = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            path = decode(rawPath);
            parseQuery(ex.getRequestURI().getRawQuery());
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
            byte[] data;
            try (InputStream in = ex.getRequestBody()) {
                data = in.readAllBytes();
            }
            String header = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String type = header.toLowerCase();
            String text = new String(data, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                parseMultipart(data, header.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
            } else if (type.contains("x-www-form-urlencoded")) {
                parseQuery(text);
            } else if (text.startsWith("{") || text.startsWith("[")) {
                body = Json.read(text);
            }
        }

        static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        private void parseQuery(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private void parseMultipart(byte[] data, String boundary) {
            String all = new String(data, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                // A file part names its file, or (a Retrofit @Part of a File) only says it holds an image.
                if (headers.contains("filename=") || headers.toLowerCase(java.util.Locale.ROOT).contains("content-type: image/")) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    // A String part sent through a JSON converter arrives quoted.
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) value = (String) Json.read(value);
                    params.computeIfAbsent(name.group(1), x -> new ArrayList<>()).add(value);
                }
            }
        }

        String p(String key) {
            List<String> values = params.get(key);
            if (values != null && !values.isEmpty()) return values.get(0);
            if (body instanceof Map<?, ?> map && map.get(key) != null) return Json.str(map.get(key));
            return null;
        }

        List<String> all(String key) {
            return params.getOrDefault(key, List.of());
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> map() {
            return body instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
        }

        String cookie(String name) {
            return cookies.get(name);
        }

        String bearer() {
            return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
        }
    }

    /** A solid-colour PNG, written without AWT. */
    static byte[] png(int rgb, int size) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = new byte[13];
            putInt(header, 0, size);
            putInt(header, 4, size);
            header[8] = 8;
            header[9] = 2;
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        putInt(len, 0, (int) crc.getValue());
        out.write(len);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    /** Silent 8 kHz 8-bit mono WAV of the given length. */
    static byte[] silentWav(int seconds) {
        int n = 8000 * Math.max(1, seconds);
        byte[] b = new byte[44 + n];
        byte[] head = "RIFF....WAVEfmt ".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, b, 0, head.length);
        putLe(b, 4, 36 + n);
        putLe(b, 16, 16);
        b[20] = 1;
        b[22] = 1;
        putLe(b, 24, 8000);
        putLe(b, 28, 8000);
        b[32] = 1;
        b[34] = 8;
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, b, 36, 4);
        putLe(b, 40, n);
        java.util.Arrays.fill(b, 44, b.length, (byte) 0x80);
        return b;
    }

    private static void putLe(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (8 * i));
    }

    /** java -jar stub-server.jar [--port N] [--port-file F] [--data catalog.json] [--quiet] */
    public static void main(String[] args) throws Exception {
        int port = 0;
        Path portFile = null;
        Path data = null;
        boolean quiet = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--port-file" -> portFile = Path.of(args[++i]);
                case "--data" -> data = Path.of(args[++i]);
                case "--quiet" -> quiet = true;
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        StubServer stub = new StubServer(data);
        stub.store.log = !quiet;
        int bound = stub.start(port);
        if (portFile != null) Files.writeString(portFile, Integer.toString(bound));
        System.out.println(stub.baseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        Thread.currentThread().join();
    }
}
