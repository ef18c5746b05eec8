/*
 * Static helpers for the offline maps that turn byte counts and millisecond durations into display
 * strings and delete a map file or folder tree from disk.
 */
package isi.technology.buffalotransportation.SKOfflineMaps;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

public class SKOfflineMapsHelper {

    public static final long KILO  = 1024;
    public static final long MEGA  = KILO * KILO;
    public static final long GIGA  = MEGA * KILO;
    public static final long TERRA = GIGA * KILO;

    /**
     * A scale of 1 skips the division; the pattern groups thousands and keeps at most one decimal,
     * so 1536 with scale 1024 gives 1.5.
     */
    private static String formatDecimals (final long val, final long scale, final String scaleSuffix ) {
        double dec = val;
        if( scale > 1 )
            dec /= scale;
        return new DecimalFormat("#,##0.#").format(dec) + " " + scaleSuffix;
    }

    public static String convertBytesToStringRepresentation( final long value ) {
        final long[] dividers = new long[] { TERRA, GIGA, MEGA, KILO, 1 };
        final String[]  units = new String[] { "TB", "GB", "MB", "KB", "B" };
        String result = null;
        // Dividers run from largest to smallest, so the first one not above the value picks the
        // unit; 1536 bytes stops at KB.
        for(int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (value >= divider) {
                result = formatDecimals( value, divider, units[i] );
                break;
            }
        }
        // Zero and negative values match no divider and fall back to this string.
        return result != null ? result : "0 B";
    }

    public static String getFormattedTime (final long milliseconds ){
        // Formatting the mask with 2 yields %02d, so each part is padded to two digits; 3725000 ms
        // gives 01:02:05, and hours are not wrapped at 24.
        final  String mask = "%%0%dd";
        final long nbSeconds = milliseconds / 1000;
        final String s = String.format( String.format(mask, 2), ( nbSeconds % 60 ));
        final String m = String.format( String.format(mask, 2), ( nbSeconds % 3600 ) / 60 );
        final String h = String.format( String.format(mask, 2), ( nbSeconds / 3600 ));
        return h + ":" + m + ":" + s;
    }

    public static void deleteMap(final File fileOrDirectory) {
        Log.w("DeleteRecursive", "DELETEPREVIOUS TOP" + fileOrDirectory.getPath());

        // Children are removed first because File.delete can only remove a directory once it is
        // empty.
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                File file = new File(fileOrDirectory, child);
                if (file.isDirectory()) {
                    Log.w("DeleteRecursive", "Recursive Call" + file.getPath());
                    deleteMap(file);
                }
                else {
                    Log.w("DeleteRecursive", "Delete File" + file.getPath());

                    boolean deleted = file.delete();
                    if (!deleted) {
                        Log.w("DeleteRecursive", "DELETE FAIL");

                    }

                }
            }
        }

        fileOrDirectory.delete();
    }
}
