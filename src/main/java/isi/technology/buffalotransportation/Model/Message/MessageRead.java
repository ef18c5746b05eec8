/*
 * Request body whose id set is given whole through setIds.
 */
package isi.technology.buffalotransportation.Model.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Body of dialogs/set_read/: the ids of the messages the user has now seen.
 */
public class MessageRead {

    /**
     * A Set, so an id given twice is sent once; null until setIds is called.
     */
    @Expose
    @SerializedName("ids")
    private Set<String> ids;

    public void setIds(Set<String> ids) {
        this.ids = ids;
    }
}
