/*
 * Signs in, waits for orders to be cached and has dispatch unassign the driver's last trip, then
 * waits until the cache is empty too.
 */
package isi.technology.buffalotransportation.Singleton;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.UI.Dialogs.UpdateOrderStatusDialog;

import org.junit.Test;

/**
 * The orders the app keeps for an offline start follow the list: when dispatch takes the driver's
 * last trip off, none is kept either.
 */
public class OrdersSingletonTest extends DriverApp {

    @Test
    public void lastTripTakenOffIsNotKept() throws Exception {
        signIn("HXD1818", "tkowalski", "segment-18");
        waitFor(() -> OrdersSingleton.getInstance().isOrdersNotEmpty());
        server.orders.unassign(18004);
        // The status dialog shows the unassign push reached the app before the wait for the cache
        // to empty begins.
        waitFor(() -> shownDialog(UpdateOrderStatusDialog.class) != null);
        waitFor(() -> !OrdersSingleton.getInstance().isOrdersNotEmpty());
    }
}
