/*
 * Stand-in for the map SDK's SKMapViewHolder (the SDK is not in this tree): a FrameLayout, usable
 * in layouts, holding the map surface view and the callout view. Its surface counts as created
 * when the holder is attached to a window, and the listener hears of it then, or at once when it
 * is set on a holder already attached.
 */
package com.zentatec.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentatec.ngx.map.maplistener.SKMapSurfaceCreatedListener;

public class SKMapViewHolder extends FrameLayout {

    private final SKMapSurfaceView mapSurfaceView;

    private final SKCalloutView calloutView;

    private SKMapSurfaceCreatedListener mapSurfaceCreatedListener;

    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapSurfaceView = new SKMapSurfaceView(context);
        addView(mapSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        calloutView = new SKCalloutView(context);
        addView(calloutView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMapSurfaceCreatedListener(SKMapSurfaceCreatedListener listener) {
        mapSurfaceCreatedListener = listener;
        if (listener != null && isAttachedToWindow()) {
            listener.onSurfaceCreated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mapSurfaceCreatedListener != null) {
            mapSurfaceCreatedListener.onSurfaceCreated(this);
        }
    }

    public SKMapSurfaceView getMapSurfaceView() {
        return mapSurfaceView;
    }

    public SKCalloutView getCalloutView() {
        return calloutView;
    }

    /**
     * There is no GL surface to release.
     */
    public void onPause() {
    }

    /**
     * There is no GL surface to restore.
     */
    public void onResume() {
    }
}
