/*
 * Checks its input in one of two ways picked by mode. Mode 0 runs an Item through the owner's
 * validator, logging 15003 and throwing ValidationException(1) on rejection. Any other mode
 * requires a FileRequest and logs 15002 with a FileTask for it. Both return Boolean true.
 */
package unnamed;

import android.os.Build;

import java.io.File;

public final class FileOperation implements Function {

    public final int mode;
    public final FileOwner owner;

    public FileOperation(FileOwner owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                Item item = (Item) obj;
                if (!this.owner.validator.isValid(item) || item == null) {
                    this.owner.logger.logEvent(15003);
                    throw new ValidationException(1);
                }
                return new Boolean(true);
            default:
                FileRequest fileRequest = (FileRequest) obj;
                if (fileRequest == null) {
                    throw new ValidationException(3);
                }
                File file = fileRequest.file;
                // On API 34 and later the file is marked read-only first, and the result of
                // setReadOnly is ignored, so the task is logged either way.
                if (Build.VERSION.SDK_INT >= 34) {
                    file.setReadOnly();
                }
                FileOwner owner = this.owner;
                owner.logger.logEventWithTask(15002, new FileTask(7, owner, fileRequest));
                return new Boolean(true);
        }
    }
}
