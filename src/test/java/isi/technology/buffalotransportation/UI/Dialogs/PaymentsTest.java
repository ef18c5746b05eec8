/*
 * Walks driver lpark through taking payments. It starts with the where-to-pay prompt at sign-in
 * for order 16001, then two refused attempts in NewPaymentDialog. A cash payment covers two trips,
 * a card payment is taken from the order list, and an office payment arrives from the server. The
 * cash reminder at log-out comes last. The main activity is kept in a field so row can search its
 * order list, and showing waits for a dialog of a type before returning it.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.ISIConstants.PaymentMethod;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import cardprocessor.CardProcessor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J21: from the sign-in, a loaded order that is not paid yet asks where the client pays
 * (WhereToPayDialog), then takes the payment (NewPaymentDialog) for it and the client's other
 * unpaid trips (orders/driver_unpaid/) by the order's methods, posted to payments/mobile_pay/.
 */
public class PaymentsTest extends DriverApp {

    /**
     * Set at the start of the test; row reads the order list from it.
     */
    private MainActivity main;

    @Test
    public void driverTakesPayments() throws Exception {
        main = signIn("HXE1601", "lpark", "fare-16");
        WhereToPayDialog where = showing(WhereToPayDialog.class);
        // The prompt at sign-in is for the loaded, unpaid order 16001.
        assertEquals(16001, where.getOrder().getId());
        where.findViewById(R.id.btn_pay_pu).performClick();
        NewPaymentDialog pay = showing(NewPaymentDialog.class);
        RecyclerView trips = pay.findViewById(R.id.recycler_trips);
        // The trip list fills after the dialog opens, from the client's unpaid trips; two are
        // expected.
        waitFor(() -> trips.getAdapter().getItemCount() == 2);
        RadioGroup methods = pay.findViewById(R.id.rg_payment_methods);
        // Four methods are offered, and PaymentMethod constants double as the ids of their radio
        // buttons.
        assertEquals(4, methods.getChildCount());

        // A voucher without its number is refused before anything is sent.
        methods.findViewById(PaymentMethod.VOUCHER).performClick();
        EditText voucher = pay.findViewById(R.id.edt_voucher_number);
        // Typed, then cleared, so the field has been edited yet ends empty, the case the check
        // must refuse.
        voucher.setText("V-1");
        voucher.setText("");
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("Voucher number is empty!", ((TextInputLayout) pay.findViewById(R.id.til_voucher_number)).getError());
        // The pay button stays enabled after a refusal, so the driver can try again.
        assertTrue(pay.findViewById(R.id.btn_pay).isEnabled());

        // The card processor declines the card: the dialog says so and sends nothing.
        methods.findViewById(PaymentMethod.CREDIT_CARD).performClick();
        ((EditText) pay.findViewById(R.id.edt_card_number)).setText("4111111111111111");
        ((EditText) pay.findViewById(R.id.edt_card_expiration)).setText("12/30");
        ((EditText) pay.findViewById(R.id.edt_card_cvv)).setText("123");
        ((EditText) pay.findViewById(R.id.edt_email)).setText("eva@example.com");
        // CardProcessor.approve has not been called yet, and this attempt ends in the declined
        // toast.
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(ShadowToast.showedToast("The card was declined."));
        assertTrue(pay.findViewById(R.id.btn_pay).isEnabled());

        // Back to where to pay, then at drop-off the client pays both trips in cash.
        pay.findViewById(R.id.btn_back).performClick();
        // Back reopens WhereToPayDialog; this time the drop-off button is used.
        showing(WhereToPayDialog.class).findViewById(R.id.btn_pay_do).performClick();
        NewPaymentDialog cash = showing(NewPaymentDialog.class);
        RecyclerView cashTrips = cash.findViewById(R.id.recycler_trips);
        // Both the adapter count and the laid-out rows are awaited, because the second row is
        // clicked next.
        waitFor(() -> cashTrips.getAdapter().getItemCount() == 2 && cashTrips.getChildCount() == 2);
        cash.findViewById(PaymentMethod.CASH).performClick();
        // The second trip is picked by its row; after that, the total for both trips reads $50.0
        // and both orders end up paid.
        cashTrips.getChildAt(1).findViewById(R.id.linear_trip).performClick();
        assertEquals("Total: $50.0", text(cash.findViewById(R.id.tv_total)));
        cash.findViewById(R.id.btn_pay).performClick();
        // Success shows the payment_success string as a toast and closes the dialog.
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.payment_success)));
        assertFalse(cash.isShowing());
        for (int id : new int[]{16001, 16002}) {
            JsonObject order = server.find("orders", "id", id);
            assertTrue(order.get("is_payed").getAsBoolean());
            assertEquals(PaymentMethod.CASH, order.get("payment_method").getAsInt());
        }

        // The route's order list shows Eva's trip paid; Ivan's asks for payment, by card.
        tab(main, 1);
        waitFor(() -> row("Ivan Cole") != null && row("Eva Moss") != null);
        // A paid order hides its payment button.
        assertEquals(View.GONE, row("Eva Moss").findViewById(R.id.btn_payment).getVisibility());
        row("Ivan Cole").findViewById(R.id.btn_payment).performClick();
        showing(WhereToPayDialog.class).findViewById(R.id.btn_pay_pu).performClick();
        NewPaymentDialog card = showing(NewPaymentDialog.class);
        card.findViewById(PaymentMethod.CREDIT_CARD).performClick();
        ((EditText) card.findViewById(R.id.edt_card_number)).setText("4111111111111111");
        ((EditText) card.findViewById(R.id.edt_email)).setText("ivan@example.com");
        // The card processor approves the next payment with this opaque value, which then appears
        // in the server's payment record.
        CardProcessor.approve("opaque-16003");
        card.findViewById(R.id.btn_pay).performClick();
        JsonObject ivan = server.find("orders", "id", 16003);
        waitFor(() -> ivan.get("is_payed").getAsBoolean());
        JsonObject payment = ivan.getAsJsonObject("payment");
        assertEquals("opaque-16003", payment.get("opaque_data").getAsString());
        // Only the last four digits of the typed number reach the server: 4111111111111111 gives
        // 1111.
        assertEquals("1111", payment.get("last_four").getAsString());
        assertEquals("ivan@example.com", payment.get("email").getAsString());

        // Omar paid at the office: the dispatcher's orders_paid closes his where-to-pay.
        waitFor(() -> row("Omar Reyes") != null);
        row("Omar Reyes").findViewById(R.id.btn_payment).performClick();
        WhereToPayDialog omar = showing(WhereToPayDialog.class);
        // The office payment arrives while the prompt is open; the prompt closes and the row's
        // button hides without a tap.
        server.payments.ordersPaid(16004);
        waitFor(() -> !omar.isShowing());
        waitFor(() -> row("Omar Reyes") != null && row("Omar Reyes").findViewById(R.id.btn_payment).getVisibility() == View.GONE);

        // At log-out the driver is told to bring the cash taken (not the card, nor the office's).
        tab(main, 3);
        // Tab 3 holds the log-out button, which exists only once that tab is shown.
        waitFor(() -> main.findViewById(R.id.btn_logout) != null);
        main.findViewById(R.id.btn_logout).performClick();
        InfoDialog bring = showing(InfoDialog.class);
        // The reminder text fills later, so its start is awaited before the full message is
        // compared.
        waitFor(() -> text(bring.findViewById(R.id.tv_info)).startsWith("You must bring"));
        // The 50.0 is the cash taken above; the card payment for 16003 and the office payment for
        // 16004 are not counted.
        assertEquals("You must bring cash in amount of 50.0$ to the office. It is required by contract and protected by government law.",
                text(bring.findViewById(R.id.tv_info)));
    }

    /** The row of the route's order list with this client, scrolled into view, or null. */
    private View row(String client) {
        // Passes the order list of the kept main activity to the inherited row helper.
        return row(main.findViewById(R.id.recycler_orders), client);
    }

    /** The dialog of this type on screen, once there is one. */
    private <T extends Dialog> T showing(Class<T> type) throws InterruptedException {
        // Waits until a dialog of this type is shown and returns it, so callers need no separate
        // wait.
        waitFor(() -> shownDialog(type) != null);
        return shownDialog(type);
    }
}
