/*
 * Guards a single plate field. Every text change re-runs isCheckPlate, which sets or clears the
 * field's error and enables the save button to match. Saving trims the text, stores it through
 * SharedPreferencesManager, removes any stored QR code and finishes the host activity with
 * RESULT_OK.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

/**
 * Takes the vehicle's plate number by hand and stores it as the plate that pre_init sends;
 * VehicleActivity then closes with RESULT_OK.
 */
public class PlateFragment extends BaseFragment {

    private final String TAG = "ISI_Plate";

    private TextInputLayout plate_input_layout;
    private EditText edt_plate;
    private Button btn_save;

    public PlateFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.w(TAG, "onViewCreated");

        // textChanges emits the current text on subscribe, so the button starts disabled.
        RxTextView.textChanges(edt_plate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence plate) throws Exception {
                        // The button state follows the latest text on every change, so any text
                        // that isCheckPlate refuses disables the button again.
                        btn_save.setEnabled(isCheckPlate(plate.toString()));
                    }
                });

        RxView.clicks(btn_save).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                closeKeyboard(edt_plate);
                // A vehicle is given by one code only, so a QR code scanned before is dropped.
                SharedPreferencesManager.getInstance().setPlate(edt_plate.getText().toString().trim());
                SharedPreferencesManager.getInstance().remove(SharedPreferencesManager.QR_CODE);

                // Once the fragment is no longer attached, getActivity() is null; the plate is
                // then stored, but no result is set and nothing finishes.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Returns false when ISIHelper.isOnlySpace accepts the text and true otherwise. As a side
     * effect it shows the plate_is_empty error on the input layout, or clears it with an empty
     * string, so each call updates what the user sees.
     */
    private boolean isCheckPlate(String plate) {
        if (ISIHelper.isOnlySpace(plate)) {
            plate_input_layout.setError(getString(R.string.plate_is_empty));
            return false;
        } else {
            plate_input_layout.setError("");
            return true;
        }
    }

    @Override
    public void setUIContent(View view) {
        plate_input_layout = view.findViewById(R.id.plate_input_layout);
        edt_plate = view.findViewById(R.id.edt_plate);
        btn_save = view.findViewById(R.id.btn_save);
    }
}
