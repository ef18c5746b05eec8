/*
 * Declares four abstract methods: a no-argument hook, a failure with a code and message, and two
 * successes, one of which carries a list of AttentionMessage.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Attention.AttentionMessage;

import java.util.List;

public interface IAttentionMessage {

    void onPrepareRequest();

    void responseFail(int responseCode, String message);

    void responseSuccessAttentionMessage(List<AttentionMessage> attentionMessages);
    /**
     * Takes no arguments, unlike the list success declared before it.
     */
    void responseSuccessAttentionMessageRead();
}
