// Stand-in for Play Games events: each event's count, raised by its increments.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Events {
    public final Map<String, Long> counts = new LinkedHashMap<>();

    /** Increments the event. */
    public void increment(GoogleApiClient client, String id, int increment) {
        counts.merge(id, (long) increment, Long::sum);
    }

    /** Loads the events. */
    public PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Event> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : counts.entrySet()) {
            list.add(new Event(e.getKey(), e.getValue()));
        }
        return new PendingResult<>(new LoadEventsResult(new AbstractDataBuffer<>(list)));
    }

    /**
     * Unlike the real result, this one has no getStatus, and a load here never fails, connected or
     * not.
     */
    public static final class LoadEventsResult {
        private final AbstractDataBuffer<Event> events;

        LoadEventsResult(AbstractDataBuffer<Event> events) {
            this.events = events;
        }

        /** The events. */
        public AbstractDataBuffer<Event> getEvents() {
            return events;
        }
    }
}
