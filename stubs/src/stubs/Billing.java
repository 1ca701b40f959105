// Stand-in for the payment service that a top-up is charged with: not a real one, it takes no payment.
package stubs;

/**
 * The payment service the stand-in game server asks to charge a top-up (22400). This one never
 * takes a payment: every top-up stays unpaid. A test may install a service of its own that pays.
 */
public class Billing {
    /** The service the server asks. */
    public static Billing service = new Billing();

    /** Charges the account the amount in yuan; true when it was paid. This service never is. */
    public boolean charge(String account, int amount) {
        return false;
    }
}
