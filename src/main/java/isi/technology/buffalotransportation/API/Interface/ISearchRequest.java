/*
 * Declares two abstract methods: a success holding a list of Order and a failure with a code and a
 * message.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.util.List;

public interface ISearchRequest {

    void responseSuccess(List<Order> orders);

    void responseFail(int responseCode, String message);
}
