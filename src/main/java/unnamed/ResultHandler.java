/*
 * Maps an incoming value to the Result that the owner's fetcher returns for the stored context
 * Item, logging that Result under code 20303 before returning it. Both modes do identical work;
 * mode only chooses whether the input is cast to Void or to List, and the cast value is never
 * read.
 */
package unnamed;

import java.util.List;

public final class ResultHandler implements Mapper {

    public final int mode;
    public final ResultOwner owner;
    public final Item context;

    public ResultHandler(ResultOwner owner, Item context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Observable handle(Object obj) {
        switch (this.mode) {
            case 0:
                Void voidR = (Void) obj;
                Result call = this.owner.fetcher.fetch(this.context);
                ResultOwner currentOwner = this.owner;
                currentOwner.logger.logResult(20303, call);
                return call;
            default:
                List list = (List) obj;
                Result call2 = this.owner.fetcher.fetch(this.context);
                ResultOwner currentOwner2 = this.owner;
                currentOwner2.logger.logResult(20303, call2);
                return call2;
        }
    }
}
