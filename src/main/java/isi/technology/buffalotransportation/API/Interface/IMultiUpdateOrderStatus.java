/*
 * Declares three abstract methods: a no-argument hook, a success carrying one Order, and a failure
 * with an int code and a message.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

public interface IMultiUpdateOrderStatus {

    void onPrepareRequest();

    void responseMultiUpdateOrderStatusSuccess(Order multiOrder);

    void responseFail(int responseCode, String message);
}
