// Stand-in for Play Billing's one-time purchase offer: its price and offer token.
package unnamed;

public final class PriceInfo {
    public String formattedPrice;
    public String offerToken;
}
