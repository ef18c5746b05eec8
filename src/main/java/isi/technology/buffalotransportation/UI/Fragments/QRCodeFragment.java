/*
 * Runs a continuous camera scan whose callback passes each decoded text to onQRCodeScanned. The
 * scanner runs only between onResume and onPause, which follow the fragment's visible lifetime. A
 * code that ISIHelper.parsingQRCode accepts is stored through SharedPreferencesManager in place of
 * any plate, and the host activity finishes with RESULT_OK. A refused code only shows a toast, and
 * scanning goes on.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.Utils.ISIUtils;

/**
 * Scans the vehicle's code with the camera. The code read is cut down by ISIHelper.parsingQRCode
 * and stored as the QR code that pre_init sends; VehicleActivity then closes with RESULT_OK.
 */
public class QRCodeFragment extends BaseFragment {

    private final String TAG = "ISI_QRCode";

    private DecoratedBarcodeView barcode_scanner;

    /**
     * Created once with the fragment and registered in onViewCreated; it forwards only the decoded
     * text.
     */
    private final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            onQRCodeScanned(result.getText());
        }
    };

    public QRCodeFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.w(TAG, "onViewCreated");
        // Continuous: the scanner view would stop a single decode right after the callback, so a
        // refused code could not ask for the next one.
        barcode_scanner.decodeContinuous(barcodeCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts here and is released in onPause, so it is not held while the fragment
        // is off screen.
        barcode_scanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcode_scanner.pause();
    }

    /**
     * Called with the raw text of each code read. A code that cannot be cut down (fewer than 7
     * characters after "RAM") is refused and the scanner waits for the next one.
     */
    public void onQRCodeScanned(String code) {
        String qrCode;
        try {
            // An index error from the parser is treated the same as an empty result: both end in
            // the wrong_qr_code toast.
            qrCode = ISIHelper.parsingQRCode(code);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            qrCode = "";
        }

        if (qrCode.isEmpty()) {
            ISIUtils.showToast(getContext(), getString(R.string.wrong_qr_code), Toast.LENGTH_LONG);
            // Nothing is stored for a refused code, so any plate or QR code stored earlier stays.
            return;
        }

        // A vehicle is given by one code only, so a plate entered before is dropped.
        SharedPreferencesManager.getInstance().setQrCode(qrCode);
        SharedPreferencesManager.getInstance().remove(SharedPreferencesManager.PLATE);

        // Without an attached activity, the code is stored but nothing finishes.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void setUIContent(View view) {
        barcode_scanner = view.findViewById(R.id.barcode_scanner);
    }
}
