/*
 * Signs in a segmented-route driver, opens the route tab (index 1) and works through its view
 * pager. It covers the order list and a pull-to-refresh that keeps the same three clients, then
 * one row's detail screen and the way back. On the pre-assigned page, Decline empties the list and
 * sends order 12014 back to status 0 with no route. Finally it checks the trip page's grouped
 * stops. page finds a shown pager page by type, top gives the fragment in the main content slot,
 * names reads each row's client, and pull imitates the swipe gesture.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * J6: the route tab of a driver whose route runs with segments. Its order view lists the active
 * orders and reloads them on a pull; a row opens the order's detail with its notes; the
 * pre-assigned view lists orders/preassigned_orders/ and Decline sends one back to dispatch; the
 * trip view groups the stops of routes/detailed_vehicle_route/ that share an address.
 */
public class RouteFragmentTest extends DriverApp {

    @Test
    public void ordersDetailPreAssignedAndTrips() throws Exception {
        MainActivity main = signIn("HXL1202", "lchen", "lake-road-5");
        tab(main, 1);
        // page returns null until the pager page has its view, so this wait covers both the
        // fragment and its layout.
        waitFor(() -> page(main, OrdersFragment.class) != null);
        View orders = page(main, OrdersFragment.class).getView();
        RecyclerView list = orders.findViewById(R.id.recycler_orders);
        // Compared as lists, so the rows must come in this exact order.
        waitFor(() -> names(list).equals(List.of("Eve Moss", "Finn Park", "Gail Ruiz")));

        SwipeRefreshLayout swipe = orders.findViewById(R.id.swipe_container);
        pull(swipe);
        // Checked right after the gesture, before the reload can finish, so it shows that the pull
        // itself started a refresh.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // The same three names after the reload: a refresh that appended rows instead of replacing
        // them would fail here.
        assertEquals(List.of("Eve Moss", "Finn Park", "Gail Ruiz"), names(list));

        row(list, 0).findViewById(R.id.order_preview_content).performClick();
        // The detail screen replaces RouteFragment in fragment_content; back must bring
        // RouteFragment back before its pager pages are looked up again.
        waitFor(() -> top(main) instanceof OrderDetailFragment);
        View detail = top(main).getView();
        waitFor(() -> texts(detail).contains("Gate code 4512, second door."));
        assertTrue(texts(detail).containsAll(List.of("Eve Moss - Assigned", "5 Lake Rd, Springfield", "100 High St, Springfield")));
        detail.findViewById(R.id.img_back).performClick();
        waitFor(() -> top(main) instanceof RouteFragment);

        TabLayout views = main.findViewById(R.id.tab_layout);
        // Tab index 2 is the pre-assigned page; index 1, used below, is the trip page.
        views.getTabAt(2).view.performClick();
        waitFor(() -> page(main, PreAssignedOrdersFragment.class) != null);
        RecyclerView preAssigned = page(main, PreAssignedOrdersFragment.class).getView().findViewById(R.id.recycler_orders);
        waitFor(() -> names(preAssigned).equals(List.of("Gail Ruiz")));
        // Decline removes the row, and on the server the order loses its route and drops to status
        // 0.
        row(preAssigned, 0).findViewById(R.id.btn_decline).performClick();
        waitFor(() -> preAssigned.getAdapter().getItemCount() == 0);
        assertEquals(0, server.get("orders", 12014).get("status").getAsInt());
        assertTrue(server.get("orders", 12014).get("route").isJsonNull());

        views.getTabAt(1).view.performClick();
        RecyclerView trips = page(main, TripFragment.class).getView().findViewById(R.id.recycler_trip);
        // Orders 12011 and 12012 are picked up at one address, 12011 and 12013 dropped at one.
        waitFor(() -> rows(trips).size() == 4);
        // Three orders give six stops, and two shared addresses each merge a pair, which leaves
        // four rows. Each row is its texts in view order, each customer name followed by a line
        // break. The fourth row is counted but its texts are not checked.
        assertEquals(List.of("Pick up", "2 customers", "5 Lake Rd, Springfield\n09:00 AM", "Eve Moss\nFinn Park\n"), rows(trips).get(0));
        assertEquals(List.of("Pick up", "1 customer", "462 Grider St, Springfield\n09:20 AM", "Gail Ruiz\n"), rows(trips).get(1));
        assertEquals(List.of("Drop off", "2 customers", "100 High St, Springfield\n09:40 AM", "Eve Moss\nGail Ruiz\n"), rows(trips).get(2));
    }

    /**
     * The driver pulls the list down from its top and lets go. The spinner's settling animation
     * ends in View.onAnimationEnd, which the framework calls while drawing and Robolectric, which
     * draws nothing, never does: it is called here as the frame after the animation would.
     */
    private void pull(SwipeRefreshLayout swipe) throws Exception {
        // All events share one down time, as one gesture must; event times run 50 ms apart up to
        // the release at 850 ms.
        long time = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves go down in 50-pixel steps from y 10 to 800, well past SwipeRefreshLayout's default
        // trigger distance, so the release starts a refresh.
        for (int y = 50; y <= 800; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 850, MotionEvent.ACTION_UP, x, 800, 0));
        idleFor(1);
        // onAnimationEnd is protected in View, so it is looked up on View and made accessible
        // before the call.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(swipe.getChildAt(1));
    }

    /** The client of each order row. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Loops up to the adapter's count, so an empty adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i).findViewById(R.id.tv_preview_name)));
        }
        return names;
    }

    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** The page of the route tab's view pager of this type, once it is shown. */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Fragment route = top(main);
        // Before the route tab is on top, or while the detail screen covers it, the loop runs over
        // an empty list and the method returns null.
        for (Fragment page : route instanceof RouteFragment ? route.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
            // Pages without a view yet are skipped, so callers can wait for a non-null result and
            // then use getView().
            if (type.isInstance(page) && page.getView() != null) {
                return type.cast(page);
            }
        }
        return null;
    }
}
