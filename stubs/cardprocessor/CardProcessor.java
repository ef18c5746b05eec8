/*
 * Stand-in for the card processor whose keys the app stores at login (AUTHORIZE_NET_API_LOGIN_ID,
 * AUTHORIZE_NET_CLIENT_KEY; no registry serves its client), cut to the one call the payment dialog
 * makes: turning a card, with the merchant's login id and client key, into the opaque data that
 * the dispatch server charges. The billing service is not rebuilt: every card is declined, unless
 * a test's own call to approve() says otherwise.
 */
package cardprocessor;

public class CardProcessor {

    public interface Callback {
        void onOpaqueData(String opaqueData);

        void onDeclined(String message);
    }

    private static String approvedOpaqueData;

    private final String loginId;
    private final String clientKey;

    public CardProcessor(String loginId, String clientKey) {
        this.loginId = loginId;
        this.clientKey = clientKey;
    }

    /** For tests: from now on cards are approved with this opaque data (null: declined again). */
    public static void approve(String opaqueData) {
        approvedOpaqueData = opaqueData;
    }

    public void tokenize(String cardNumber, String expiration, String cvv, Callback callback) {
        if (approvedOpaqueData == null || loginId == null || clientKey == null) {
            callback.onDeclined("The card was declined.");
        } else {
            callback.onOpaqueData(approvedOpaqueData);
        }
    }
}
