/*
 * Fetches attention messages for the stored driver token and forwards each unread one to a
 * registered listener on the Android main thread. The constructor wires a fresh ApiRequest to call
 * back into this object; startLogic triggers the fetch and confirmAttention posts a read receipt,
 * both reading the token from SharedPreferencesManager at call time. Set the listener before
 * results arrive, because messages delivered while it is null are passed over.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.IAttentionMessage;
import isi.technology.buffalotransportation.DataLogic.Interface.IAttentionLogic;
import isi.technology.buffalotransportation.Model.Attention.AttentionMessage;
import isi.technology.buffalotransportation.Model.Attention.AttentionRead;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.List;

public class AttentionLogic implements IAttentionMessage {

    private ApiRequest apiRequest;
    private IAttentionLogic iAttentionLogic;


    /**
     * Registers this object as the ApiRequest's attention listener, so fetch and read results come
     * back to the response methods below.
     */
    public AttentionLogic(Context context) {
        apiRequest = new ApiRequest(context);
        apiRequest.setOnAttentionMessageListener(this);
    }

    /**
     * Results arrive asynchronously in responseSuccessAttentionMessage; nothing is returned here.
     */
    public void startLogic(){
        apiRequest.setRequestAttentionMessages(SharedPreferencesManager.getInstance().getToken());
    }

    public void confirmAttention(AttentionRead attentionRead){
        apiRequest.setRequestAttentionMessageRead(SharedPreferencesManager.getInstance().getToken(), attentionRead);
    }

    public void setOnAttentionLogicListener(IAttentionLogic listener){
        this.iAttentionLogic = listener;
    }

    /**
     * Left empty, so no progress signal reaches the listener when a request starts.
     */
    @Override
    public void onPrepareRequest() {

    }

    /**
     * Left empty, so a failed fetch or read receipt produces no listener callback.
     */
    @Override
    public void responseFail(int httpCode, String message) {

    }

    @Override
    public void responseSuccessAttentionMessage(List<AttentionMessage> serverResponse) {
        // Emits the list item by item, keeps those whose read flag is false and delivers each on
        // the main thread, so the listener gets one onShowAttentionMessage call per unread
        // message; an empty list or one with only read messages produces no calls.
        Observable.fromIterable(serverResponse)
                .filter(new Predicate<AttentionMessage>() {
                    @Override
                    public boolean test(AttentionMessage attentionMessage) throws Exception {
                        return !attentionMessage.isIs_read();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AttentionMessage>() {
                    @Override
                    public void accept(AttentionMessage attentionMessage) throws Exception {
                        // Checked per item, so messages emitted while no listener is set are lost
                        // rather than queued.
                        if(iAttentionLogic != null){
                            iAttentionLogic.onShowAttentionMessage(attentionMessage);
                        }
                    }
                });
    }

    @Override
    public void responseSuccessAttentionMessageRead() {

    }
}
