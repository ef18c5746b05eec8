package isi.technology.buffalotransportation.Model.Logout;

/**
 * Reply of the logout endpoints. Callers only look at the HTTP status, so no field is read.
 */
public class LogoutResponse {
}
