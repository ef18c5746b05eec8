/*
 * Declares three abstract methods: a no-argument hook, a success carrying ISISettings, and a
 * failure given as a code and message.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.ISISettings;

public interface ISettings {
    void onPrepareRequest();

    void responseSuccessSettings(ISISettings isiSettings);

    void responseFail(int responseCode, String message);
}
