/*
 * Checks the size and time formatters used by the offline-map dialogs.
 */
package isi.technology.buffalotransportation.SKOfflineMaps;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** Map package sizes and remaining download time as the offline-map dialogs show them. */
public class SKOfflineMapsHelperTest {

    @Test
    public void sizesPickTheLargestUnitNotAboveTheValue() {
        // A fixed US locale makes the grouping separator a comma and the decimal mark a point,
        // whatever the machine's locale.
        Locale.setDefault(Locale.US);
        assertEquals("0 B", SKOfflineMapsHelper.convertBytesToStringRepresentation(0));
        assertEquals("1,023 B", SKOfflineMapsHelper.convertBytesToStringRepresentation(1023));
        // 1536 / 1024 = 1.5, so units step by 1024.
        assertEquals("1.5 KB", SKOfflineMapsHelper.convertBytesToStringRepresentation(1536));
        assertEquals("2 GB", SKOfflineMapsHelper.convertBytesToStringRepresentation(2 * SKOfflineMapsHelper.GIGA));
    }

    @Test
    public void remainingTimeIsZeroPaddedAndHoursAreNotWrapped() {
        assertEquals("00:01:05", SKOfflineMapsHelper.getFormattedTime(65_000));
        // 90 000 000 ms is 25 h and is shown as 25, not as 01.
        assertEquals("25:00:00", SKOfflineMapsHelper.getFormattedTime(90_000_000));
    }
}
