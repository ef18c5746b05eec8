package isi.technology.buffalotransportation.Model.Order;

/**
 * Result type of the accept-order callback. No field of it is read.
 */
public class OfferedOrderResponse {
}
