/*
 * Stand-in for the dispatch server's commons calls (part of DispatchServer): the tablet settings,
 * the attention messages, which the dispatcher sends (attention_message) and the driver reads,
 * the app's version in the store, notes on orders and clients, and the files the app uploads
 * (signatures).
 */
package dispatch;

import static dispatch.DispatchServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the tablet's settings, app version, attention-message, note and file calls, keeping each
 * record as a JsonObject in the server's lists, with ids from server.nextId. A driver sees an
 * attention message only when listed in its drivers array, and is_read is worked out for that
 * driver from read_by, which never gets duplicates. Files are parsed from the raw multipart body
 * by hand: content_type, object_id and kind must parse as integers, and a part with a filename
 * plus a doc field are required. The stored copy keeps the bytes as Base64, while the reply leaves
 * them out.
 */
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
        server.on("GET", "commons/note/", true, this::notes);
        server.on("POST", "commons/note/", true, this::addNote);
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

    /** Dispatcher: changes a tablet setting (commons/tablet_settings/), read by the app at its next start. */
    public void tabletSetting(String name, boolean value) {
        synchronized (server) {
            server.data.getAsJsonObject("tablet_settings").addProperty(name, value);
        }
    }

    /**
     * The active notes on one object (ct: its content type, object: its id), newest first, each
     * with its owner; a page of them with limit.
     */
    private Object notes(Request request) {
        List<JsonObject> notes = server.where("notes", "object_id", request.query.get("object"));
        notes.removeIf(n -> !n.get("content_type").getAsString().equals(request.query.get("ct"))
                || n.has("is_active") && !n.get("is_active").getAsBoolean());
        notes.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        notes.replaceAll(this::note);
        return server.page(request, notes);
    }

    private JsonObject note(JsonObject note) {
        JsonObject out = note.deepCopy();
        JsonObject owner = server.find("dispatchers", "id", note.get("owner"));
        owner = owner != null ? owner : server.find("drivers", "id", note.get("owner"));
        JsonObject participant = new JsonObject();
        for (String field : new String[]{"id", "username", "first_name", "last_name"})
            participant.add(field, owner.get(field));
        out.add("owner", participant);
        return out;
    }

    /** NoteCreateData: the driver's note on an object (content_type, object_id). */
    private Object addNote(Request request) {
        JsonObject in = request.json();
        JsonObject note = new JsonObject();
        note.addProperty("id", server.nextId("notes"));
        for (String field : new String[]{"content_type", "object_id", "note_text"})
            note.add(field, in.get(field));
        note.add("owner", request.driver.get("id"));
        note.addProperty("created", LocalDateTime.now().format(Orders.TIME));
        note.addProperty("is_active", true);
        server.list("notes").add(note);
        return note(note);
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
        kept.addProperty("id", server.nextId("files"));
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
