/*
 * Shows SignatureDialog instances and turns the drawn file into SignatureData. That data is either
 * uploaded through ApiRequest with the stored token or handed to the ISignatureLogic listener.
 * startLogic runs a one-time signature flow of type "2", and the flag that stops it repeating is
 * set only when the server confirms that type. Server replies come back to
 * responseSignatureSuccess, which acts by the signature type string, and to responseFail.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.ISignatureSend;
import isi.technology.buffalotransportation.DataLogic.Interface.ISignatureLogic;
import isi.technology.buffalotransportation.Model.Signature.SignatureData;
import isi.technology.buffalotransportation.Singleton.OrdersSingleton;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.Interface.ISendSignatureDialog;
import isi.technology.buffalotransportation.UI.Dialogs.SignatureDialog;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.io.File;

public class SignatureLogic implements ISignatureSend {

    private String TAG = "ISI_SignatureLogic";
    private ApiRequest apiRequest;
    private ISignatureLogic iSignatureLogic;
    /**
     * Holds only the dialog made by createSignature, so closeDialog can dismiss that one;
     * startLogic keeps its own dialog in a local variable.
     */
    private SignatureDialog signatureDialog;
    private Context context;


    public SignatureLogic(Context context) {
        this.context = context;
        apiRequest = new ApiRequest(context);
        apiRequest.setOnSignatureSendListener(this);
    }

    public void startLogic() {
        // The dialog keeps appearing on each call until a type "2" upload succeeds, because only
        // then does responseSignatureSuccess set this flag to true.
        if (!SharedPreferencesManager.getInstance().getSignatureDialog()) {
            SignatureDialog signatureDialog = new SignatureDialog(context, "/Pictures/ISI_BF_Login/","");
            signatureDialog.setOnSignatureSendListener(new ISendSignatureDialog() {
                @Override
                public void sendSignature(File signature) {
                    if (signature != null) {
                        // The stored user profile ID is preferred. When it is null, the id of the
                        // stored user profile object is used instead.
                        String userId = SharedPreferencesManager.getInstance().getUserProfileID() == null ? String.valueOf(SharedPreferencesManager.getInstance().getUserProfile().getId()) : String.valueOf(SharedPreferencesManager.getInstance().getUserProfileID());

                        SignatureData data = formatDataForSignature(false,signature,userId,SharedPreferencesManager.getInstance().getUserProfileCT(),"2");
                        apiRequest.setRequestSignature(SharedPreferencesManager.getInstance().getToken(),false,data);
                    } else {
                        Log.w("ISI_File Login", "null");
                    }
                }

            });
            signatureDialog.show();
        }
    }

    /**
     * Returns fresh SignatureData filled by its own formatData with the given fields; no request
     * is made here.
     */
    public SignatureData formatDataForSignature(boolean many_routes,File signature,String id,String ct,String type)
    {
        SignatureData signatureData = new SignatureData();
        signatureData.formatData(many_routes,signature,id,ct,type);

        return signatureData;
    }
    /**
     * Parameters are final where the dialog callback reads them later. isRequest picks the path:
     * true uploads with the stored token, and false hands the data to the listener. A null title
     * keeps the dialog's own title.
     */
    public void createSignature(final boolean many_routes,String folder_path, final String id, final String ct, final String type,String title,boolean isButtonBack,String client_name,final boolean isRequest) {
        signatureDialog = new SignatureDialog(context, folder_path,client_name);
        if (title != null) {
            signatureDialog.setUITitle(title);
        }
        signatureDialog.setButtonBack(isButtonBack);
        signatureDialog.setOnSignatureSendListener(new ISendSignatureDialog() {
            @Override
            public void sendSignature(File signature) {
                if (signature != null) {

                    SignatureData data = formatDataForSignature(many_routes,signature,id,ct,type);
                    if (isRequest) {
                        apiRequest.setRequestSignature(SharedPreferencesManager.getInstance().getToken(),false,data);
                    } else {
                        if (iSignatureLogic != null)
                        {
                            iSignatureLogic.onPostCreateSignature(data);
                        }
                    }
                } else {
                    // A null file from the dialog sends nothing and reaches neither the server nor
                    // the listener.
                    Log.w("ISI_Signature", "null");
                }
            }
        });
        signatureDialog.show();
    }

    public void closeDialog() {
        if (signatureDialog != null) {
            signatureDialog.dismiss();
        }
    }

    public void setOnSignatureLogicListener(ISignatureLogic iSignatureLogic)
    {
        this.iSignatureLogic = iSignatureLogic;
    }


    @Override
    public void onPrepareRequest() {

    }

    @Override
    public void responseSignatureSuccess(String signature_type,String order_id) {
        // signature_type must not be null here. Types "8", "7" and "1" are accepted with no
        // action, and unknown types are ignored as well.
        if (signature_type.equals("2"))
        {
            SharedPreferencesManager.getInstance().setIsSignatureDialog(true);
        }
        else if (signature_type.equals("8"))
        {

        }else if (signature_type.equals("7"))
        {

        }else if (signature_type.equals("3"))
        {
            // Only type "3" notifies the listener; the other types change stored state or do
            // nothing.
            if (iSignatureLogic != null)
            {
                iSignatureLogic.onSignatureSendForLogOut();
            }
        }
        else if (signature_type.equals("1"))
        {

        }else if (signature_type.equals("10"))
        {
            // For type "10", order_id must be numeric text. The matching order in OrdersSingleton,
            // if one is found, is marked as having the client pick-up signature; a missing order
            // is skipped.
            if(OrdersSingleton.getInstance().findOrderById(Integer.valueOf(order_id)) != null)
            {
                OrdersSingleton.getInstance().findOrderById(Integer.valueOf(order_id)).setHas_client_signature_pu(true);
            }
        }
    }

    @Override
    public void responseFail(int status_code, String error_message)
    {
        if (iSignatureLogic != null)
        {
            // The listener is told first. A short toast with the same message then shows whether
            // or not a listener is set.
            iSignatureLogic.onRequestSendSignatureFail(error_message);
        }
        ISIUtils.showToast(context,error_message, Toast.LENGTH_SHORT);
    }


}
