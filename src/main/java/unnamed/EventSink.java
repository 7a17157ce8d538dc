package unnamed;

public interface EventSink {
    void accept(Event2 event);
}
