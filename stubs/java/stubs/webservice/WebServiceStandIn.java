// Stand-in for the app's web service (WebServices.url, an ASP.NET WebService.asmx): answers its calls from stubs/webservice-data.json and writes each mail sent into an outbox folder.
package stubs.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Listens on 127.0.0.1 at the port given by the system property "legalswipe.webservice.port"
 * (18765 by default), under /WebService.asmx/. Users, their e-mails and subscriptions are kept in
 * memory; mails go to the folder named by "legalswipe.webservice.outbox" (./outbox by default).
 */
public class WebServiceStandIn {
    private static final String PATH = "/WebService.asmx/";
    private static final String[] TEXT_FIELDS = {"Name", "UpperTitle", "LowerTitle", "LowerDesc", "Url", "Title1", "Title1Desc", "Title2", "Title2Desc"};

    private static HttpServer server;
    private static JSONArray regions;
    private static final Map<String, Integer> usersByUdid = new HashMap<>();
    private static final Map<Integer, List<String>> emails = new HashMap<>();
    private static final Map<String, String[]> subscriptions = new HashMap<>();
    private static int nextUserId = 1, nextLeid = 1, mailCount = 0;

    public static void main(String[] args) throws Exception {
        System.out.println("Web-service stand-in at http://127.0.0.1:" + start() + PATH);
    }

    /** Starts the server once; later calls while it runs only return its port. */
    public static synchronized int start() throws Exception {
        if (server == null) {
            regions = load(new File(System.getProperty("legalswipe.webservice.data", "stubs/webservice-data.json")));
            int port = Integer.getInteger("legalswipe.webservice.port", 18765);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext(PATH, WebServiceStandIn::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reads the data file and gives every law node and resource its id, in file order. */
    private static JSONArray load(File file) throws Exception {
        JSONArray list = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("regions");
        int[] ids = {0, 0};
        for (int r = 0; r < list.length(); r++) {
            JSONObject region = list.getJSONObject(r);
            JSONArray languages = region.getJSONArray("languages");
            for (int l = 0; l < languages.length(); l++) {
                JSONObject language = languages.getJSONObject(l);
                JSONArray catlist = new JSONArray(), laws = language.getJSONArray("laws"), resources = language.getJSONArray("resources");
                for (int i = 0; i < laws.length(); i++) {
                    flatten(laws.getJSONObject(i), 0, 0, region.getInt("RegionId"), language.getInt("LanId"), catlist, ids);
                }
                language.put("catlist", catlist);
                for (int i = 0; i < resources.length(); i++) {
                    JSONObject resource = resources.getJSONObject(i).put("Id", ++ids[1]);
                    resource.put("Isdisplay", resource.optBoolean("Isdisplay", true));
                }
            }
        }
        return list;
    }

    /** Adds a law node and, below it, its questions ("sub"), each with its parent's id. */
    private static void flatten(JSONObject node, int parentId, int lawId, int regionId, int lanId, JSONArray out, int[] ids) throws JSONException {
        int id = ++ids[0];
        lawId = parentId == 0 ? id : lawId;
        JSONObject category = new JSONObject().put("Id", id).put("RegionId", regionId).put("LanId", lanId).put("ParentId", parentId).put("LawtypeId", lawId);
        for (String field : TEXT_FIELDS) {
            category.put(field, node.optString(field));
        }
        out.put(category);
        JSONArray sub = node.optJSONArray("sub");
        for (int i = 0; sub != null && i < sub.length(); i++) {
            flatten(sub.getJSONObject(i), id, lawId, regionId, lanId, out, ids);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(PATH.length());
        String type = "application/json; charset=utf-8", reply;
        int code = 200;
        try {
            if (method.equals("GetLegalResource") && exchange.getRequestMethod().equals("GET")) {
                type = "text/xml; charset=utf-8";
                reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                        + ascii(legalResources(query(exchange.getRequestURI().getRawQuery())), true) + "</string>";
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject answer = exchange.getRequestMethod().equals("POST") ? answer(method, new JSONObject(body.trim().isEmpty() ? "{}" : body)) : null;
                if (answer == null) {
                    code = 404;
                    answer = new JSONObject().put("Message", "Unknown web method " + method);
                } else if (!method.equals("SubscribeUser") && !method.equals("UnsubscribeUser")) {
                    answer = new JSONObject().put("d", answer);
                }
                reply = ascii(answer.toString(), false);
            }
        } catch (Exception e) {
            // Any thrown exception becomes status 500 with a body holding only Message; an ASP.NET
            // JSON fault also carries StackTrace and ExceptionType fields.
            code = 500;
            type = "application/json; charset=utf-8";
            reply = "{\"Message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The reply to one POSTed web method, before the {"d":...} wrapper; null for an unknown method. */
    private static synchronized JSONObject answer(String method, JSONObject in) throws Exception {
        switch (method) {
            case "RegisterUser": {
                String udid = in.optString("UDID");
                Integer id = usersByUdid.get(udid);
                if (id == null || udid.isEmpty()) {
                    id = nextUserId++;
                    emails.put(id, new ArrayList<String>());
                    usersByUdid.put(udid, id);
                }
                return result("success", String.valueOf(id));
            }
            case "getRegion": {
                JSONArray catlist = new JSONArray();
                for (int i = 0; i < regions.length(); i++) {
                    JSONObject region = regions.getJSONObject(i);
                    catlist.put(new JSONObject().put("RegionId", region.getInt("RegionId")).put("RegionName", region.getString("RegionName")));
                }
                return result("success", "").put("catlist", catlist);
            }
            case "getLan": {
                JSONObject region = find(regions, "RegionId", in.optString("RId"));
                if (region == null) {
                    return result("fail", "Unknown region " + in.optString("RId"));
                }
                JSONArray languages = region.getJSONArray("languages"), lan = new JSONArray();
                for (int i = 0; i < languages.length(); i++) {
                    JSONObject language = languages.getJSONObject(i);
                    lan.put(new JSONObject().put("LanId", language.getInt("LanId")).put("Language", language.getString("Language")));
                }
                return result("success", "").put("Lan", lan);
            }
            case "getCat1": {
                JSONObject language = language(in.optString("Rid"), in.optString("Lid"));
                return language.has("status") ? language : result("success", "").put("catlist", language.getJSONArray("catlist"));
            }
            case "GetEmail": {
                List<String> list = emails.get(userId(in.optString("UserId")));
                if (list == null) {
                    return result("fail", "Unknown user " + in.optString("UserId"));
                }
                JSONArray email = new JSONArray();
                for (String address : list) {
                    email.put(new JSONObject().put("Email", address).put("UserId", userId(in.optString("UserId"))).put("IsActive", true));
                }
                return result("success", "").put("Email", email);
            }
            case "SaveEmail": {
                List<String> list = emails.get(userId(in.optString("UserId")));
                if (list == null) {
                    return result("fail", "Unknown user " + in.optString("UserId"));
                }
                JSONArray saved = in.optJSONArray("Emails");
                list.clear();
                for (int i = 0; saved != null && i < saved.length(); i++) {
                    list.add(saved.getString(i));
                }
                return result("success", list.size() + " e-mail(s) saved");
            }
            case "SubscribeUser": {
                String email = in.optString("Email").trim().toLowerCase();
                if (!email.contains("@")) {
                    return result("fail", "An e-mail address is needed to subscribe");
                }
                String[] ids = subscriptions.get(email);
                if (ids == null) {
                    ids = new String[]{UUID.randomUUID().toString().replace("-", "").substring(0, 10), String.valueOf(nextLeid++)};
                    subscriptions.put(email, ids);
                }
                return result("success", "Subscribed").put("euid", ids[0]).put("leid", ids[1]);
            }
            case "UnsubscribeUser": {
                String email = in.optString("Email").trim().toLowerCase();
                String[] ids = subscriptions.get(email);
                if (ids == null || !ids[0].equals(in.optString("euid")) || !ids[1].equals(in.optString("leid"))) {
                    return result("fail", "No subscription of " + email + " with that euid and leid");
                }
                subscriptions.remove(email);
                return result("success", "Unsubscribed");
            }
            case "SendEmail":
                return mail(in.optString("Email"), in.optString("CC"), in.optString("Sub"), in.optString("Body"));
            case "SendEmail1": {
                List<String> list = emails.get(userId(in.optString("UserID")));
                if (list == null) {
                    return result("fail", "Unknown user " + in.optString("UserID"));
                }
                return mail(String.join(", ", list), "", in.optString("Sub"), in.optString("Body"));
            }
            default:
                return null;
        }
    }

    /** The JSON array text of the resources of a region and language, or a fail reply's text. */
    private static synchronized String legalResources(Map<String, String> query) throws Exception {
        JSONObject language = language(query.get("RegionId"), query.get("LanguageId"));
        return language.has("status") ? language.toString() : language.getJSONArray("resources").toString();
    }

    /** The data of a language offered in a region, or a fail reply naming what is unknown. */
    private static JSONObject language(String regionId, String lanId) throws JSONException {
        JSONObject region = find(regions, "RegionId", regionId);
        if (region == null) {
            return result("fail", "Unknown region " + regionId);
        }
        JSONObject language = find(region.getJSONArray("languages"), "LanId", lanId);
        return language != null ? language : result("fail", "Unknown language " + lanId + " for region " + regionId);
    }

    private static JSONObject find(JSONArray array, String idField, String id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (String.valueOf(array.getJSONObject(i).getInt(idField)).equals(String.valueOf(id).trim())) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static int userId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject mail(String to, String cc, String subject, String body) throws Exception {
        if (to.trim().isEmpty()) {
            return result("fail", "No recipient for the mail");
        }
        File outbox = new File(System.getProperty("legalswipe.webservice.outbox", "outbox"));
        outbox.mkdirs();
        File file = new File(outbox, "mail-" + System.currentTimeMillis() + "-" + (++mailCount) + ".eml");
        String text = "To: " + to + "\nCc: " + cc + "\nSubject: " + subject + "\n\n" + body + "\n";
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return result("success", "Mail sent to " + to);
    }

    private static JSONObject result(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** Keeps replies ASCII, whatever charset the client reads them in: JSON \\u escapes or XML character references. */
    private static String ascii(String text, boolean xml) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (xml && (c == '<' || c == '>' || c == '&')) {
                out.append(c == '<' ? "&lt;" : c == '>' ? "&gt;" : "&amp;");
            } else if (c > 126) {
                out.append(xml ? "&#" + (int) c + ";" : String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
