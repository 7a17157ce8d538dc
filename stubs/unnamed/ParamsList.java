// Stand-in for the immutable-list helper Play Billing's flow parameters use.
package unnamed;

import java.util.Arrays;

public final class ParamsList {
    public static final ParamsListIterator EMPTY_ITERATOR = new ParamsListIterator();

    public static ArrayParamsList fromArray(Object[] items, int count) {
        return new ArrayParamsList(Arrays.asList(items).subList(0, count));
    }
}
