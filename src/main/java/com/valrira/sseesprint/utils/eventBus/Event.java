/*
 * Wraps one payload for EventBus; the runtime class of data decides which observers receive it.
 */
package com.valrira.sseesprint.utils.eventBus;

/**
 * One event on the EventBus; observers registered for the class of data receive it.
 */
public class Event<T> {

    public T data;

    public Event(T data) {
        this.data = data;
    }
}
