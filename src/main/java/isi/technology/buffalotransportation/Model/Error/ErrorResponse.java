/*
 * Gson model of a failed call's error body, which getErrorMessage reduces to one line of text by
 * scanning the five lists in a fixed priority order.
 */
package isi.technology.buffalotransportation.Model.Error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Error body of a failed REST call. Each list holds the messages for one key; a key the server
 * leaves out stays an empty list, so callers can test isEmpty() without a null check.
 */
public class ErrorResponse {

    /**
     * The Java name differs from the JSON key non_field_errors; Gson maps the two through
     * SerializedName.
     */
    @Expose
    @SerializedName("non_field_errors")
    private List<String> nonFieldsErrors = new ArrayList<>();

    @Expose
    @SerializedName("order")
    private List<String> order = new ArrayList<>();

    @Expose
    @SerializedName("driver")
    private List<String> driver = new ArrayList<>();

    @Expose
    @SerializedName("assistant")
    private List<String> assistant = new ArrayList<>();

    @Expose
    @SerializedName("attendant")
    private List<String> attendant = new ArrayList<>();

    public List<String> getNonFieldsErrors() {
        return nonFieldsErrors;
    }

    public List<String> getOrder() {
        return order;
    }

    public List<String> getDriver() {
        return driver;
    }

    public List<String> getAssistant() {
        return assistant;
    }

    public List<String> getAttendant() {
        return attendant;
    }

    /**
     * The message to show: the first non-field error, else the first error of order, driver,
     * assistant or attendant, in that order; null when every list is empty.
     */
    public String getErrorMessage() {
        // The order of these adds sets the priority: for {"driver":["Busy"],"order":["Closed"]},
        // order comes before driver, so the result is "Closed".
        List<List<String>> lists = new ArrayList<>();
        lists.add(nonFieldsErrors);
        lists.add(order);
        lists.add(driver);
        lists.add(assistant);
        lists.add(attendant);
        for (List<String> list : lists) {
            // A key sent as JSON null makes Gson overwrite the empty default with null, and this
            // check skips such a list.
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        }
        // Null for {} or for a body whose errors sit only under keys not listed here.
        return null;
    }
}
