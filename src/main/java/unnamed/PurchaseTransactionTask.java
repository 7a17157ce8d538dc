/*
 * Holds one purchase transaction's four strings and passes them, in order, to
 * BallisticaJniBridge.sendPurchaseTransaction when run.
 */
package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Queued purchase transaction; 0 is the only code, and sendPurchaseTransaction fixes the flag. */
public final class PurchaseTransactionTask implements Runnable {
    public final String prodKey;
    public final String item;
    public final String key;
    public final String applicationLevelData;
    /**
     * Stored, but run never reads it, so its value does not change what is sent.
     */
    public final byte code;

    public PurchaseTransactionTask(String prodKey, String item, String key,
            String applicationLevelData, byte code) {
        this.prodKey = prodKey;
        this.item = item;
        this.key = key;
        this.applicationLevelData = applicationLevelData;
        this.code = code;
    }

    @Override
    public final void run() {
        BallisticaJniBridge.sendPurchaseTransaction(prodKey, item, key, applicationLevelData);
    }
}
