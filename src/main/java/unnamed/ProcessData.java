/*
 * Value holder pairing a process id with a uuid string, with value equality. The second
 * constructor takes a mask of the fields seen while decoding and requires both low bits to be set.
 * If either bit is missing, it reports the missing fields against the serializer descriptor and
 * throws.
 */
package unnamed;

public final class ProcessData {

    public static final ProcessDataCompanion Companion = new ProcessDataCompanion();
    public final int pid;
    public final String uuid;

    public ProcessData(int pid, String uuid) {
        // Calling getClass throws a NullPointerException when uuid is null.
        uuid.getClass();
        this.pid = pid;
        this.uuid = uuid;
    }

    public ProcessData(String uuid, int seenMask, int pid) {
        // Both low bits must be set: a seenMask of 2 gives 2 & 3 = 2, not 3, so construction
        // fails.
        if (3 != (seenMask & 3)) {
            Disposables.reportMissingFields(seenMask, 3, ProcessDataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.pid = pid;
        this.uuid = uuid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProcessData)) {
            return false;
        }
        ProcessData processData = (ProcessData) obj;
        return pid == processData.pid && Marker.areEqual(uuid, processData.uuid);
    }

    @Override
    public final int hashCode() {
        // With pid 2 and a uuid whose hash is h, the result is h + 62.
        return uuid.hashCode() + (Integer.hashCode(pid) * 31);
    }

    @Override
    public final String toString() {
        return "ProcessData(pid=" + pid + ", uuid=" + uuid + ")";
    }
}
