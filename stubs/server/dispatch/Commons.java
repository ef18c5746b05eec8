/*
 * Stand-in for the dispatch server's commons calls (part of DispatchServer): the tablet settings,
 * the attention messages and the notes.
 */
package dispatch;

import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.Request;

import java.util.ArrayList;
import java.util.List;

public class Commons {

    private final DispatchServer server;

    Commons(DispatchServer server) {
        this.server = server;
        server.on("GET", "commons/tablet_settings/", true, r -> server.data.get("tablet_settings"));
        server.on("GET", "commons/list_attention_message/", true, this::attentionMessages);
        server.on("GET", "commons/note/", true, r -> server.page(r, notes(r)));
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
}
