/*
 * Stand-in for the college's API server, for local runs and tests. It is not the real service:
 * it answers every route the app declares (wiring.ApiService, teacher_portal.network.ApiServiceTP)
 * from its own data file, on 127.0.0.1 only, using nothing but the JDK's HttpServer and Gson.
 *
 * Run it with:  java -cp <classes>:<gson jar> standin.ApiServer <port> <data file>
 * (port 0 picks a free port; the base URL is printed). Always point it at a copy of data.json:
 * password changes, new accounts, device tokens, profile updates and sent emails/SMS are written
 * back to the file it was given.
 *
 * This class holds the HTTP plumbing, routing, authentication, the data file and the account
 * routes (providers, token, create account, change password, device registration) plus the college
 * logo. StudentRoutes and TeacherRoutes hold the two portals' routes.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    static final String DENIED = "Authorization has been denied for this request.";
    static final String INVALID = "The request is invalid.";
    /** MainActivity appends this to the college URL the user signed in with. */
    static final String LOGO_PATH = "/App_Themes/WeCoTheme/images/logo.png";

    /** Who may call a route: anyone, any signed-in user, or one role. */
    enum Access { PUBLIC, ANY, STUDENT, TEACHER }

    interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A signed-in user: the data record itself (changes to it are live) and its role. */
    static final class Session {
        final JsonObject user;
        final String role;

        Session(JsonObject user, String role) {
            this.user = user;
            this.role = role;
        }
    }

    static final class Request {
        final String method;
        final Map<String, String> query;
        final Map<String, String> form;
        final JsonElement json;
        Session session;

        Request(String method, Map<String, String> query, Map<String, String> form, JsonElement json) {
            this.method = method;
            this.query = query;
            this.form = form;
            this.json = json;
        }

        /** A query value, or null when it is absent or empty. */
        String param(String name) {
            return blankToNull(query.get(name));
        }

        /** A form field as sent (may be empty), or null when absent. */
        String field(String name) {
            return form.get(name);
        }

        /** A query value that must be present. */
        String required(String name) {
            String value = param(name);
            if (value == null) {
                throw new BadRequest(INVALID);
            }
            return value;
        }

        JsonObject user() {
            return session.user;
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** Thrown by a route to answer 400 with {"Message": message}. */
    static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Gson fileGson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final Path dataFile;
    final JsonObject data;
    private HttpServer server;
    private ExecutorService executor;
    private byte[] logo;

    private ApiServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            this.data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        route("POST", "api/Providers", Access.PUBLIC, this::providers);
        route("POST", "token", Access.PUBLIC, this::token);
        route("POST", "api/Account/Create", Access.PUBLIC, this::createAccount);
        route("POST", "api/Account/ChangePassword", Access.ANY, this::changePassword);
        route("POST", "api/RTO/device/RegisterDevice", Access.ANY, this::registerDevice);
        // The logo is a page of the college site, fetched without a token.
        route("GET", LOGO_PATH, Access.PUBLIC, this::logo);
        StudentRoutes.register(this);
        TeacherRoutes.register(this);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts the server on 127.0.0.1 (port 0 = any free port) serving the given data file. */
    public static ApiServer start(int port, Path dataFile) {
        try {
            ApiServer apiServer = new ApiServer(dataFile);
            apiServer.listen(port);
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-api");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("usage: java standin.ApiServer <port> <data file>");
            System.exit(2);
        }
        ApiServer apiServer = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println(apiServer.baseUrl());
        System.out.flush();
    }

    // ---------------------------------------------------------------- HTTP and routing

    void route(String method, String path, Access access, Handler handler) {
        routes.put(method + " " + normalize(path), new Route(access, handler));
    }

    /** Route keys ignore case, repeated slashes and leading or trailing slashes. */
    private static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            try {
                byte[] body = readAll(exchange.getRequestBody());
                synchronized (this) {
                    reply = dispatch(exchange, body);
                }
            } catch (BadRequest e) {
                reply = error(400, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply = error(500, "An error has occurred.");
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange, byte[] body) throws Exception {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = normalize(requestPath(exchange));
        Route route = routes.get(method + " " + path);
        if (route == null) {
            if (routes.containsKey("GET " + path) || routes.containsKey("POST " + path)) {
                return error(405, "The requested resource does not support http method '" + method + "'.");
            }
            return error(404, "No HTTP resource was found that matches the request URI '"
                    + exchange.getRequestURI() + "'.");
        }

        String text = new String(body, StandardCharsets.UTF_8);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonElement json = null;
        Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (contentType.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
            if (!text.trim().isEmpty()) {
                try {
                    json = JsonParser.parseString(text);
                } catch (JsonParseException e) {
                    throw new BadRequest(INVALID);
                }
            }
        } else {
            form = parsePairs(text);
        }
        Request request = new Request(method, parsePairs(exchange.getRequestURI().getRawQuery()), form, json);

        if (route.access != Access.PUBLIC) {
            Session session = authenticate(exchange.getRequestHeaders().getFirst("authorization"));
            if (session == null
                    || (route.access == Access.STUDENT && !"Student".equals(session.role))
                    || (route.access == Access.TEACHER && !"Teacher".equals(session.role))) {
                return error(401, DENIED);
            }
            request.session = session;
        }
        return route.handler.handle(request);
    }

    /**
     * The request path as sent. URI.getPath() would read "//App_Themes/..." (what the app asks for
     * when the college URL ends in "/") as a host name followed by a shorter path.
     */
    private static String requestPath(HttpExchange exchange) throws UnsupportedEncodingException {
        String raw = exchange.getRequestURI().isAbsolute() ? exchange.getRequestURI().getRawPath()
                : exchange.getRequestURI().toString();
        int end = raw.indexOf('?');
        raw = end < 0 ? raw : raw.substring(0, end);
        return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
    }

    /** "<token_type> <access_token>" with a case-insensitive "bearer"; null when unknown. */
    private Session authenticate(String header) {
        if (header == null) {
            return null;
        }
        String[] parts = header.trim().split("\\s+", 2);
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("bearer")) {
            return null;
        }
        return tokens.get(parts[1]);
    }

    private static Map<String, String> parsePairs(String raw) throws UnsupportedEncodingException {
        Map<String, String> pairs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) {
            return pairs;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!name.isEmpty()) {
                pairs.put(name, value);
            }
        }
        return pairs;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- replies and JSON helpers

    Reply ok(JsonElement body) {
        return json(200, body);
    }

    Reply json(int status, JsonElement body) {
        return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    Reply error(int status, String message) {
        return json(status, obj("Message", message));
    }

    /** A JSON object from name/value pairs; values may be String, Number, Boolean, JsonElement or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString());
            o.add((String) pairs[i], e);
        }
        return o;
    }

    /** A value as text; "" when the key is missing, null, or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** The value of the first object that has the key with a non-empty value, else "". */
    static String first(String key, JsonObject... objects) {
        for (JsonObject o : objects) {
            if (!str(o, key).isEmpty()) {
                return str(o, key);
            }
        }
        return "";
    }

    /** The named array, or an empty one that is not attached to the object. */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Copies the keys as strings, filling missing ones with "" so the app never sees null. */
    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.addProperty(key, str(src, key));
        }
        return o;
    }

    static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    /** Newest first by the given date key, then by the higher log Id for entries made together. */
    static Comparator<JsonObject> newestFirst(String key) {
        return Comparator.comparing((JsonObject o) -> str(o, key))
                .thenComparingLong(o -> str(o, "Id").matches("\\d+") ? Long.parseLong(str(o, "Id")) : 0L)
                .reversed();
    }

    /** Now as the API's timestamps, "yyyy-MM-dd'T'HH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    // ---------------------------------------------------------------- data

    JsonObject college() {
        return data.getAsJsonObject("college");
    }

    JsonObject studentById(String studentId) {
        for (JsonElement e : arr(data, "students")) {
            if (same(str(e.getAsJsonObject(), "StudentId"), studentId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Session findUser(String userName, String providerCode) {
        String[][] lists = {{"students", "Student"}, {"teachers", "Teacher"}};
        for (String[] list : lists) {
            for (JsonElement e : arr(data, list[0])) {
                JsonObject user = e.getAsJsonObject();
                if (same(str(user, "UserName"), userName) && same(str(user, "Provider"), providerCode)) {
                    return new Session(user, list[1]);
                }
            }
        }
        return null;
    }

    /** Adds an entry to the communication log with the next id and the current time. */
    void addCommLog(JsonObject entry) {
        if (!data.has("commLogs")) {
            data.add("commLogs", new JsonArray());
        }
        long max = 0;
        for (JsonElement e : arr(data, "commLogs")) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "Id")));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not take part
            }
        }
        entry.addProperty("Id", String.valueOf(max + 1));
        entry.addProperty("TimeStamp", now());
        data.getAsJsonArray("commLogs").add(entry);
    }

    /** Writes the in-memory data back to the data file. */
    synchronized void save() {
        try {
            Path tmp = dataFile.resolveSibling(dataFile.getFileName() + ".tmp");
            Files.write(tmp, fileGson.toJson(data).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, dataFile, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A provider's URL as the app sees it; "self" stands for this server's own address. */
    private String providerUrl(JsonObject provider) {
        String url = str(provider, "URL");
        return url.equalsIgnoreCase("self") ? "http://127.0.0.1:" + port() : url;
    }

    /** Matches a typed URL the way the sign-in screen does: ignoring case, with or without one "/". */
    private JsonObject providerByUrl(String typed) {
        for (JsonElement e : arr(data, "providers")) {
            String url = providerUrl(e.getAsJsonObject());
            if (typed != null && (url.equalsIgnoreCase(typed) || (url + "/").equalsIgnoreCase(typed))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- account routes

    private Reply providers(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, "providers")) {
            list.add(obj("Code", str(e.getAsJsonObject(), "Code"), "URL", providerUrl(e.getAsJsonObject())));
        }
        return ok(list);
    }

    private Reply token(Request r) {
        if (!"password".equals(r.field("grant_type"))) {
            return json(400, obj("Message", "unsupported_grant_type",
                    "Status", "The authorization grant type is not supported."));
        }
        String userName = r.field("username");
        String password = r.field("password");
        Session session = null;
        int split = userName == null ? -1 : userName.indexOf("#@#");
        if (split > 0) {
            session = findUser(userName.substring(0, split), userName.substring(split + 3));
        }
        if (session == null || password == null || password.isEmpty()
                || !password.equals(str(session.user, "Password"))) {
            return json(400, obj("Message", "invalid_grant", "Status", "The user name or password is incorrect."));
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String accessToken = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(accessToken, session);
        return ok(obj("access_token", accessToken, "token_type", "bearer", "role", session.role));
    }

    private Reply createAccount(Request r) {
        String userName = blankToNull(r.field("Username"));
        String email = blankToNull(r.field("Email"));
        String password = r.field("Password");
        if (userName == null || email == null || blankToNull(password) == null) {
            return error(400, "The user name, email and password are required.");
        }
        userName = userName.trim();
        email = email.trim();
        JsonObject provider = providerByUrl(r.field("ProviderURL"));
        if (provider == null) {
            return error(400, "The college URL is not recognised.");
        }
        String code = str(provider, "Code");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(400, "The email address is not valid.");
        }
        if (password.length() < 6) {
            return error(400, "The password must be at least 6 characters long.");
        }
        if (!password.equals(r.field("ConfirmPassword"))) {
            return error(400, "The password and confirmation password do not match.");
        }
        if (findUser(userName, code) != null) {
            return error(400, "The user name " + userName + " is already taken.");
        }
        // A student record of this college with the same email is taken over by the new account;
        // otherwise a new student record is made.
        JsonObject student = null;
        long maxId = 1000;
        for (JsonElement e : arr(data, "students")) {
            JsonObject record = e.getAsJsonObject();
            if (same(str(record, "Provider"), code) && same(str(record, "Email"), email)) {
                student = record;
            }
            String id = str(record, "StudentId");
            if (id.toUpperCase(Locale.ROOT).startsWith(code.toUpperCase(Locale.ROOT))) {
                try {
                    maxId = Math.max(maxId, Long.parseLong(id.substring(code.length())));
                } catch (NumberFormatException ignored) {
                    // not a numbered id
                }
            }
        }
        if (student != null && !str(student, "UserName").isEmpty()) {
            return error(400, "An account already exists for this email address.");
        }
        if (student == null) {
            student = obj("StudentId", code + (maxId + 1), "Provider", code, "FirstName", userName, "LastName", "",
                    "Email", email);
            data.getAsJsonArray("students").add(student);
        }
        student.addProperty("UserName", userName);
        student.addProperty("Password", password);
        save();
        return ok(obj("IsSuccess", "true", "Message", "Your account has been created."));
    }

    private Reply changePassword(Request r) {
        JsonObject user = r.user();
        String oldPassword = r.field("oldpassword");
        String newPassword = r.field("newpassword");
        if (oldPassword == null || !oldPassword.equals(str(user, "Password"))) {
            // The student screen turns exactly this message into "Old password is not correct."
            return json(400, obj("IsSuccess", "false", "Message", INVALID));
        }
        if (newPassword == null || newPassword.length() < 6 || !newPassword.equals(r.field("confirmpassword"))) {
            return json(400, obj("IsSuccess", "false",
                    "Message", "The new password must be at least 6 characters and match its confirmation."));
        }
        user.addProperty("Password", newPassword);
        save();
        // The success body's key is "isSuccess" (ChangePasswordResponse), unlike its error body.
        return ok(obj("isSuccess", "true", "Message", "Your password has been changed."));
    }

    private Reply registerDevice(Request r) {
        JsonObject user = r.user();
        String deviceToken = blankToNull(r.field("DeviceToken"));
        String userName = blankToNull(r.field("UserName"));
        if (deviceToken == null) {
            return ok(obj("Code", "1", "Message", "The device token is missing."));
        }
        if (userName != null && !same(userName, str(user, "UserName"))) {
            return ok(obj("Code", "1", "Message", "The user name does not match the signed-in user."));
        }
        if (!user.has("Devices")) {
            user.add("Devices", new JsonArray());
        }
        JsonArray devices = user.getAsJsonArray("Devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (str(devices.get(i).getAsJsonObject(), "DeviceToken").equals(deviceToken)) {
                devices.remove(i);
            }
        }
        String action = String.valueOf(r.field("RegistrationAction"));
        boolean remove = action.equalsIgnoreCase("D") || action.equalsIgnoreCase("Delete");
        if (!remove) {
            devices.add(obj("DeviceToken", deviceToken, "DeviceType", String.valueOf(r.field("DeviceType")),
                    "ApplicationUrl", String.valueOf(r.field("ApplicationUrl"))));
        }
        save();
        return ok(obj("Code", "0", "Message", remove ? "The device has been removed." : "The device has been registered."));
    }

    /** The college logo: a small PNG in the college's colour from the data file. */
    private Reply logo(Request r) throws IOException {
        if (logo == null) {
            String colour = str(college(), "LogoColour").replace("#", "");
            int rgb = colour.isEmpty() ? 0x1F4E79 : Integer.parseInt(colour, 16);
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            logo = out.toByteArray();
        }
        return new Reply(200, logo, "image/png");
    }
}
