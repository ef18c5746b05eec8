/*
 * Signs the driver in, has dispatch send a multi-load whose two groups appear as rows in the event
 * panel's nested list, takes back both orders of the first group, then taps the remaining group's
 * row and checks that RxJava reported no errors.
 */
package isi.technology.buffalotransportation.UI.CustomeView.MultiLoadView;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;

import isi.technology.buffalotransportation.Adapter.MultiOrderAdapter;
import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * J16: while the multi-load waits for an answer, dispatch takes back the orders of its first
 * group (unassign_order); the driver can still tap the other group's row.
 */
public class MultiLoadUnassignTest extends DriverApp {

    @Test
    public void groupRowTapsAfterOrdersAreTakenBack() throws Exception {
        MainActivity main = signIn("HXM1501", "abaker", "taxi-15");
        View events = main.findViewById(R.id.recycler_event);
        server.orders.multiload(15001, "abaker");
        // The nested list exists only once the multi-load event is shown; two children means both
        // group rows are laid out.
        waitFor(() -> events.findViewById(R.id.recycler_orders) != null && ((RecyclerView) events.findViewById(R.id.recycler_orders)).getChildCount() == 2);
        RecyclerView groups = (RecyclerView) events.findViewById(R.id.recycler_orders);
        server.orders.unassign(15011);
        server.orders.unassign(15012);
        waitFor(() -> ((MultiOrderAdapter) groups.getAdapter()).getOrderList().size() == 1);

        List<Throwable> errors = new ArrayList<>();
        // Errors that no Rx subscriber handles reach this handler instead of being thrown; the
        // reset in finally restores default handling for later code.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            groups.getChildAt(1).performClick();
        } finally {
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list puts any collected errors in the failure message.
        assertEquals(new ArrayList<Throwable>(), errors);
    }
}
