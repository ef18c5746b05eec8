/*
 * Drives a pick-up/drop-off panel that overlays an event area. Showing it grays the area's
 * background, makes the panel visible and fills its title with an HTML summary. Hiding it makes
 * the panel invisible and the background transparent. The close icon calls onHide, which also
 * tells the listener. The title says how many customers share the address and, by order status,
 * where and when to pick up or drop off.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.DataLogic.Interface.IPickUpDropOffUILogic;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.EventOrder;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;

import java.util.List;

public class PickUpDropOffUILogic {

    private static final String TAG = "ISI_PU_DO_Logic";

    private Context context;

    private IPickUpDropOffUILogic iPickUpDropOffUILogic;

    private LinearLayout event_content;
    private View order_info_content;

    private ImageView img_close;
    private TextView tv_order_title;

    /**
     * The close-icon click subscription is set up here, so the panel must contain img_close and
     * tv_order_title.
     */
    public PickUpDropOffUILogic(Context context, LinearLayout event_content, View order_info_content){
        this.context = context;
        this.event_content = event_content;
        this.order_info_content = order_info_content;

        img_close = order_info_content.findViewById(R.id.img_close);
        tv_order_title = this.order_info_content.findViewById(R.id.tv_order_title);

        RxView.clicks(img_close).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onHide();
            }
        });
    }

    public void setOnPickUpDropOffUILogicListener(IPickUpDropOffUILogic iPickUpDropOffUILogic){
        this.iPickUpDropOffUILogic = iPickUpDropOffUILogic;
    }

    /**
     * showUIPU and showUIDO do the same; whether the title reads Pick Up or Drop Off depends only
     * on the order status.
     */
    public void showUIPU(Order order){
        event_content.setBackgroundColor(context.getResources().getColor(R.color.gray1));
        order_info_content.setVisibility(View.VISIBLE);
        setOrdersContent(order);
    }

    public void showUIDO(Order order){
        event_content.setBackgroundColor(context.getResources().getColor(R.color.gray1));
        order_info_content.setVisibility(View.VISIBLE);
        setOrdersContent(order);
    }

    /**
     * Shows the panel if any event has code 3 or 7 and hides it otherwise, including for an empty
     * list.
     */
    public void onShowOrHideUI(List<EventOrder>eventOrderList){
        boolean isShow = false;
        for (int i = 0; i < eventOrderList.size(); i++) {
            if (eventOrderList.get(i).getEvent() == 3 || eventOrderList.get(i).getEvent() == 7){
                isShow = true;
                break;
            }
        }

        if (isShow){
            onShowUI();
        } else {
            onHideUI();
        }
    }

    public void onShowUI(){
        event_content.setBackgroundColor(context.getResources().getColor(R.color.gray1));
        order_info_content.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike onHide, this does not notify the listener. INVISIBLE keeps the panel's layout space.
     */
    public void onHideUI(){
        order_info_content.setVisibility(View.INVISIBLE);
        event_content.setBackgroundColor(Color.TRANSPARENT);
    }

    public void onHide(){
        order_info_content.setVisibility(View.INVISIBLE);
        event_content.setBackgroundColor(Color.TRANSPARENT);
        if (iPickUpDropOffUILogic!=null){
            iPickUpDropOffUILogic.onHide();
        }
    }

    /**
     * Builds HTML for the title. Example: 2 orders at the address and status 3 give "2 " plus the
     * customers string, then " to Pick Up<br/><b>address</b>   Time: <b>time</b>". Statuses other
     * than 3, 5 and 6 leave only the customer count and " to ".
     */
    private void setOrdersContent(Order order){

        List<Order> same_orders = OrdersLogic.getOrdersOneAddress(order);

        StringBuilder custom_one_address = new StringBuilder();

        if (!same_orders.isEmpty()){
            custom_one_address.append(String.valueOf(same_orders.size()));
            custom_one_address.append(" ");
            if (same_orders.size()>1){
                custom_one_address.append(context.getResources().getString(R.string.customers));
            } else {
                custom_one_address.append(context.getResources().getString(R.string.customer_text));
            }
        } else {
            // An empty same-address list is still shown as one customer.
            custom_one_address.append("1 ");
            custom_one_address.append(context.getResources().getString(R.string.customer_text));
        }

        custom_one_address.append(" to ");
        if (order.getStatus() == 3 || order.getStatus() == 5){
            custom_one_address.append("Pick Up");
            custom_one_address.append("<br/>");
            custom_one_address.append("<b>");
            String address = ISIHelper.getAddress(order.getPick_up_address());
            custom_one_address.append(address);
            custom_one_address.append("</b>");
            custom_one_address.append("   Time: ");
            String time = "";
            // The perfect pick-up time is preferred; the initial time is the fallback.
            if (order.getPerfect_pu_time()!=null){
                time = ISIHelper.get12hTime(order.getPerfect_pu_time());
            } else {
                time = ISIHelper.get12hTime(order.getInitial_time());
            }
            custom_one_address.append("<b>");
            custom_one_address.append(time);
            custom_one_address.append("</b>");
        }
        if (order.getStatus() == 6){
            custom_one_address.append("Drop Off");
            custom_one_address.append("<br/>");
            custom_one_address.append("<b>");
            String address = ISIHelper.getAddress(order.getDrop_off_address());
            custom_one_address.append(address);
            custom_one_address.append("</b>");
            custom_one_address.append("   Time: ");
            custom_one_address.append("<b>");

            // The drop-off time is the end time of the last stored next point, not a value from
            // the order. When it is null, the bold tags are left empty.
            if (NextPointSingleton.getInstance().getLastNextPoint().getEnd_time()!=null) {
                String time = "";
                time = ISIHelper.get12hTime(NextPointSingleton.getInstance().getLastNextPoint().getEnd_time());
                custom_one_address.append(time);
            }
            custom_one_address.append("</b>");
        }

        tv_order_title.setText(ISIHelper.getHtmlText(custom_one_address.toString()));
    }
}
