// Stand-in for Play Games' buffer iterator.
package unnamed;

import java.util.Iterator;

/**
 * Unlike the Play services data buffer iterator, this one does not implement java.util.Iterator.
 */
public final class BufferIterator {
    private final Iterator<AchievementEntry> entries;

    public BufferIterator(AchievementBuffer buffer) {
        entries = buffer.iterator();
    }

    public boolean hasNext() {
        return entries.hasNext();
    }

    public Object next() {
        return entries.next();
    }
}
