/*
 * Sets a fake IMEI, launches the login screen, taps the QR button and builds the VehicleActivity
 * from the intent it started, then feeds it two scans. A code that is not a vehicle's shows the
 * wrong-code toast and leaves the activity open. Vehicle 13's code finishes it with RESULT_OK,
 * which the test hands back to the login screen itself. Once login is enabled, the test checks the
 * vehicle name shown and that the server stored the IMEI on vehicle 13. scan draws a real QR image
 * and delivers its decoded result as the scanner's decoder thread would.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.LoginActivity;
import isi.technology.buffalotransportation.UI.Activity.VehicleActivity;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J2 by QR code: from the login screen the driver scans the vehicle's code. A code that is not a
 * vehicle's is refused and scanning goes on; the vehicle's code pairs the tablet (pre_init with
 * qr_code) and the login screen names the vehicle.
 */
public class QRCodePairingTest extends DriverApp {

    @Test
    public void driverPairsTheTabletByTheVehicleQRCode() throws Exception {
        // This IMEI is what the final assertion expects to find on the server's vehicle 13 after
        // pairing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setImei("356938035643809");
        LoginActivity login = launch();
        login.findViewById(R.id.btn_qr_code).performClick();
        Intent toVehicle = shadowOf(login).getNextStartedActivity();
        // Robolectric does not start activities from intents, so the VehicleActivity that
        // LoginActivity asked for is built and set up here from that same intent.
        VehicleActivity vehicle = Robolectric.buildActivity(VehicleActivity.class, toVehicle).setup().get();
        DecoratedBarcodeView scanner = vehicle.findViewById(R.id.barcode_scanner);

        scan(scanner, "RAM42");
        assertTrue(ShadowToast.showedToast(vehicle.getString(R.string.wrong_qr_code)));
        assertFalse(vehicle.isFinishing());

        scan(scanner, "VH00013");
        assertTrue(vehicle.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vehicle).getResultCode());
        // Robolectric does not pass a finished activity's result back to its caller, so the result
        // is delivered to LoginActivity by hand, with the original intent.
        shadowOf(login).receiveResult(toVehicle, Activity.RESULT_OK, null);
        waitRunning(() -> login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("Van 13", text(login.findViewById(R.id.tv_vehicle_name)));
        assertEquals("356938035643809", server.find("vehicles", "id", 13).get("device_imei").getAsString());
    }

    /**
     * The camera sees a QR image of the text: the scanner's own decoder reads it, and the result
     * reaches the scanner view's result handler on the main thread, as from its decoder thread.
     */
    private static void scan(DecoratedBarcodeView scanner, String text) throws Exception {
        int size = 200;
        // The same size is used for the luminance source below, which reads exactly these 200 by
        // 200 pixels.
        BitMatrix image = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i is column i % size of row i / size, so rows follow one another; for example,
            // i = 201 is column 1 of row 1. Set modules become opaque black, the rest opaque
            // white.
            pixels[i] = image.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // The view's own decoder factory is used, so the code is read with the scanner's
        // configured formats; the empty map adds no extra hints.
        Result result = scanner.getDecoderFactory().createDecoder(new HashMap<>())
                .decode(new RGBLuminanceSource(size, size, pixels));
        // resultHandler is private in BarcodeView, so it is reached by reflection, and the name
        // must match the library's field.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(scanner.getBarcodeView())).obtainMessage(
                com.google.zxing.client.android.R.id.zxing_decode_succeeded, new BarcodeResult(result, null)).sendToTarget();
        // sendToTarget only queues the message; idling the main looper runs it, so the activity
        // has already shown its toast or finished when scan returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
