/*
 * Callback that EventBus calls on the broadcasting thread for each event whose data class matches
 * the registration.
 */
package com.valrira.sseesprint.utils.eventBus;

public interface EventObserver<T> {

    void update(Event<T> event);
}
