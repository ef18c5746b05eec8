/*
 * Stand-in for the card processor's client (Authorize.Net Accept; no registry serves it), cut to
 * the one call the payment dialog makes: turning a card, with the merchant's API login id and
 * client key, into the opaque data that the dispatch server charges. The billing service is not
 * rebuilt: every card is declined, unless a test's own call to approve() says otherwise.
 */
package net.authorize.acceptsdk;

public class AcceptSDKApiClient {

    public interface EncryptTransactionCallback {
        void onEncryptionFinished(String opaqueData);

        void onErrorReceived(String errorMessage);
    }

    private static String approvedOpaqueData;

    private final String apiLoginId;
    private final String clientKey;

    public AcceptSDKApiClient(String apiLoginId, String clientKey) {
        this.apiLoginId = apiLoginId;
        this.clientKey = clientKey;
    }

    /** For tests: from now on cards are approved with this opaque data (null: declined again). */
    public static void approve(String opaqueData) {
        approvedOpaqueData = opaqueData;
    }

    public void getTokenWithRequest(String cardNumber, String expiration, String cvv, EncryptTransactionCallback callback) {
        if (approvedOpaqueData == null || apiLoginId == null || clientKey == null) {
            callback.onErrorReceived("The card was declined.");
        } else {
            callback.onEncryptionFinished(approvedOpaqueData);
        }
    }
}
