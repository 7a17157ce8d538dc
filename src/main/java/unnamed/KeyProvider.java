/*
 * Exposes a primary and a secondary key and signs or verifies byte data under given parameters.
 */
package unnamed;

public interface KeyProvider {
   PrimaryKey getPrimary();
   SecondaryKey getSecondary();
   KeyResult sign(KeyParams params, byte[] data);
   KeyResult verify(KeyParams params, byte[] data, byte[] signature);
}
