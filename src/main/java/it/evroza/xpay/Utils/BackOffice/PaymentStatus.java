package it.evroza.xpay.Utils.BackOffice;

// A pay-by-mail link's state, by the code that the back office sends as "stato"
public enum PaymentStatus {
    CREATED(0),
    PAID(1),
    EXPIRED(2),
    CANCELLED(3);

    private final int code;

    PaymentStatus(int code) {
        this.code = code;
    }

    /**
     * A code outside 0 to 3 gives null, not an exception, so callers must check for it.
     */
    public static PaymentStatus fromInteger(int code) {
        for (PaymentStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
