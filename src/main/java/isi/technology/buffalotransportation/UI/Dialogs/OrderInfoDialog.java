/*
 * Full-screen dialog listing orders in a RecyclerView under a title that counts them and, when the
 * given order is at a pickup or drop-off status, adds its address and time in bold. The
 * constructor stores the activity, binds views through setUIContent, attaches an OrderInfoAdapter
 * over the orders, wires the close icon and then builds the title.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.OrderInfoAdapter;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.NextPointSingleton;

import java.util.List;

public class OrderInfoDialog extends BaseDialog {
    private View mView;
    private ImageView img_close;
    private TextView tv_order_title;
    private RecyclerView recycler_orders;
    private LinearLayoutManager mLayoutManager;
    private OrderInfoAdapter orderInfoAdapter;
    private Activity activity;

    public OrderInfoDialog(Activity activity, Order mOrder, List<Order> orders) {
        super(activity);
        // Must be assigned before setUIContent, which reads this.activity for the icon colour and
        // the layout manager.
        this.activity = activity;
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        this.getWindow().setAttributes(layoutParams);
        this.setTitle(null);
        this.setCancelable(true);
        this.setOnCancelListener(null);
        mView = View.inflate(activity, R.layout.dialog_order_info,null);
        setUIContent(mView);

        orderInfoAdapter = new OrderInfoAdapter(activity, R.layout.order_info_item, orders);
        recycler_orders.setAdapter(orderInfoAdapter);

        RxView.clicks(img_close).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });

        // orders must be non-null because isEmpty is called on it; with an empty list or a null
        // mOrder the title keeps its layout default.
        if(!orders.isEmpty() && mOrder != null) {
            // Three orders give "3 " followed by the customers string; one order gives "1 "
            // followed by customer_text.
            tv_order_title.setText(orders.size() + " ");
            if (orders.size() > 1){
                tv_order_title.append(activity.getResources().getText(R.string.customers));
            }else{
                tv_order_title.append(activity.getResources().getText(R.string.customer_text));
            }
            if (mOrder.getStatus() == 5) {
                tv_order_title.append(" to Pick Up");
                tv_order_title.append("\n");
                // Uses the perfect pickup time when present and falls back to the initial time
                // when it is null.
                String initial_time = mOrder.getPerfect_pu_time() != null ? ISIHelper.get12hTime(mOrder.getPerfect_pu_time()) : ISIHelper.get12hTime(mOrder.getInitial_time());
                tv_order_title.append(ISIHelper.getHtmlText("<b>"+mOrder.getPick_up_address()+"  " +
                        initial_time+"</b>"));
            }
            // Statuses other than 5 and 6 get only the count line.
            if (mOrder.getStatus() == 6) {
                tv_order_title.append(" to Drop Off");
                tv_order_title.append("\n");
                // The drop-off time comes from the last next point held by NextPointSingleton, not
                // from mOrder.
                tv_order_title.append(ISIHelper.getHtmlText("<b>"+mOrder.getDrop_off_address()+"  " +
                        ISIHelper.get12hTime(NextPointSingleton.getInstance().getLastNextPoint().getEnd_time())+"</b>"));
            }
        }

        this.setContentView(mView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setUIContent(View view) {
        img_close = (ImageView) view.findViewById(R.id.img_close);
        ISIHelper.imageIconColor(img_close, activity.getResources().getColor(android.R.color.darker_gray));
        tv_order_title = (TextView) view.findViewById(R.id.tv_order_title);

        mLayoutManager = new LinearLayoutManager(activity);
        recycler_orders = (RecyclerView) view.findViewById(R.id.recycler_orders);
        recycler_orders.setHasFixedSize(true);
        recycler_orders.setLayoutManager(mLayoutManager);
    }
}
