/*
 * Offline counterparts of the navigation and trip-status order actions: navigate, loaded, in
 * route, complete and no-show.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IOrderActionOfflineMode {
    void onNavigateToOffline(Order order);
    void onLoadedOffline(Order order);
    void onInRouteOffline(Order order);
    void onCompleteOffline(Order order);
    void onNoShowOffline(Order order);
}
