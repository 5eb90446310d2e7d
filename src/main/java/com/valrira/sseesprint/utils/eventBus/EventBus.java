/*
 * Keeps one process-wide map from data class to observer list behind one lock. register and
 * unRegister change the map under that lock. broadcastEvent looks up observers by the exact
 * runtime class of the event's data and calls them after leaving the lock.
 */
package com.valrira.sseesprint.utils.eventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A small in-process event bus: observers register for a data class, and broadcastEvent hands an
 * event, on the caller's thread, to every observer registered for the class of its data.
 */
public class EventBus {

    private static final EventBus BUS = new EventBus();

    /**
     * A list is created on the first register and removed once it is empty, so every list in the
     * map has an entry.
     */
    private final Map<Class<?>, List<EventObserver<?>>> observers = new HashMap<>();

    private EventBus() {
    }

    public static EventBus getBus() {
        return BUS;
    }

    public synchronized <T> void register(EventObserver<T> observer, Class<T> dataClass) {
        List<EventObserver<?>> list = observers.get(dataClass);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(dataClass, list);
        }
        // Registering the same observer twice for one class keeps one entry, so it is notified
        // once per event.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /**
     * Removes the observer from every class it was registered for.
     */
    public synchronized void unRegister(EventObserver<?> observer) {
        Iterator<List<EventObserver<?>>> it = observers.values().iterator();
        while (it.hasNext()) {
            List<EventObserver<?>> list = it.next();
            list.remove(observer);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void broadcastEvent(Event<T> event) {
        // Null data has no class to look up, so the event is dropped.
        if (event.data == null) {
            return;
        }
        List<EventObserver<?>> targets;
        synchronized (this) {
            // Matching is by exact class, so an observer registered for a supertype does not
            // receive subclass data.
            List<EventObserver<?>> list = observers.get(event.data.getClass());
            if (list == null) {
                return;
            }
            // A copy, so an observer may unregister while it is being notified.
            targets = new ArrayList<>(list);
        }
        // Runs outside the lock on the caller's thread; an exception from one observer stops the
        // ones after it.
        for (EventObserver<?> observer : targets) {
            ((EventObserver<T>) observer).update(event);
        }
    }
}
