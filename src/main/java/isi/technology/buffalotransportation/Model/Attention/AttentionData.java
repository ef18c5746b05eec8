/*
 * Wraps one AttentionMessage under the JSON key "data", so Gson maps a {"data": {...}} body onto
 * it; a missing key leaves it null.
 */
package isi.technology.buffalotransportation.Model.Attention;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttentionData {
    @Expose
    @SerializedName("data")
    private AttentionMessage data;

    public AttentionMessage getData() {
        return data;
    }

    public void setData(AttentionMessage data) {
        this.data = data;
    }
}
