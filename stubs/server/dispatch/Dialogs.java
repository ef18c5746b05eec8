/*
 * Stand-in for the dispatch server's chat calls (part of DispatchServer): the driver's threads with
 * dispatch and with the clients of the driver's orders, their messages, read marks and typing; and
 * what the other party does (a message, typing, online/offline, a new or deleted thread), pushed to
 * the driver.
 */
package dispatch;

import static dispatch.DispatchServer.frame;
import static dispatch.DispatchServer.id;
import static dispatch.DispatchServer.integer;
import static dispatch.DispatchServer.same;
import static dispatch.DispatchServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer.ApiError;
import dispatch.DispatchServer.Request;
import dispatch.DispatchServer.Session;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the chat between drivers, dispatchers and order clients on the server's threads and
 * messages lists. A thread holds participants (driver and dispatcher ids) and client_participants.
 * A thread with no dispatcher participant counts as a client thread, so the public methods speak
 * as its first client. Every reply and push is rebuilt from the stored objects by room, message,
 * staff and client, so unread_count is always counted for the driver it is built for. Public
 * methods lock on the server, and message paging reverses twice so the first page holds the newest
 * messages, oldest first.
 */
public class Dialogs {

    private final DispatchServer server;

    Dialogs(DispatchServer server) {
        this.server = server;
        server.on("GET", "dialogs/thread/", true, r -> server.page(r, threads(r.driver)));
        server.on("POST", "dialogs/thread/", true, this::thread);
        server.on("GET", "dialogs/client_participants/", true, this::clients);
        server.on("GET", "dialogs/message/", true, this::messages);
        server.on("POST", "dialogs/message/", true, this::send);
        server.on("POST", "dialogs/set_read/", true, this::setRead);
        server.onSocket("typing", this::typing);
        server.onSocket("end_typing", this::typing);
    }

    /** The driver's threads with dispatch (no clients in them), the last updated first. */
    private List<JsonObject> threads(JsonObject driver) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement thread : server.list("threads"))
            if (has(thread.getAsJsonObject(), "participants", driver.get("id"))
                    && thread.getAsJsonObject().getAsJsonArray("client_participants").isEmpty())
                rooms.add(room(thread.getAsJsonObject(), driver));
        rooms.sort(Comparator.comparing((JsonObject t) -> LocalDateTime.parse(string(t, "updated"), Orders.TIME)).reversed());
        return rooms;
    }

    /** The thread of exactly these participants and clients, made if there is none yet. */
    private Object thread(Request request) {
        JsonObject in = request.json();
        JsonObject thread = null;
        for (JsonElement e : server.list("threads"))
            if (sameIds(e.getAsJsonObject(), in, "participants") && sameIds(e.getAsJsonObject(), in, "client_participants"))
                thread = e.getAsJsonObject();
        if (thread == null)
            thread = open(in.get("participants"), in.get("client_participants"));
        return room(thread, request.driver);
    }

    /** A new thread of these participants and clients, kept in "threads". */
    private JsonObject open(JsonElement participants, JsonElement clients) {
        JsonObject thread = new JsonObject();
        thread.addProperty("id", server.nextId("threads"));
        thread.add("participants", participants);
        thread.add("client_participants", clients);
        thread.addProperty("created", now());
        thread.addProperty("updated", now());
        server.list("threads").add(thread);
        return thread;
    }

    /** The clients of the driver's active orders (ClientThread), a plain list of the page asked for. */
    private Object clients(Request request) {
        Map<String, JsonObject> clients = new LinkedHashMap<>();
        for (JsonObject order : server.orders.onRoute("orders", request.driver))
            if (Orders.ACTIVE.contains(order.get("status").getAsInt()) && order.has("client_detail")) {
                JsonObject person = client(order.getAsJsonObject("client_detail").get("id"));
                JsonObject client = new JsonObject();
                client.add("id", person.get("id"));
                client.add("full_name", person.get("name"));
                client.addProperty("profile_type_value", "Client");
                clients.putIfAbsent(id(client), client);
            }
        JsonElement page = server.page(request, new ArrayList<>(clients.values()));
        return page.isJsonObject() ? page.getAsJsonObject().get("results") : page;
    }

    /** A thread's messages, the newest page first, each page oldest first. */
    private Object messages(Request request) {
        JsonObject thread = member(request.driver, request.query.get("thread"));
        List<JsonObject> newest = new ArrayList<>();
        for (JsonObject m : server.where("messages", "thread", id(thread)))
            newest.add(0, message(m));
        JsonElement page = server.page(request, newest);
        Collections.reverse((page.isJsonObject() ? page.getAsJsonObject().getAsJsonArray("results") : page.getAsJsonArray()).asList());
        return page;
    }

    /** Stores the driver's message, unread, in one of the driver's threads, as it comes. */
    private Object send(Request request) {
        JsonObject in = request.json();
        JsonObject thread = member(request.driver, string(in, "thread"));
        return message(store(thread, "sender", request.driver.get("id"), string(in, "text")));
    }

    /** Marks read the messages named that others sent in the driver's threads. */
    private Object setRead(Request request) {
        for (JsonElement id : request.json().getAsJsonArray("ids")) {
            JsonObject m = server.find("messages", "id", id);
            JsonObject thread = m == null ? null : server.find("threads", "id", m.get("thread"));
            if (thread != null && has(thread, "participants", request.driver.get("id")) && !same(m.get("sender"), request.driver.get("id")))
                m.addProperty("is_read", true);
        }
        return null;
    }

    /** The driver types or stops typing in a thread: kept on the thread for the other party. */
    private void typing(Session session, JsonObject m) {
        JsonObject thread = session.driver == null ? null : server.find("threads", "id", m.get("thread_id"));
        if (thread != null)
            thread.addProperty("driver_typing", string(m, "type").equals("typing"));
    }

    // ---------------------------------------------------------------- the other party

    /**
     * Dispatcher, or the client of a thread without one: sends a message to the thread, stored
     * unread and pushed to its drivers as simple_message (client_simple_message from a client)
     * with the thread as thread_data.
     */
    public JsonObject message(int threadId, String text) {
        synchronized (server) {
            JsonObject thread = server.get("threads", threadId);
            JsonElement dispatcher = other(thread);
            JsonObject m = dispatcher != null ? store(thread, "sender", dispatcher, text)
                    : store(thread, "client_sender", thread.getAsJsonArray("client_participants").get(0), text);
            for (JsonObject driver : drivers(thread)) {
                JsonObject data = message(m);
                data.add("thread_data", room(thread, driver));
                server.push(driver, dispatcher != null ? "simple_message" : "client_simple_message", data);
            }
            return m;
        }
    }

    /** The other party of a thread starts or stops typing: typing / end_typing (client_ ones from a client). */
    public void typing(int threadId, boolean typing) {
        synchronized (server) {
            JsonObject thread = server.get("threads", threadId);
            JsonElement dispatcher = other(thread);
            JsonObject frame = frame((dispatcher != null ? "" : "client_") + (typing ? "typing" : "end_typing"));
            JsonObject data = new JsonObject();
            data.add("thread", thread.get("id"));
            if (dispatcher != null)
                data.add("sender", staff(dispatcher));
            else
                data.add("client_sender", client(thread.getAsJsonArray("client_participants").get(0)));
            frame.add("data", data);
            drivers(thread).forEach(driver -> server.send(driver, frame));
        }
    }

    /** A dispatcher comes online or goes offline: online / offline to the drivers who share a thread. */
    public void online(String username, boolean online) {
        synchronized (server) {
            JsonObject dispatcher = server.find("dispatchers", "username", username);
            dispatcher.addProperty("is_online", online);
            JsonObject data = new JsonObject();
            data.add("sender", staff(dispatcher.get("id")));
            List<JsonObject> told = new ArrayList<>();
            for (JsonElement e : server.list("threads"))
                if (has(e.getAsJsonObject(), "participants", dispatcher.get("id")))
                    for (JsonObject driver : drivers(e.getAsJsonObject()))
                        if (!told.contains(driver)) {
                            told.add(driver);
                            server.push(driver, online ? "online" : "offline", data);
                        }
        }
    }

    /** A dispatcher opens a thread with a driver: new_thread. */
    public JsonObject newThread(String dispatcher, String driver) {
        synchronized (server) {
            JsonObject d = server.find("drivers", "username", driver);
            JsonArray participants = new JsonArray();
            participants.add(d.get("id"));
            participants.add(server.find("dispatchers", "username", dispatcher).get("id"));
            JsonObject thread = open(participants, new JsonArray());
            server.push(d, "new_thread", room(thread, d));
            return thread;
        }
    }

    /** Dispatch deletes a thread and its messages: del_thread to its drivers. */
    public void deleteThread(int threadId) {
        synchronized (server) {
            JsonObject thread = server.get("threads", threadId);
            for (JsonObject driver : drivers(thread))
                server.push(driver, "del_thread", room(thread, driver));
            server.list("threads").remove(thread);
            server.where("messages", "thread", threadId).forEach(server.list("messages")::remove);
        }
    }

    // ---------------------------------------------------------------- views of the state

    /** ChatRoom: the thread with its people, last message and counts as the driver sees them. */
    private JsonObject room(JsonObject thread, JsonObject driver) {
        JsonObject room = thread.deepCopy();
        JsonArray people = new JsonArray();
        thread.getAsJsonArray("participants").forEach(id -> people.add(staff(id)));
        room.add("participants_list", people);
        JsonArray clients = new JsonArray();
        thread.getAsJsonArray("client_participants").forEach(id -> clients.add(client(id)));
        room.add("client_participants_list", clients);
        List<JsonObject> messages = server.where("messages", "thread", id(thread));
        room.add("last_message", messages.isEmpty() ? null : message(messages.get(messages.size() - 1)));
        room.addProperty("unread_count", messages.stream()
                .filter(m -> !m.get("is_read").getAsBoolean() && !same(m.get("sender"), driver.get("id"))).count());
        room.addProperty("total_count", messages.size());
        return room;
    }

    /** Message: the stored one with its sender (or client_sender) as a participant. */
    private JsonObject message(JsonObject m) {
        JsonObject out = m.deepCopy();
        out.add("sender", m.has("sender") ? staff(m.get("sender")) : null);
        out.add("client_sender", m.has("client_sender") ? client(m.get("client_sender")) : null);
        return out;
    }

    /** Participant: a driver or dispatcher by id. */
    private JsonObject staff(JsonElement id) {
        JsonObject person = server.find("drivers", "id", id);
        if (person == null)
            person = server.find("dispatchers", "id", id);
        JsonObject out = new JsonObject();
        for (String field : new String[]{"id", "username", "first_name", "last_name", "avatar", "profile"})
            out.add(field, person.get(field));
        out.addProperty("name", string(person, "first_name") + " " + string(person, "last_name"));
        out.addProperty("is_online", person.has("is_online") && person.get("is_online").getAsBoolean());
        out.addProperty("profile_type", integer(person, "profile_type", 0));
        return out;
    }

    /** Participant: a client of an order (its client_detail) by id. */
    private JsonObject client(JsonElement id) {
        for (JsonElement e : server.list("orders")) {
            JsonObject detail = e.getAsJsonObject().getAsJsonObject("client_detail");
            if (detail != null && same(detail.get("id"), id)) {
                JsonObject out = new JsonObject();
                for (String field : new String[]{"id", "first_name", "last_name"})
                    out.add(field, detail.get(field));
                out.addProperty("name", string(detail, "first_name") + " " + string(detail, "last_name"));
                return out;
            }
        }
        throw new ApiError(404, "Not found.");
    }

    private JsonObject store(JsonObject thread, String senderField, JsonElement sender, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", server.nextId("messages"));
        m.add("thread", thread.get("id"));
        m.add(senderField, sender);
        m.addProperty("text", text);
        m.addProperty("is_read", false);
        m.addProperty("created", now());
        thread.addProperty("updated", now());
        server.list("messages").add(m);
        return m;
    }

    /** The thread, if the driver takes part in it; else a 404. */
    private JsonObject member(JsonObject driver, String threadId) {
        JsonObject thread = server.get("threads", threadId);
        if (!has(thread, "participants", driver.get("id")))
            throw new ApiError(404, "Not found.");
        return thread;
    }

    /** The thread's participant who is a dispatcher, or null. */
    private JsonElement other(JsonObject thread) {
        for (JsonElement id : thread.getAsJsonArray("participants"))
            if (server.find("dispatchers", "id", id) != null)
                return id;
        return null;
    }

    private List<JsonObject> drivers(JsonObject thread) {
        List<JsonObject> drivers = new ArrayList<>();
        for (JsonElement id : thread.getAsJsonArray("participants"))
            if (server.find("drivers", "id", id) != null)
                drivers.add(server.find("drivers", "id", id));
        return drivers;
    }

    private static boolean has(JsonObject o, String list, JsonElement id) {
        return o.has(list) && o.getAsJsonArray(list).asList().stream().anyMatch(e -> same(e, id));
    }

    private static boolean sameIds(JsonObject a, JsonObject b, String list) {
        return a.getAsJsonArray(list).asList().stream().map(JsonElement::getAsString).sorted().toList()
                .equals(b.getAsJsonArray(list).asList().stream().map(JsonElement::getAsString).sorted().toList());
    }

    private static String now() {
        return LocalDateTime.now().format(Orders.TIME);
    }
}
