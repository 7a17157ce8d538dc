/*
 * Recognises AVIF or WebP still-image containers and hands all extraction to a
 * SingleImageExtractor set up for the matching MIME type. The constructor byte picks both the
 * delegate's MIME type and the signature test used in sniff. init, seek and read pass straight
 * through to the delegate, making the same call in every branch. Sniffing reuses one four-byte
 * ByteScanner, resetting it before each peek so that every check reads four fresh bytes.
 */
package unnamed;

import java.io.IOException;

public final class ImageFormatExtractor implements ContainerExtractor {
    public final byte variant;
    public final SingleImageExtractor delegate;
    /**
     * Four-byte buffer shared by every peek in sniff; it is reset to 4 before each peekBytes call,
     * so readUnsignedInt reads from its start.
     */
    public final ByteScanner scratch;

    /**
     * Variant 1 builds a WebP delegate and every other value builds an AVIF one; both pass -1 for
     * the two numeric arguments.
     */
    public ImageFormatExtractor(byte variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
                this.scratch = new ByteScanner(4);
                this.delegate = new SingleImageExtractor("image/webp", -1, -1);
                break;
            default:
                this.scratch = new ByteScanner(4);
                this.delegate = new SingleImageExtractor("image/avif", -1, -1);
                break;
        }
    }

    private void clearState() {
        switch (this.variant) {
            default:
                break;
        }
    }

    private void resetState() {
        switch (this.variant) {
            default:
                break;
        }
    }

    @Override
    public final boolean sniff(MediaInput source) throws IOException {
        switch (this.variant) {
            case 0:
                DefaultMediaInput input = (DefaultMediaInput) source;
                // Skips bytes 0 to 3, compares bytes 4 to 7 against the box type and, only if that
                // matches, compares bytes 8 to 11 against the brand.
                input.skipPeek(4, false);
                ByteScanner scanner = this.scratch;
                scanner.reset(4);
                input.peekBytes(scanner.data, 0, 4, false);
                // "ftyp" box
                if (scanner.readUnsignedInt() != 1718909296) {
                    return false;
                }
                scanner.reset(4);
                input.peekBytes(scanner.data, 0, 4, false);
                // "avif" brand
                return scanner.readUnsignedInt() == 1635150182;
            default:
                ByteScanner webpScanner = this.scratch;
                webpScanner.reset(4);
                DefaultMediaInput webpInput = (DefaultMediaInput) source;
                // Compares bytes 0 to 3 first and returns false on a mismatch without peeking
                // further. Otherwise it skips bytes 4 to 7 and compares bytes 8 to 11.
                webpInput.peekBytes(webpScanner.data, 0, 4, false);
                // "RIFF" header
                if (webpScanner.readUnsignedInt() != 1380533830) {
                    return false;
                }
                webpInput.skipPeek(4, false);
                webpScanner.reset(4);
                webpInput.peekBytes(webpScanner.data, 0, 4, false);
                // "WEBP" form type
                return webpScanner.readUnsignedInt() == 1464156752;
        }
    }

    @Override
    public final void release() {
        switch (this.variant) {
            default:
                break;
        }
    }

    @Override
    public final void init(ExtractorSink output) {
        switch (this.variant) {
            case 0:
                this.delegate.init(output);
                break;
            default:
                this.delegate.init(output);
                break;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        switch (this.variant) {
            case 0:
                this.delegate.seek(position, timeUs);
                break;
            default:
                this.delegate.seek(position, timeUs);
                break;
        }
    }

    @Override
    public final int read(MediaInput source, SeekPositionHolder positionHolder) throws IOException {
        switch (this.variant) {
            case 0:
                return this.delegate.read(source, positionHolder);
            default:
                return this.delegate.read(source, positionHolder);
        }
    }
}
