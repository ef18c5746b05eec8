/*
 * Drives the bottom sheet that lists available taxi orders and the button that opens it. The
 * constructor binds the views from superView, puts a TaxiAdapter into the list, and wires the
 * clicks and the sheet's state changes. addAvailableOrders and setCount then show or hide the
 * sheet and button according to the number of orders. Accepting an order in the adapter, and the
 * sheet opening or collapsing, are reported to the ITaxiUILogic listener when one is set.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.ITaxiAdapter;
import isi.technology.buffalotransportation.Adapter.TaxiAdapter;
import isi.technology.buffalotransportation.DataLogic.Interface.ITaxiUILogic;
import isi.technology.buffalotransportation.Model.Order.AvailableOrder;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class TaxiUILogic implements ITaxiAdapter {
    private BottomSheetBehavior bottomSheetBehavior;
    private Context context;
    private View superView;



    private LinearLayout bottom_sheet;
    private LinearLayoutManager mLayoutManager_available_orders;
    private RecyclerView recycler_available_orders;
    private TextView tv_taxi_title;
    private Button btn_taxi;
    private ImageView img_collapsed;
    private TaxiAdapter taxiAdapter;



    private ITaxiUILogic iTaxiUILogic;

    public TaxiUILogic(Context context,View superView) {
        this.context = context;
        this.superView = superView;

        // Must run before anything below, since it assigns the recycler view, the button, the
        // collapse image and bottomSheetBehavior used next.
        setUIContent(superView);

        // The adapter starts with an empty list, so getCount returns 0 until addAvailableOrders
        // fills it.
        taxiAdapter = new TaxiAdapter(this.context, R.layout.available_order_item,new ArrayList<>());
        taxiAdapter.setOnTaxiAdapterListener(this);
        recycler_available_orders.setAdapter(taxiAdapter);

        RxView.clicks(btn_taxi).subscribe(new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                // The button only opens the sheet; a tap while the sheet is already expanded,
                // half-expanded or moving does nothing.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        RxView.clicks(img_collapsed).subscribe(new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                // Mirror of the button: the image collapses the sheet only from expanded or
                // half-expanded, and leaves other states as they are.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED)
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback()
                {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState)
                    {
                        switch (newState)
                        {
                            // this is where you manage the various state
                            // of the bottom sheet
                            case BottomSheetBehavior.STATE_EXPANDED:
                                // Only the settled expanded and collapsed states reach the
                                // listener; dragging, settling, half-expanded and hidden are
                                // ignored.
                                if (iTaxiUILogic != null)
                                {
                                    iTaxiUILogic.onTaxiBottomSheetOpen();
                                }
                                break;

                            case BottomSheetBehavior.STATE_COLLAPSED:
                                if (iTaxiUILogic != null)
                                {
                                    iTaxiUILogic.onTaxiBottomSheetClose();
                                }
                                break;

                            case BottomSheetBehavior.STATE_DRAGGING:

                                break;

                            case BottomSheetBehavior.STATE_SETTLING:

                                break;

                            case BottomSheetBehavior.STATE_HALF_EXPANDED:

                                break;

                            case BottomSheetBehavior.STATE_HIDDEN:

                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset)
                    {}
                });
    }

    public void setOnTaxiLogicListener(ITaxiUILogic iTaxiUILogic)
    {
        this.iTaxiUILogic = iTaxiUILogic;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setUIContent(View view) {

        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // The sheet starts hidden, and the button click can move it from hidden straight to
        // expanded.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Driver type 1 with permission to see available orders gets the sheet
        if (SharedPreferencesManager.getInstance().getUserProfile() != null && SharedPreferencesManager.getInstance().getUserProfile().getProfile().getDriver_type() == 1 && SharedPreferencesManager.getInstance().getUserProfile().getProfile().isCan_see_available_orders()) {
            bottom_sheet.setVisibility(View.VISIBLE);
        } else {
            bottom_sheet.setVisibility(View.GONE);
        }

        btn_taxi = view.findViewById(R.id.btn_taxi);
        // The button stays gone until setCount sees at least one order.
        btn_taxi.setVisibility(View.GONE);

        tv_taxi_title = view.findViewById(R.id.tv_taxi_title);
        img_collapsed = view.findViewById(R.id.img_collapsed);

        mLayoutManager_available_orders = new LinearLayoutManager(context);
        recycler_available_orders = view.findViewById(R.id.recycler_available_orders);
        recycler_available_orders.setHasFixedSize(true);
        recycler_available_orders.setLayoutManager(mLayoutManager_available_orders);
    }

    /**
     * Uses the count the server reports in available_order, not the adapter's size, so the title
     * can differ from getCount.
     */
    public void setCount(AvailableOrder available_order) {
        setCount(available_order.getCount());
    }

    /**
     * Worked cases: a count of 0 or below collapses the sheet, hides the sheet and the button, and
     * clears both texts. A count of 1 gives "Order 1", and 3 gives "Orders 3". Any count of 1 or
     * more makes the sheet and button visible, even for a driver whose sheet setUIContent hid.
     */
    private void setCount(int count) {
        String title = "";
        if (count <= 0) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            bottom_sheet.setVisibility(View.GONE);
            btn_taxi.setVisibility(View.GONE);
        }

        if (count == 1) {
            title = "Order " + count;

            bottom_sheet.setVisibility(View.VISIBLE);
            btn_taxi.setVisibility(View.VISIBLE);
        }
        if (count > 1) {
            title = "Orders " + count;
            bottom_sheet.setVisibility(View.VISIBLE);
            btn_taxi.setVisibility(View.VISIBLE);
        }
        tv_taxi_title.setText(title);
        btn_taxi.setText(title);
    }

    /**
     * Counts the orders held by the adapter; removeAvailableOrder lowers this number without
     * touching the shown title.
     */
    public int getCount()
    {
        return taxiAdapter.getItemCount();
    }

    public void addAvailableOrders(List<Order> available_orders) {
        // The title is set from the list size before the adapter's data is replaced.
        setCount(available_orders.size());
        taxiAdapter.setData(available_orders);
    }

    public void removeAvailableOrder(Order order) {
        taxiAdapter.removeOrder(order);
        // After a removal the sheet is collapsed, but the count title stays as it was.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onAcceptTaxiOrder(Order order)
    {
        // Called by the adapter when an order is accepted, and forwarded unchanged.
        if (iTaxiUILogic != null)
        {
            iTaxiUILogic.onTaxiAcceptOrder(order);
        }
    }
}
