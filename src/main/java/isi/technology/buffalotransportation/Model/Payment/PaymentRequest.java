/*
 * Collects the ids of the orders to pay along with the details of one payment: a method code, an
 * opaque_data string, card last four, email, check number and voucher number, each under its own
 * JSON key. The id list starts empty. updateOrders keeps it in step with selection by adding the
 * id of a selected Order and removing the id of a deselected one.
 */
package isi.technology.buffalotransportation.Model.Payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.ArrayList;
import java.util.List;

public class PaymentRequest {

    @SerializedName("orders")
    @Expose
    protected List<Integer> orders;
    @SerializedName("payment_method")
    @Expose
    protected int payment_method;
    @SerializedName("opaque_data")
    @Expose
    protected String opaque_data;

    @SerializedName("last_four")
    @Expose
    protected String last_four;
    @SerializedName("email")
    @Expose
    protected String email;
    @SerializedName("check_number")
    @Expose
    protected String check_number;
    @SerializedName("voucher_number")
    @Expose
    protected String voucher_number;




    /**
     * Starts orders as an empty mutable list so updateOrders can add and remove without a null
     * check; setOrders can replace it with any list.
     */
    public PaymentRequest() {
        this.orders = new ArrayList<Integer>();
    }

    public List<Integer> getOrders() {
        return orders;
    }

    public void setOrders(List<Integer> orders) {
        this.orders = orders;
    }

    public int getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }

    public String getOpaque_data() {
        return opaque_data;
    }

    public void setOpaque_data(String opaque_data) {
        this.opaque_data = opaque_data;
    }




    public String getLast_four() {
        return last_four;
    }

    public void setLast_four(String last_four) {
        this.last_four = last_four;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getCheck_number() {
        return check_number;
    }

    public void setCheck_number(String check_number) {
        this.check_number = check_number;
    }

    public String getVoucher_number() {
        return voucher_number;
    }

    public void setVoucher_number(String voucher_number) {
        this.voucher_number = voucher_number;
    }

    public void updateOrders(Order order)
    {
        //check if an order is selected for payment
        if (order.isSelected())
        {
            // Nothing checks for an existing entry, so a second call for an order that is still
            // selected adds its id again.
            orders.add(order.getId());
        }
        else
        {
            //remove the order from the list
            for(int i=0;i<orders.size();i++)
            {
                if (orders.get(i) == order.getId())
                {
                    // remove(int) removes by index, not by value; stepping i back means the
                    // element that slid into slot i is checked too, e.g. [5, 7, 5] with id 5
                    // becomes [7, 5], then [7].
                    orders.remove(i);
                    i--;
                }
            }
        }
    }

}
