/*
 * Builds one inspection page from inspection_two_layout and exposes the inflated view through
 * getInspectionView for a host to place. Clicking the next button calls the IInspection listener's
 * onNext with 3. Clicking the back image calls onNext with 1. The remarks, fuel and oil fields are
 * bound from the same view.
 */
package isi.technology.buffalotransportation.UI.CustomeView;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.CustomeView.Interface.IInspection;
import isi.technology.buffalotransportation.UI.IUIContent;

public class InspectionTwoView implements IUIContent {

    private Context context;
    private View view;

    //ui
    private Button btn_next;
    private TextInputEditText edt_remarks;
    private TextInputEditText edt_fuel;
    private TextInputEditText edt_oil;
    private ImageView img_back;
    /**
     * Set through setOnInspectionListener. It must be set before the first click, because both
     * click handlers call it without a null check.
     */
    private IInspection iInspection;

    public InspectionTwoView(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.inspection_two_layout, null);
        // Views are bound before the RxView.clicks subscriptions below, which need non-null
        // btn_next and img_back.
        setUIContent(view);

        RxView.clicks(btn_next)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        iInspection.onNext(3);
                    }
                });


        RxView.clicks(img_back)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        iInspection.onNext(1);
                    }
                });
    }

    public View getInspectionView() {
        return view;
    }


    public void setOnInspectionListener(IInspection iInspection) {
        this.iInspection = iInspection;
    }

    @Override
    public void setUIContent(View view) {
        btn_next = view.findViewById(R.id.btn_next);
        edt_remarks = view.findViewById(R.id.edt_remarks);
        edt_fuel = view.findViewById(R.id.edt_fuel);
        edt_oil = view.findViewById(R.id.edt_oil);
        img_back = view.findViewById(R.id.img_back);
    }

    @Override
    public void setUIContent() {

    }
}
