/*
 * Checks that server JSON reaches the getters the app reads through three paths: the Retrofit
 * converter LoadApi builds, plain Gson, and a Bundle written to and read back from a Parcel. The
 * ORDER string is shared by three tests, and each builds its own parser. The string nests a
 * client, a pickup point and a note whose owner has a profile, so a single sample exercises every
 * nested model. The tests share no state beyond that constant.
 */
package isi.technology.buffalotransportation.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.LoadApi;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Order.OrderWebSocket;
import isi.technology.buffalotransportation.Model.WebSocket.WebSocketResponseData;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server JSON reaching the getters the app reads, through the app's own parsers. */
@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    /**
     * Each nested object is one of the levels the getters below walk into; the owner's id is a
     * JSON string while the client's id is a number.
     */
    private static final String ORDER = "{\"id\":12,\"status\":2,\"status_value\":\"Assigned\","
            + "\"pick_up_address\":\"1 Main St\",\"pick_up_point\":{\"lat\":42.88,\"lng\":-78.87},"
            + "\"client_detail\":{\"id\":5,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"phone1\":\"555\",\"weight\":180},"
            + "\"notes\":[{\"note_text\":\"Ring twice\",\"created\":\"2024-05-01T10:00:00+0000\","
            + "\"owner\":{\"id\":\"3\",\"first_name\":\"Dan\",\"last_name\":\"Ray\",\"profile\":{\"staff_type_value\":\"Dispatcher\"}}}]}";

    /** Pages go through the Gson that LoadApi gives Retrofit. */
    @Test
    public void pagedOrdersReachTheListAndTheNextLink() throws Exception {
        // The next link carries offset=10, which makes this the first of two pages; count is not
        // asserted.
        String page = "{\"count\":11,\"next\":\"http://h/api/v1/orders/driver_order/?limit=10&offset=10\","
                + "\"previous\":null,\"results\":[" + ORDER + "]}";
        // The converter comes from the Retrofit instance LoadApi configures, so a change to that
        // setup shows up here; the base URL is only needed to build Retrofit, and converting a
        // ResponseBody sends no request.
        OrderResponse response = new LoadApi().createRetrofitService("http://localhost/")
                .<OrderResponse>responseBodyConverter(OrderResponse.class, new Annotation[0])
                .convert(ResponseBody.create(MediaType.parse("application/json"), page));

        assertEquals("http://h/api/v1/orders/driver_order/?limit=10&offset=10", response.getNext());
        // A JSON null must read back as null, not as an empty string.
        assertNull(response.getPrevious());
        Order order = response.getOrderList().get(0);
        assertEquals(12, order.getId());
        assertEquals("Lee", order.getClient_detail().getLastName());
        // A delta of 0 works because the same decimal literal always parses to the same double.
        assertEquals(-78.87, order.getPick_up_point().getLng(), 0);
        assertEquals("Dan", order.getNotes().get(0).getOwner().getFirst_name());
    }

    /** OrdersFragment hands the order to the detail screen in a Bundle. */
    @Test
    public void orderWithClientPointAndNotesSurvivesAParcel() {
        Bundle bundle = new Bundle();
        // The order is parsed with a default Gson rather than LoadApi's, so this test relies on
        // the snake_case keys mapping without that converter's settings.
        bundle.putParcelable("ORDER_ITEM", new Gson().fromJson(ORDER, Order.class));
        Parcel parcel = Parcel.obtain();
        // Writing the whole Bundle forces the Order and its nested objects through their parcel
        // writing and reading instead of handing back the same reference.
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start; without it the read would begin at the end of the written data.
        parcel.setDataPosition(0);
        // Order's class loader is passed so the Parcelable classes can be found when the bundle is
        // read.
        Bundle read = parcel.readBundle(Order.class.getClassLoader());
        parcel.recycle();

        Order order = read.getParcelable("ORDER_ITEM");
        assertEquals("555", order.getClient_detail().getPhone1());
        assertEquals(180, order.getClient_detail().getWeight());
        assertEquals(42.88, order.getPick_up_point().getLat(), 0);
        assertEquals("Ring twice", order.getNotes().get(0).getNoteText());
        // This is the deepest chain (notes list, owner, profile), so it fails if any nested object
        // is left out of the parcel.
        assertEquals("Dispatcher", order.getNotes().get(0).getOwner().getProfile().getStaff_type_value());
        assertEquals("Assigned", order.getStatus_value());
    }

    /** Login errors: absent keys are empty lists, so the app's isEmpty() checks reach the driver's. */
    @Test
    public void errorListsLeftOutAreEmptyAndTheMessagePrefersNonFieldErrors() {
        // A builder with no settings gives the same defaults as new Gson().
        Gson gson = new GsonBuilder().create();
        ErrorResponse login = gson.fromJson("{\"driver\":[\"Wrong password\"]}", ErrorResponse.class);
        // Gson leaves fields alone when their keys are absent, so these empty lists come from the
        // model's own initial values rather than from the JSON.
        assertTrue(login.getNonFieldsErrors().isEmpty());
        assertTrue(login.getAssistant().isEmpty() && login.getAttendant().isEmpty() && login.getOrder().isEmpty());
        assertEquals("Wrong password", login.getDriver().get(0));
        // With only the driver list filled, the message falls through to the driver's first entry.
        assertEquals("Wrong password", login.getErrorMessage());

        // When both are present, non_field_errors wins over order.
        assertEquals("Route closed", gson.fromJson(
                "{\"order\":[\"Taken\"],\"non_field_errors\":[\"Route closed\"]}", ErrorResponse.class).getErrorMessage());
        assertEquals("Taken", gson.fromJson("{\"order\":[\"Taken\"]}", ErrorResponse.class).getErrorMessage());
        // When no list has an entry, the message is null rather than an empty string.
        assertNull(gson.fromJson("{}", ErrorResponse.class).getErrorMessage());
    }

    /** Every frame is parsed as the envelope first, then by type, as WebSocketManager does. */
    @Test
    public void socketFramesReadAsEnvelopeAndAsTheirTypedModel() {
        Gson gson = new Gson();
        // The keep_waiting data maps wait_time to getWaitTime alongside id and hash.
        WebSocketResponseData keepWaiting = gson.fromJson(
                "{\"type\":\"keep_waiting\",\"data\":{\"id\":7,\"hash\":\"h1\",\"wait_time\":5}}", WebSocketResponseData.class);
        assertEquals("keep_waiting", keepWaiting.getType());
        assertEquals(7, keepWaiting.getData().getId());
        assertEquals("h1", keepWaiting.getData().getHash());
        assertEquals(5, keepWaiting.getData().getWaitTime());

        String newOrder = "{\"type\":\"new_order\",\"data\":" + ORDER + "}";
        // The same frame is read twice: as the envelope, its data exposes only the order's id
        // (12); as OrderWebSocket, the full order down to the client is available.
        assertEquals(12, gson.fromJson(newOrder, WebSocketResponseData.class).getData().getId());
        assertEquals("Ann", gson.fromJson(newOrder, OrderWebSocket.class).getOrder().getClient_detail().getFirstName());

        WebSocketResponseData info = gson.fromJson("{\"type\":\"info\",\"messages\":[{\"type\":\"online\"}]}", WebSocketResponseData.class);
        // Each entry of messages is itself a frame, so it is fed back to fromJson and read as an
        // envelope in its own right.
        assertEquals("online", gson.fromJson(info.getMessages().get(0), WebSocketResponseData.class).getType());
    }
}
