/*
 * Payload classes for EventBus. Observers register with a nested class such as
 * CourseNotifyEvent.class to receive its instances wrapped in an Event.
 */
package com.valrira.sseesprint.utils.eventBus;

import java.util.List;

/**
 * The event payloads sent on the EventBus.
 */
public class Events {

    /**
     * Tells the course screens which modules changed; needNotifyAll asks for every module to be
     * reloaded.
     */
    public static class CourseNotifyEvent {
        /**
         * The list passed to the constructor, returned as is by getModuleId.
         */
        private List<Integer> moduleId;
        private String courseId;
        private boolean needNotifyAll;

        public CourseNotifyEvent(List<Integer> moduleId, String courseId, boolean needNotifyAll) {
            this.moduleId = moduleId;
            this.courseId = courseId;
            this.needNotifyAll = needNotifyAll;
        }

        public List<Integer> getModuleId() {
            return moduleId;
        }

        public boolean isNeedNotifyAll() {
            return needNotifyAll;
        }
    }
}
