// Stand-in for Play Billing's purchase flow parameters.
package unnamed;

import java.util.List;

public final class FlowParams {
    public boolean hasPackageName;
    public UpdateParams updateParams;
    public List extraParams;
    public List productParams;
}
