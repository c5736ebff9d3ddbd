/*
 * Stand-in for the app's PHP API (the server behind TikakaranConstants.BASE_URL), which cannot be
 * had here. It keeps users, candidates, OTPs and payments in memory and does the API's work on the
 * JDK's HTTP server, answering what the screens read.
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PhpApiStandIn {
    private static final String[] USER_FIELDS = {"first_name", "last_name", "email", "mobile"};
    private static final String[] DOCTOR_FIELDS = {"doctor_name", "hospital_name", "hospital_mobile", "landline_number",
            "hospital_address", "hospital_city", "hospital_state", "hospital_pincode", "reminder"};
    private static PhpApiStandIn running;

    private final String baseUrl;
    private final Map<Integer, JSONObject> users = new HashMap<>();
    private final Map<Integer, JSONObject> candidates = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Set<Integer> issuedOtps = new HashSet<>();
    private final Map<String, Integer> openPayments = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    private PhpApiStandIn(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Starts the stand-in once, at the host, port and path of baseUrl. */
    public static synchronized PhpApiStandIn start(String baseUrl) throws IOException {
        if (running == null) {
            URI uri = URI.create(baseUrl);
            PhpApiStandIn api = new PhpApiStandIn(baseUrl);
            HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext(uri.getPath(), exchange -> api.handle(exchange, uri.getPath()));
            server.start();
            running = api;
        }
        return running;
    }

    private synchronized void handle(HttpExchange exchange, String path) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(path.length());
            String query = exchange.getRequestURI().getQuery();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            switch (name) {
                case "signup.php": signUp(exchange, body); break;
                case "login.php": logIn(exchange, body); break;
                case "update_signup_api.php": updateUser(exchange, body); break;
                case "add_candidate_api.php": addCandidate(exchange, body); break;
                case "update_candidate_api.php": updateCandidate(exchange, body); break;
                case "get_candidate_api.php": listCandidates(exchange, Integer.parseInt(value(query, "id"))); break;
                case "single_candidate_api.php": singleCandidate(exchange, Integer.parseInt(value(query, "id"))); break;
                case "add_doctor_api.php":
                case "update_doctor_api.php": storeDoctor(exchange, body); break;
                case "forgot-password-mobile.php": issueOtp(exchange, body); break;
                case "forgot-password-otp.php": checkOtp(exchange, body); break;
                case "reset-password.php": resetPassword(exchange, body); break;
                case "payment-api.php": payment(exchange, body); break;
                case "image.php": image(exchange, query); break;
                default: send(exchange, 404, "No such API: " + name);
            }
        } catch (Exception e) {
            send(exchange, 400, "Bad request: " + e);
        }
    }

    private void signUp(HttpExchange exchange, JSONObject body) throws Exception {
        for (JSONObject user : users.values()) {
            if (user.getString("mobile").equals(body.optString("mobile")) || user.getString("email").equals(body.optString("email"))) {
                send(exchange, 200, new JSONObject().put("response", "Failed").toString());
                return;
            }
        }
        int id = nextId++;
        JSONObject user = copy(body, USER_FIELDS, new JSONObject()).put("id", id).put("password", body.optString("password"));
        users.put(id, user);
        storeImage("user=" + id, body);
        send(exchange, 200, new JSONObject().put("response", "success").put("user", new JSONObject().put("id", id)).toString());
    }

    private void logIn(HttpExchange exchange, JSONObject body) throws Exception {
        for (JSONObject user : users.values()) {
            if (user.getString("mobile").equals(body.optString("username")) && user.getString("password").equals(body.optString("password"))) {
                JSONObject answer = copy(user, USER_FIELDS, new JSONObject()).put("id", user.getInt("id")).put("image", imageUrl("user=" + user.getInt("id")));
                send(exchange, 200, new JSONObject().put("user", answer).toString());
                return;
            }
        }
        send(exchange, 401, "Invalid mobile number or password.");
    }

    private void updateUser(HttpExchange exchange, JSONObject body) throws Exception {
        JSONObject user = users.get(body.getInt("id"));
        if (user == null) {
            send(exchange, 404, "No such user.");
            return;
        }
        copy(body, USER_FIELDS, user);
        storeImage("user=" + user.getInt("id"), body);
        send(exchange, 200, new JSONObject().put("user", new JSONObject().put("id", user.getInt("id"))).toString());
    }

    private void addCandidate(HttpExchange exchange, JSONObject body) throws Exception {
        int id = nextId++;
        JSONObject candidate = new JSONObject(body.toString()).put("id", "" + id).put("expire", false);
        candidate.remove("user_image");
        for (String field : DOCTOR_FIELDS) {
            candidate.put(field, field.equals("reminder") ? "0" : "");
        }
        candidates.put(id, candidate);
        storeImage("candidate=" + id, body);
        send(exchange, 200, new JSONObject().put("user", new JSONObject().put("id", id)).toString());
    }

    private void updateCandidate(HttpExchange exchange, JSONObject body) throws Exception {
        JSONObject candidate = candidates.get(body.getInt("id"));
        if (candidate == null) {
            send(exchange, 404, "No such candidate.");
            return;
        }
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("id") && !key.equals("user_image")) {
                candidate.put(key, body.get(key));
            }
        }
        storeImage("candidate=" + candidate.getString("id"), body);
        send(exchange, 200, new JSONObject().put("user", new JSONObject().put("id", candidate.getString("id"))).toString());
    }

    private void listCandidates(HttpExchange exchange, int userId) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject candidate : candidates.values()) {
            if (candidate.optInt("added_by") == userId) {
                result.put(copy(candidate, new String[]{"id", "child_name", "birth_date", "gender"}, new JSONObject())
                        .put("image", imageUrl("candidate=" + candidate.getString("id"))));
            }
        }
        send(exchange, 200, new JSONObject().put("result", result).toString());
    }

    private void singleCandidate(HttpExchange exchange, int id) throws Exception {
        JSONArray result = new JSONArray();
        JSONObject candidate = candidates.get(id);
        if (candidate != null) {
            result.put(new JSONObject(candidate.toString()).put("image", imageUrl("candidate=" + id)));
        }
        send(exchange, 200, new JSONObject().put("result", result).toString());
    }

    private void storeDoctor(HttpExchange exchange, JSONObject body) throws Exception {
        JSONObject candidate = candidates.get(body.getInt("id"));
        if (candidate == null) {
            send(exchange, 404, "No such candidate.");
            return;
        }
        copy(body, DOCTOR_FIELDS, candidate);
        send(exchange, 200, new JSONObject().put("response", "success").toString());
    }

    private void issueOtp(HttpExchange exchange, JSONObject body) throws Exception {
        for (JSONObject user : users.values()) {
            if (user.getString("mobile").equals(body.optString("mobile"))) {
                int otp = 1000 + random.nextInt(9000);
                issuedOtps.add(otp);
                JSONObject answer = new JSONObject().put("id", "" + user.getInt("id")).put("otp", otp);
                send(exchange, 200, new JSONObject().put("response", "success").put("user", answer).toString());
                return;
            }
        }
        send(exchange, 200, new JSONObject().put("response", "Failed").put("user", new JSONObject()).toString());
    }

    private void checkOtp(HttpExchange exchange, JSONObject body) throws Exception {
        int otp = body.getInt("mobile_otp");
        boolean matches = otp == body.getInt("response_otp") && issuedOtps.contains(otp);
        send(exchange, 200, new JSONObject().put("response", matches ? "Success" : "Failed").toString());
    }

    private void resetPassword(HttpExchange exchange, JSONObject body) throws Exception {
        JSONObject user = users.get(body.getInt("id"));
        String password = body.getString("password");
        boolean reset = user != null && !password.isEmpty() && password.equals(body.getString("retype_password"));
        if (reset) {
            user.put("password", password);
        }
        send(exchange, 200, new JSONObject().put("response", reset ? "Success" : "Failed").toString());
    }

    /** {"id"} opens a transaction; {"id", "transactionId", "txnStatus"} records how it ended. */
    private void payment(HttpExchange exchange, JSONObject body) throws Exception {
        int id = body.getInt("id");
        JSONObject candidate = candidates.get(id);
        if (!body.has("txnStatus")) {
            if (candidate == null) {
                send(exchange, 404, "No such candidate.");
                return;
            }
            int number = nextId++;
            openPayments.put("TXN" + number, id);
            send(exchange, 200, new JSONObject().put("bankcode", "TEZ").put("merchantVpa", "samplewelfare@upi")
                    .put("merchantName", "Sample Welfare Foundation").put("amount", "100.00")
                    .put("transactionId", "TXN" + number).put("referenceId", "REF" + number).toString());
            return;
        }
        Integer paidFor = openPayments.remove(body.getString("transactionId"));
        if (paidFor == null || paidFor != id) {
            send(exchange, 404, "No such transaction.");
            return;
        }
        if (body.getString("txnStatus").equals("success")) {
            candidate.put("expire", true);
        }
        send(exchange, 200, new JSONObject().put("response", "success").toString());
    }

    private void image(HttpExchange exchange, String query) throws IOException {
        byte[] bytes = images.get(query);
        if (bytes == null) {
            send(exchange, 404, "No such image.");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void storeImage(String key, JSONObject body) {
        String encoded = body.optString("user_image");
        if (!encoded.isEmpty()) {
            images.put(key, Base64.getMimeDecoder().decode(encoded));
        }
    }

    private String imageUrl(String key) {
        return images.containsKey(key) ? baseUrl + "image.php?" + key : "";
    }

    private static JSONObject copy(JSONObject from, String[] fields, JSONObject to) throws Exception {
        for (String field : fields) {
            if (from.has(field)) {
                to.put(field, from.get(field));
            }
        }
        return to;
    }

    private static String value(String query, String key) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
