/*
 * Declares two abstract methods: a failure given as a code and message, and a success that takes
 * no arguments.
 */
package isi.technology.buffalotransportation.API.Interface;

public interface ITrainingVideo {

    void responseFail(int responseCode, String message);


    void onSeenTrainingVideoResponseSuccess();
}
