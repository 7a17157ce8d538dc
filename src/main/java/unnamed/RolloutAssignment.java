/*
 * Value describing one rollout assignment: a variant, a parameter key and value, and a template
 * version. equals compares all four fields, and hashCode mixes them with the multiplier 1000003.
 */
package unnamed;

public final class RolloutAssignment extends AbstractRolloutAssignment {
    public final RolloutVariant rolloutVariant;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    /**
     * The variant arrives as a RolloutVariantValue and is stored in a RolloutVariant field.
     */
    public RolloutAssignment(RolloutVariantValue variant, String key, String value, long version) {
        rolloutVariant = variant;
        parameterKey = key;
        parameterValue = value;
        templateVersion = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractRolloutAssignment) {
            RolloutAssignment rolloutAssignment = (RolloutAssignment) ((AbstractRolloutAssignment) obj);
            // Strings and the variant are compared with equals and the version with ==, so all
            // four must match.
            return rolloutVariant.equals(rolloutAssignment.rolloutVariant) && parameterKey.equals(rolloutAssignment.parameterKey) && parameterValue.equals(rolloutAssignment.parameterValue) && templateVersion == rolloutAssignment.templateVersion;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long version = this.templateVersion;
        // The variant hash is XORed with 1000003 and multiplied by 1000003, then the key hash and
        // the value hash are each XORed in and multiplied by 1000003 again. The version is folded
        // to 32 bits by XORing its high and low halves, so version 1L<<32 folds to 1.
        return (int)(version ^ (version >>> 32)) ^ ((((((rolloutVariant.hashCode() ^ 1000003) * 1000003) ^ parameterKey.hashCode()) * 1000003) ^ parameterValue.hashCode()) * 1000003);
    }

    @Override
    public final String toString() {
        return "RolloutAssignment{rolloutVariant=" + rolloutVariant + ", parameterKey=" + parameterKey + ", parameterValue=" + parameterValue + ", templateVersion=" + templateVersion + "}";
    }
}
