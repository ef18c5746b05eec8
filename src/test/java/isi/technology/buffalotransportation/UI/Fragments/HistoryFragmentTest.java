/*
 * Signs in a driver, opens tab index 2 and checks that the history list grows from ten rows to
 * eleven once its tenth row is reached, and that the totals above it then cover both pages. The
 * tall tablet screen lets the whole first page show, and each condition is awaited because pages
 * arrive asynchronously.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * J31: the history tab pages orders/driver_order/?history_only=1 ten at a time, the next page as
 * the driver scrolls to the last row, and totals the trips, the miles and the driver's price of
 * all pages, a canceled trip adding no miles or price (show_orders_pricing on).
 */
// A driver's tablet: the list under the totals shows whole rows (findLastCompletelyVisibleItemPosition).
@Config(qualifiers = "w800dp-h1280dp")
public class HistoryFragmentTest extends DriverApp {

    @Test
    public void historyTotalsEveryPage() throws Exception {
        MainActivity main = signIn("HXL1202", "lchen", "lake-road-5");
        tab(main, 2);
        View content = main.findViewById(R.id.fragment_content);
        waitFor(() -> texts(content).contains("Total trips: 10"));

        RecyclerView history = content.findViewById(R.id.recycler_orders);
        // The driver scrolls to the last row once; the next page comes.
        row(history, 9);
        // Eleven rows means the second page held one order. The totals are checked only after this
        // wait, so they must include that page.
        waitFor(() -> history.getAdapter().getItemCount() == 11);
        waitFor(() -> texts(content).contains("Total trips: 11"));
        assertTrue(texts(content).containsAll(List.of("Total mileage: 94.5 mi", "Total pricing: $113.0")));
        // Still eleven after the totals settle, so no further page followed the one-row second
        // page.
        assertEquals(11, history.getAdapter().getItemCount());
    }
}
