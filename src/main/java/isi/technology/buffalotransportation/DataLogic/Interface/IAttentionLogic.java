/*
 * Callback contract through which a single AttentionMessage is handed to its implementer.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Attention.AttentionMessage;

public interface IAttentionLogic {
    void onShowAttentionMessage(AttentionMessage message);
}
