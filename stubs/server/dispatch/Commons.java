/*
 * Stand-in for the dispatch server's commons calls (part of DispatchServer): the tablet settings,
 * the attention messages, which the dispatcher sends (attention_message) and the driver reads,
 * the app's version in the store, the files the app uploads (signatures) and the notes.
 */
package dispatch;

import static dispatch.DispatchServer.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.List;

public class Commons {

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final DispatchServer server;

    Commons(DispatchServer server) {
        this.server = server;
        server.on("GET", "commons/tablet_settings/", true, r -> server.data.get("tablet_settings"));
        server.on("GET", "commons/list_attention_message/", true, this::attentionMessages);
        server.on("POST", "commons/read_attention_message/", true, this::readAttentionMessages);
        server.on("GET", "commons/tablet_url/", false, r -> server.data.get("tablet_url"));
        server.on("POST", "commons/sync_file/", true, this::syncFile);
        server.on("GET", "commons/note/", true, r -> server.page(r, notes(r)));
    }

    /** AttentionRead: the driver has read the messages of these ids. */
    private Object readAttentionMessages(Request request) {
        for (JsonElement id : request.json().getAsJsonArray("messages")) {
            JsonArray readBy = server.get("attention_messages", id).getAsJsonArray("read_by");
            if (!readBy.contains(request.driver.get("id")))
                readBy.add(request.driver.get("id"));
        }
        return null;
    }

    /** Dispatcher: a new message to the driver (url: an image or a document, or empty), pushed as attention_message. */
    public JsonObject attentionMessage(String username, String text, String url, boolean needConfirm) {
        synchronized (server) {
            JsonObject driver = server.find("drivers", "username", username);
            JsonObject message = new JsonObject();
            message.addProperty("id", server.nextId("attention_messages"));
            message.addProperty("text", text);
            message.addProperty("url", url);
            message.addProperty("need_confirm", needConfirm);
            JsonArray drivers = new JsonArray();
            drivers.add(driver.get("id"));
            message.add("drivers", drivers);
            message.add("read_by", new JsonArray());
            server.list("attention_messages").add(message);
            server.push(driver, "attention_message", attentionMessage(message, driver));
            return message;
        }
    }

    /** The notes on one object (query ct: its content type, object: its id), newest first, with their owner. */
    private List<JsonObject> notes(Request request) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject note : server.where("notes", "content_type", request.query.get("ct"))) {
            if (same(note.get("object_id"), request.query.get("object"))) {
                JsonObject copy = note.deepCopy();
                JsonObject owner = server.find("dispatchers", "id", note.get("owner"));
                copy.add("owner", owner != null ? owner : server.accounts.profile(server.get("drivers", note.get("owner"))));
                out.add(0, copy);
            }
        }
        return out;
    }

    /** The messages sent to the driver, each with is_read for this driver (AttentionMessage). */
    private Object attentionMessages(Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.list("attention_messages")) {
            JsonObject message = e.getAsJsonObject();
            if (message.getAsJsonArray("drivers").contains(request.driver.get("id")))
                out.add(attentionMessage(message, request.driver));
        }
        return out;
    }

    static JsonObject attentionMessage(JsonObject message, JsonObject driver) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "text", "url", "need_confirm"})
            out.add(field, message.get(field));
        out.addProperty("is_read", message.getAsJsonArray("read_by").contains(driver.get("id")));
        return out;
    }

    /** A new version of the app is out in the store: commons/tablet_url/ answers it from now on. */
    public void release(String appVersion) {
        synchronized (server) {
            server.data.getAsJsonObject("tablet_url").addProperty("app_version", appVersion);
        }
    }

    /** The files the app has sent, as kept (see syncFile). */
    public JsonArray files() {
        return server.list("files");
    }

    /**
     * A file for an object (multipart/form-data: object_id, content_type, kind and the file under
     * doc; many_routes in the query), kept in "files" with those values, the driver who sent it,
     * its name, size and bytes (doc, Base64). Answers the kept file without its bytes.
     */
    private Object syncFile(Request request) {
        Map<String, String> fields = new HashMap<>();
        String name = null;
        int at = request.type == null ? -1 : request.type.indexOf("boundary=");
        if (at < 0 || !request.type.startsWith("multipart/form-data"))
            throw new ApiError(400, "A multipart/form-data body is expected.");
        String boundary = "--" + request.type.substring(at + "boundary=".length());
        // ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged.
        for (String part : new String(request.raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher field = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!field.find())
                continue;
            // The part's value runs up to the CRLF before the next boundary.
            fields.put(field.group(1), part.substring(head + 4, part.length() - 2));
            Matcher file = FILENAME.matcher(part.substring(0, head));
            if (file.find())
                name = file.group(1);
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("id", server.list("files").size() + 1);
        for (String field : new String[]{"content_type", "object_id", "kind"}) {
            if (fields.get(field) == null)
                throw new ApiError(400, field, "This field is required.");
            kept.addProperty(field, Integer.parseInt(fields.get(field).trim()));
        }
        if (name == null || !fields.containsKey("doc"))
            throw new ApiError(400, "doc", "No file was submitted.");
        byte[] doc = fields.get("doc").getBytes(StandardCharsets.ISO_8859_1);
        kept.addProperty("many_routes", Boolean.parseBoolean(request.query.get("many_routes")));
        kept.add("owner", request.driver.get("id"));
        kept.addProperty("created", LocalDateTime.now().format(Orders.TIME));
        kept.addProperty("name", name);
        kept.addProperty("size", doc.length);
        kept.addProperty("is_loaded", true);
        kept.addProperty("doc", Base64.getEncoder().encodeToString(doc));
        server.list("files").add(kept);
        JsonObject out = kept.deepCopy();
        out.remove("doc");
        return out;
    }

    /** Dispatcher: a new version of the app is out; pushes update_app to every driver. */
    public void updateApp() {
        synchronized (server) {
            for (JsonElement driver : server.list("drivers"))
                server.push(driver.getAsJsonObject(), "update_app", new JsonObject());
        }
    }
}
