/*
 * Declares three abstract methods that implementers must supply: a no-argument hook, a UserProfile
 * success, and a failure given as an int code with a message.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Profile.UserProfile;

public interface IDriverProfile {
    void responseFail(int serviceCode, String errorMessage);

    void onPrepareRequest();

    void responseSuccess(UserProfile userProfile);
}
