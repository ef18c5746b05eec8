/*
 * Stand-in for the dispatch server's commons calls (part of DispatchServer): the tablet settings
 * and the attention messages.
 */
package dispatch;

import static dispatch.DispatchServer.id;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Commons {

    private final DispatchServer server;

    Commons(DispatchServer server) {
        this.server = server;
        server.on("GET", "commons/tablet_settings/", true, r -> server.data.get("tablet_settings"));
        server.on("GET", "commons/list_attention_message/", true, this::attentionMessages);
        server.on("POST", "commons/sync_file/", true, this::syncFile);
    }

    /**
     * A file the app uploads (multipart: object_id, content_type, kind and the file doc; query
     * many_routes), such as a signature; kept in the list "files" with the file's name and size.
     */
    private Object syncFile(Request request) {
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        JsonObject file = new JsonObject();
        file.addProperty("id", server.list("files").size() + 1);
        file.add("driver", request.driver.get("id"));
        file.addProperty("many_routes", Boolean.parseBoolean(request.query.get("many_routes")));
        for (String part : body.split(Pattern.quote(body.substring(0, body.indexOf("\r\n"))))) {
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !name.find())
                continue;
            String value = part.substring(head + 4, part.length() - 2);
            if (name.group(3) == null) {
                file.addProperty(name.group(1), value);
            } else {
                file.addProperty("file_name", name.group(3));
                file.addProperty("size", value.length());
            }
        }
        server.list("files").add(file);
        return null;
    }

    /** Dispatcher: a new version of the app is out; pushes update_app to every driver. */
    public void updateApp() {
        synchronized (server) {
            for (JsonElement driver : server.list("drivers"))
                server.push(driver.getAsJsonObject(), "update_app", new JsonObject());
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
}
