/*
 * Declares three abstract methods: a no-argument hook, a success that takes no arguments, and a
 * failure that takes a code and message.
 */
package isi.technology.buffalotransportation.API.Interface;

public interface IToDepot {

    void onPrepareRequest();

    void responseToDepotSuccess();

    void responseFail(int responseCode, String message);
}
