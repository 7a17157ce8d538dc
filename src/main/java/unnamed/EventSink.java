/*
 * Callback interface that receives one event, of any object type, per call.
 */
package unnamed;

public interface EventSink {
    void accept(Object event);
}
