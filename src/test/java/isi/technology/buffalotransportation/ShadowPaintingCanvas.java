package isi.technology.buffalotransportation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPath;

/**
 * The host's renderer (Robolectric's legacy graphics, the only one it has on Arm) keeps the paths
 * drawn on a canvas but paints none of their pixels, so a signature drawn on the screen would be
 * blank. As a device's screen would, this canvas also paints each point of a path into its bitmap.
 * A test class takes it with @Config(shadows = ShadowPaintingCanvas.class).
 */
@Implements(Canvas.class)
public class ShadowPaintingCanvas extends ShadowLegacyCanvas {

    private Bitmap target;

    @Override
    @Implementation
    protected void __constructor__(Bitmap bitmap) {
        super.__constructor__(bitmap);
        target = bitmap;
    }

    @Override
    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        target = bitmap;
    }

    @Override
    @Implementation
    protected void drawPath(Path path, Paint paint) {
        super.drawPath(path, paint);
        for (ShadowPath.Point point : ((ShadowPath) Shadow.extract(path)).getPoints()) {
            if (target != null && point.getX() >= 0 && point.getY() >= 0 && point.getX() < target.getWidth() && point.getY() < target.getHeight()) {
                target.setPixel((int) point.getX(), (int) point.getY(), paint.getColor());
            }
        }
    }
}
