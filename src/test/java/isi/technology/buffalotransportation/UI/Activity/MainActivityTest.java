package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Fragments.HistoryFragment;
import isi.technology.buffalotransportation.UI.Fragments.LogOutFragment;
import isi.technology.buffalotransportation.UI.Fragments.RouteFragment;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * J4: after sign-in the main screen starts the session (tablet settings, the active orders, then
 * future orders, multi-loads, run legs, pop-ups and breaks, the chat lists) with every call served,
 * so no error is shown, online; the order being assigned to the route waits in the event panel, its
 * row offers no trip actions, and View assigns it; the tabs switch their fragments: the route tab
 * lists the active orders, the history tab totals the driver's past trips without their price
 * (show_orders_pricing off).
 */
public class MainActivityTest extends DriverApp {

    @Test
    public void sessionStartsAndTabsSwitch() throws Exception {
        MainActivity main = signIn("HXA1234", "jsmith", "bus-stop-7");
        View events = main.findViewById(R.id.recycler_event);
        View content = main.findViewById(R.id.fragment_content);

        // Order 5011 is being assigned to the route: the panel offers it with View.
        waitFor(() -> texts(events).contains("1 Walden Galleria, Springfield"));
        assertEquals("Online", text(main.findViewById(R.id.tv_online)));
        tab(main, 1);
        waitFor(() -> fragmentIn(main, R.id.fragment_content) instanceof RouteFragment);
        RecyclerView orders = content.findViewById(R.id.recycler_orders);
        waitFor(() -> rows(orders).stream().flatMap(List::stream).collect(Collectors.toSet())
                .containsAll(Set.of("Ann Lee", "Bob Stone", "Cara Diaz", "Dan Okafor")));
        // Order 5011's row offers none of the actions of a trip that is the driver's.
        View assigning = row(orders, "Dan Okafor");
        for (int action : new int[]{R.id.btn_navigate_to, R.id.btn_no_show, R.id.btn_loaded, R.id.btn_complete}) {
            assertEquals(View.GONE, assigning.findViewById(action).getVisibility());
        }
        events.findViewById(R.id.btn_view).performClick();
        waitFor(() -> server.get("orders", 5011).get("status").getAsInt() == 3);
        waitFor(() -> !texts(events).contains("1 Walden Galleria, Springfield"));
        long settled = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(main.getWindow().getDecorView().findViewById(R.id.snackbar_text));

        tab(main, 2);
        waitFor(() -> texts(content).contains("Total trips: 3"));
        assertTrue(fragmentIn(main, R.id.fragment_content) instanceof HistoryFragment);
        assertEquals(View.GONE, content.findViewById(R.id.tv_total_price).getVisibility());

        tab(main, 3);
        waitFor(() -> fragmentIn(main, R.id.fragment_content) instanceof LogOutFragment);

        // The map tab hides the other tabs' screens (the map itself waits for a map version).
        tab(main, 0);
        waitFor(() -> content.getVisibility() == View.GONE);
    }

    private static Fragment fragmentIn(MainActivity main, int container) {
        return main.getSupportFragmentManager().findFragmentById(container);
    }
}
