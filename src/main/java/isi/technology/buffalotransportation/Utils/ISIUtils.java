/*
 * Shows a Toast with the given text and duration on the given context.
 */
package isi.technology.buffalotransportation.Utils;

import android.content.Context;
import android.widget.Toast;

public class ISIUtils {

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
