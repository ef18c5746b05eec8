/*
 * Stand-in for the dispatch server's commons calls (part of DispatchServer): the tablet settings
 * the attention messages, which the dispatcher sends (attention_message) and the driver reads,
 * and the app's version in the store.
 */
package dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.Request;

public class Commons {

    private final DispatchServer server;

    Commons(DispatchServer server) {
        this.server = server;
        server.on("GET", "commons/tablet_settings/", true, r -> server.data.get("tablet_settings"));
        server.on("GET", "commons/list_attention_message/", true, this::attentionMessages);
        server.on("POST", "commons/read_attention_message/", true, this::readAttentionMessages);
        server.on("GET", "commons/tablet_url/", false, r -> server.data.get("tablet_url"));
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
}
