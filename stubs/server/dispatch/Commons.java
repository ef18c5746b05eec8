/*
 * Stand-in for the dispatch server's commons calls (part of DispatchServer): the tablet settings,
 * the attention messages, notes on orders and clients, and uploaded files (signatures).
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Commons {

    private final DispatchServer server;

    Commons(DispatchServer server) {
        this.server = server;
        server.on("GET", "commons/tablet_settings/", true, r -> server.data.get("tablet_settings"));
        server.on("GET", "commons/list_attention_message/", true, this::attentionMessages);
        server.on("GET", "commons/note/", true, this::notes);
        server.on("POST", "commons/note/", true, this::addNote);
        server.on("POST", "commons/sync_file/", true, this::syncFile);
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
        if (string(in, "note_text") == null || string(in, "note_text").isBlank())
            throw new ApiError(400, "note_text", "This field may not be blank.");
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

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n(.*)", Pattern.DOTALL);

    /**
     * A file (multipart: object_id, content_type, kind and the file as doc) of one object, kept as
     * its name and size with them (many_routes: of all the driver's routes of the day).
     */
    private Object syncFile(Request request) {
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        String boundary = body.substring(0, body.indexOf("\r\n"));
        JsonObject file = new JsonObject();
        file.addProperty("id", server.nextId("files"));
        for (String part : body.split(Pattern.quote("\r\n" + boundary))) {
            Matcher m = PART.matcher(part);
            if (!m.find())
                continue;
            if (m.group(2) != null) {
                file.addProperty("name", m.group(2));
                file.addProperty("size", m.group(3).length());
            } else {
                file.addProperty(m.group(1), Integer.valueOf(m.group(3)));
            }
        }
        if (!file.has("name") || !file.has("kind") || !file.has("object_id"))
            throw new ApiError(400, "A file with its kind and object is expected.");
        file.addProperty("many_routes", "true".equals(request.query.get("many_routes")));
        file.add("owner", request.driver.get("id"));
        server.list("files").add(file);
        return null;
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
}
