package isi.technology.buffalotransportation.API;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import isi.technology.buffalotransportation.API.Interface.IApiRequestBase;
import isi.technology.buffalotransportation.API.Interface.ILogoutPersonal;
import isi.technology.buffalotransportation.API.Interface.INotes;
import isi.technology.buffalotransportation.API.Interface.IPersonalLogin;
import isi.technology.buffalotransportation.API.Interface.IToDepot;
import isi.technology.buffalotransportation.API.Interface.IWheelchairs;
import isi.technology.buffalotransportation.Model.Error.ErrorResponse;
import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Logout.Logout;
import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;
import isi.technology.buffalotransportation.Model.Notes.Note;
import isi.technology.buffalotransportation.Model.Notes.NoteCreateData;
import isi.technology.buffalotransportation.Model.Notes.Notes;
import isi.technology.buffalotransportation.Model.Vehicle.VehicleToDepotRequest;
import isi.technology.buffalotransportation.Model.Vehicle.Wheelchairs;
import isi.technology.buffalotransportation.R;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the Retrofit calls to the server and fans every outcome out to two listeners: the
 * feature-specific one and the shared IApiRequestBase. Each listener is optional and is
 * null-checked on every call. iApiRequest is not checked, so it must be set before any request
 * method runs.
 */
public class ApiRequest {

    private String TAG = "ISI_API";
    private Context context;
    private IApiRequest iApiRequest;
    private IApiRequestBase iApiRequestBase;
    private IPersonalLogin iPersonalLogin;
    private ILogoutPersonal iLogoutPersonal;
    private IWheelchairs iWheelchairs;
    private IToDepot iToDepot;
    private INotes iNotes;

    /**
     * Fetches the active notes as a plain list. Compare setRequestGetNotes, which returns a
     * wrapped Notes object through onResponseNote rather than onResponseNotes. Only the base
     * prepare hook fires here; INotes has no prepare step.
     */
    public void setRequestLastNotes(String token, Map<String, String> notesOptions) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        // enqueue runs the call asynchronously. Listeners are read when the callback runs, not
        // when the request starts, so swapping or clearing a listener in between changes who gets
        // notified.
        iApiRequest.getActiveNotes(token, notesOptions).enqueue(new Callback<List<Note>>() {
            @Override
            public void onResponse(Call<List<Note>> call, Response<List<Note>> response) {
                Log.w(TAG, "note_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iNotes != null) {
                        iNotes.onResponseNotes(response.body());
                    }
                    if (iApiRequestBase != null) {
                        // The base listener receives the body re-serialised to JSON, not the raw
                        // response text. A null body becomes the string "null".
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    // The message passed to listeners is the first non_fields error from the JSON
                    // error body. If the body can't be read or parsed, or that list is empty,
                    // get(0) or the parse throws and the catch leaves this null. The HTTP reason
                    // phrase is then used instead.
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iNotes != null) {
                        iNotes.onNoteFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }
            @Override
            public void onFailure(Call<List<Note>> call, Throwable t) {
                // t.getMessage() may be null, and Log.w with a null message can throw. The guard
                // keeps that from skipping the listener notifications below.
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iNotes != null) {
                    // Code 1 is not a real HTTP status. Listeners can use it to tell a transport
                    // failure (no response at all) apart from a server error code. This holds for
                    // every onFailure in this class.
                    iNotes.onNoteFail(1, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }


    /**
     * Starts a login. The per-feature prepare hook runs before the base one, and the same order is
     * used for wheelchairs and to-depot.
     */
    public void setPersonalLogin(LoginRequest personal) {
        if (iPersonalLogin != null) {
            iPersonalLogin.onPrepareRequest();
        }
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.Login(personal).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.w(TAG, "login_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    // The whole login response body is written to the log.
                    Log.w(TAG, "response_login_json: \n" + new Gson().toJson(response.body()));
                    if (iPersonalLogin != null) {
                        iPersonalLogin.onRequestLoginSuccess(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    // The Gson instance is built outside the try here, unlike the other methods.
                    // Nothing depends on that difference.
                    Gson gson = new GsonBuilder().create();
                    try {
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        // Unlike the other requests, login checks for emptiness before get(0), so
                        // an empty non_fields list doesn't abort the parse. That lets the driver
                        // and assistant checks below still run.
                        if (!apiError.getNonFieldsErrors().isEmpty()) {
                            nonFieldsError = apiError.getNonFieldsErrors().get(0);
                        }
                        // Order matters: driver overwrites the non_fields message, and assistant
                        // overwrites driver. So responseFail and the base template receive the
                        // last one found. If both driver and assistant have errors, the listener
                        // gets onRequestFailDriver, then onRequestFailAssistant, and then
                        // responseFail with the assistant text.
                        if (!apiError.getDriver().isEmpty()) {
                            nonFieldsError = apiError.getDriver().get(0);
                            if (iPersonalLogin != null) {
                                iPersonalLogin.onRequestFailDriver(response.code(), nonFieldsError);
                            }
                        }
                        if (!apiError.getAssistant().isEmpty()) {
                            nonFieldsError = apiError.getAssistant().get(0);
                            if (iPersonalLogin != null) {
                                iPersonalLogin.onRequestFailAssistant(response.code(), nonFieldsError);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    // responseFail fires on every unsuccessful login, even after a role-specific
                    // callback has already fired. Listeners should expect more than one callback
                    // for a single failure.
                    if (iPersonalLogin != null) {
                        iPersonalLogin.responseFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iPersonalLogin != null) {
                    iPersonalLogin.responseFail(1, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Sends a logout with the given authorization header value. Errors use only the first
     * non_fields message, and the HTTP reason phrase is the fallback.
     */
    public void setLogout(String authorization, Logout logout) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.Logout(authorization, logout).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                Log.w(TAG, "LogOutPersonal_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iLogoutPersonal != null) {
                        iLogoutPersonal.onLogoutDriverSuccess(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iLogoutPersonal != null) {
                        iLogoutPersonal.responseFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }
            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iLogoutPersonal != null) {
                    iLogoutPersonal.responseFail(1, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Creates a note. On failure, the shared INotes.onNoteFail is used, so a listener can't tell a
     * failed create from a failed fetch by the callback alone.
     */
    public void setRequestCreateNote(String authorization, NoteCreateData note) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.createNote(authorization, note).enqueue(new Callback<Note>() {
            @Override
            public void onResponse(Call<Note> call, Response<Note> response) {
                Log.w(TAG, "create_note_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iNotes != null) {
                        iNotes.onCreateNote(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iNotes != null) {
                        iNotes.onNoteFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }

            @Override
            public void onFailure(Call<Note> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iNotes != null) {
                    iNotes.onNoteFail(1, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Fetches notes filtered by notesOptions, which are passed through as query parameters to
     * getNotes.
     */
    public void setRequestGetNotes(String authorization, Map<String, String> notesOptions) {
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.getNotes(authorization, notesOptions).enqueue(new Callback<Notes>() {
            @Override
            public void onResponse(Call<Notes> call, Response<Notes> response) {
                Log.w(TAG, "notes_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iNotes != null) {
                        iNotes.onResponseNote(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iNotes != null) {
                        iNotes.onNoteFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }

            @Override
            public void onFailure(Call<Notes> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iNotes != null) {
                    iNotes.onNoteFail(1, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Sends the wheelchair data and hands the server's echoed Wheelchairs object to
     * responseWheelchairsSuccess.
     */
    public void setRequestSetWheelchairs(String authorization, Wheelchairs wheelchairs) {
        if (iWheelchairs != null) {
            iWheelchairs.onPrepareRequest();
        }
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.setWheelchairs(authorization, wheelchairs).enqueue(new Callback<Wheelchairs>() {
            @Override
            public void onResponse(Call<Wheelchairs> call, Response<Wheelchairs> response) {
                Log.w(TAG, "wheelchairs_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iWheelchairs != null) {
                        iWheelchairs.responseWheelchairsSuccess(response.body());
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iWheelchairs != null) {
                        iWheelchairs.responseWheelchairsFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }
            @Override
            public void onFailure(Call<Wheelchairs> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iWheelchairs != null) {
                    iWheelchairs.responseWheelchairsFail(1, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }

    /**
     * Sends the vehicle to the depot. The response has no body, so success carries no data.
     */
    public void setRequestToDepot(String authorization, VehicleToDepotRequest vehicleToDepotRequest) {
        if (iToDepot != null) {
            iToDepot.onPrepareRequest();
        }
        if (iApiRequestBase != null) {
            iApiRequestBase.onPrepareRequestTemplate();
        }
        iApiRequest.driverToDepot(authorization, vehicleToDepotRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.w(TAG, "to_depot_response: " + response.code() + " " + response.message());
                if (response.isSuccessful()) {
                    if (iToDepot != null) {
                        iToDepot.responseToDepotSuccess();
                    }
                    if (iApiRequestBase != null) {
                        // With a Void body, response.body() is null here, so the base listener
                        // always receives the string "null".
                        iApiRequestBase.onResponseSuccessTemplate(new Gson().toJson(response.body()));
                    }
                } else {
                    String nonFieldsError = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = response.errorBody().string();
                        Log.w(TAG, json);
                        ErrorResponse apiError;
                        apiError = gson.fromJson(json, ErrorResponse.class);
                        nonFieldsError = apiError.getNonFieldsErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nonFieldsError == null) {
                        nonFieldsError = response.message();
                    }
                    if (iToDepot != null) {
                        iToDepot.responseFail(response.code(), nonFieldsError);
                    }
                    if (iApiRequestBase != null) {
                        iApiRequestBase.onResponseFailTemplate(response.code(), nonFieldsError);
                    }
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try {
                    Log.w("Bad", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iToDepot != null) {
                    iToDepot.responseFail(1, context.getResources().getString(R.string.lost_internet));
                }
                if (iApiRequestBase != null) {
                    iApiRequestBase.onResponseFailTemplate(1, context.getResources().getString(R.string.lost_internet));
                }
            }
        });
    }
}
