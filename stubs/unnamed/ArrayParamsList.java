// Stand-in for the immutable array list Play Billing's flow parameters use.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class ArrayParamsList extends ArrayList<Object> {
    public ArrayParamsList(Collection<Object> items) {
        super(items);
    }
}
