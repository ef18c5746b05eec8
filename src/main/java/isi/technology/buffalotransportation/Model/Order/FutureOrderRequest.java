/*
 * Holds one flag sent under the JSON key "will_calls". The flag can be set directly or through an
 * inner Builder that edits the outer instance in place.
 */
package isi.technology.buffalotransportation.Model.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FutureOrderRequest {
    @Expose
    @SerializedName("will_calls")
    protected boolean will_calls;

    public FutureOrderRequest() {
    }

    public boolean isWill_calls() {
        return will_calls;
    }

    public void setWill_calls(boolean will_calls) {
        this.will_calls = will_calls;
    }

    /**
     * Builder is a non-static inner class, so it needs an outer instance; each call creates a
     * fresh one.
     */
    public static Builder newBuilder() {
        return new FutureOrderRequest().new Builder();
    }

    public class Builder {
        private Builder() {

        }

        public Builder setIs_will_call(boolean is_will_call) {
            will_calls = is_will_call;
            return this;
        }

        /**
         * Returns the same outer object the setters changed rather than a copy, so calling build
         * twice yields one instance, and later setter calls still alter it.
         */
        public FutureOrderRequest build() {
            return FutureOrderRequest.this;
        }
    }
}
