/*
 * Stand-in for the map SDK's SKMapSurfaceCreatedListener (the SDK is not in this tree).
 */
package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKMapViewHolder;

public interface SKMapSurfaceCreatedListener {

    void onSurfaceCreated(SKMapViewHolder mapHolder);
}
