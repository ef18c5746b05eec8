package isi.technology.buffalotransportation.Model.Order;

/**
 * Result type of the paged run-leg callback. No field of it is read.
 */
public class RunLegResponse {
}
