package isi.technology.buffalotransportation.OfflineMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.UI.Dialogs.SignatureDialog;

import java.net.URI;
import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * J35: from the app's start, the server goes away; after ten failed WebSocket connects the app is
 * offline, keeps the signature it takes in its table and shows the order list from its cache;
 * when the server is back, the kept signature reaches it and leaves the table, but not while the
 * server fails the call.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineModeTest extends DriverApp {

    @Test
    public void signatureKeptOfflineIsSentOnReconnect() throws Exception {
        MainActivity main = signIn("HXA1234", "jsmith", "bus-stop-7");
        // The app keeps the orders it is given, before the server goes away.
        waitFor(() -> OrdersSingleton.getInstance().isOrdersNotEmpty());
        // At the depot: the dispatcher announces the logout, and the app asks for the attestation.
        server.accounts.prepareLogout("jsmith", 15);
        waitFor(() -> shownDialog(SignatureDialog.class) != null);
        SignatureDialog dialog = shownDialog(SignatureDialog.class);

        int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        // The socket is tried again every 5 s; the tenth failure in a row turns offline mode on.
        runClock(OfflineModeLogic::isOfflineMode);

        sign(dialog.findViewById(R.id.signature_view));
        dialog.findViewById(R.id.btn_signature).performClick();
        waitFor(() -> !dialog.isShowing());
        List<RequestTable> kept = HelperFactory.getHelper().getRequestTableDAO().getRequests();
        assertEquals(1, kept.size());
        assertEquals(0, kept.get(0).kind);

        // The tablet turns: MainActivity is made again and, with no server, lists the cached orders.
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric makes the new window visible only when asked, as the system does by itself.
        shown.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
        MainActivity turned = (MainActivity) shown.get();
        // Its order request fails for want of a connection, and it takes the orders it keeps.
        waitFor(() -> ShadowToast.showedToast(turned.getString(R.string.lost_internet)));
        // The driver taps the Route tab.
        tab(turned, 1);
        waitFor(() -> {
            RecyclerView orders = turned.findViewById(R.id.recycler_orders);
            return orders != null && orders.getAdapter().getItemCount() > 0;
        });

        // The server comes back with its file store failing: the call fails, and the signature
        // stays kept for the next connection.
        JsonElement files = server.data.remove("files");
        server.start(port);
        runClock(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("response_signature: 500")));
        assertEquals(1, kept().size());
        server.stop();
        server.data.add("files", files);
        server.start(port);
        runClock(() -> server.commons.files().size() > 0);
        JsonObject file = server.commons.files().get(0).getAsJsonObject();
        assertEquals(3, file.get("kind").getAsInt());
        assertEquals(301, file.get("object_id").getAsInt());
        assertEquals(41, file.get("content_type").getAsInt());
        assertEquals(7, file.get("owner").getAsInt());
        byte[] png = Base64.getDecoder().decode(file.get("doc").getAsString());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        runClock(() -> kept().isEmpty());
        assertFalse(OfflineModeLogic.isOfflineMode());
    }

    /** The requests that the app keeps in its table. */
    private static List<RequestTable> kept() {
        try {
            return HelperFactory.getHelper().getRequestTableDAO().getRequests();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's clock run, a second at a time, until the condition holds. */
    private void runClock(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            idleFor(1);
            return condition.getAsBoolean();
        }, 30_000);
    }
}
