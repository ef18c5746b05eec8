/*
 * Fetches settings from the server when a token is stored and copies them into the ISISettings
 * singleton. It then makes each second diameter at least as large as its matching first one.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.ISettings;
import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

public class SettingsLogic implements ISettings  {


    private ApiRequest apiRequest;

    public SettingsLogic(Context context)
    {
        apiRequest = new ApiRequest(context);
        apiRequest.setOnSettingsListener(this);
    }


    public void startLogic()
    {
        // Without a token no request is made, so the singleton keeps its current values.
        if (SharedPreferencesManager.getInstance().getToken() != null) {
            apiRequest.setRequestSettings(SharedPreferencesManager.getInstance().getToken());
        }
    }

    @Override
    public void responseFail(int status_code, String error_message)
    {

    }

    @Override
    public void responseSuccessSettings(ISISettings settings) {
        ISISettings.getInstance().setSettings(settings);

        // Raises the second pick-up diameter to the first when it is smaller. For example, PU 200
        // with second 150 leaves both at 200, while a second of 300 is kept.
        if (ISISettings.getInstance().getSECOND_PU_DIAMETER() < ISISettings.getInstance().getPU_DIAMETER())
        {
            ISISettings.getInstance().setSECOND_PU_DIAMETER(ISISettings.getInstance().getPU_DIAMETER());
        }

        // The same floor applies to the drop-off pair, checked separately from the pick-up pair.
        if (ISISettings.getInstance().getSECOND_DO_DIAMETER() < ISISettings.getInstance().getDO_DIAMETER())
        {
            ISISettings.getInstance().setSECOND_DO_DIAMETER(ISISettings.getInstance().getDO_DIAMETER());
        }
    }

    @Override
    public void onPrepareRequest() {

    }
}
