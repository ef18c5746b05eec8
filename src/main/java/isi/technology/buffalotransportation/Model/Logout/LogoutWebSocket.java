package isi.technology.buffalotransportation.Model.Logout;

/**
 * Event for a logout pushed by the server (unset_driver, or init_error). Its arrival alone closes
 * the main screen, so no field is read.
 */
public class LogoutWebSocket {
}
