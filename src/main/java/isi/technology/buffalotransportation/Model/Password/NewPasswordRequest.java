/*
 * Carries username, recovery_method, recovery_code and new_password under the JSON keys of the
 * same names, filled through setters or the inner Builder. newBuilder creates one
 * NewPasswordRequest, and the chained Builder setters write into it; build hands back that same
 * instance. A field left unset stays null, and Gson's default settings leave null fields out of
 * the JSON.
 */
package isi.technology.buffalotransportation.Model.Password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewPasswordRequest {
    @SerializedName("username")
    @Expose
    protected String username;
    @SerializedName("recovery_method")
    @Expose
    protected String recovery_method;
    @SerializedName("recovery_code")
    @Expose
    protected String recovery_code;
    @SerializedName("new_password")
    @Expose
    protected String new_password;


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRecovery_method() {
        return recovery_method;
    }

    public void setRecovery_method(String recovery_method) {
        this.recovery_method = recovery_method;
    }

    public String getRecovery_code() {
        return recovery_code;
    }

    public void setRecovery_code(String recovery_code) {
        this.recovery_code = recovery_code;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }


    //builder
    public static Builder newBuilder() {
        // The inner Builder needs an enclosing object, so this new request is both where its
        // setters store values and what build returns.
        return (new NewPasswordRequest()).new Builder();
    }

    public class Builder {

        private Builder() {
        }

        public Builder setUsername(String username) {
            NewPasswordRequest.this.username = username;
            return this;
        }

        public Builder setRecovery_method(String recovery_method) {
            NewPasswordRequest.this.recovery_method = recovery_method;
            return this;
        }

        public Builder setRecovery_code(String recovery_code) {
            NewPasswordRequest.this.recovery_code = recovery_code;
            return this;
        }

        public Builder setNew_password(String new_password) {
            NewPasswordRequest.this.new_password = new_password;
            return this;
        }



        /**
         * Nothing checks that all four values were set; the request is returned as it stands.
         */
        public NewPasswordRequest build() {
            return NewPasswordRequest.this;
        }
    }

}
