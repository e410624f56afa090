// Stand-in for MVPArms (com.jess.arms, the app's build of it): an EventBus event, a message with a code.
package com.jess.arms.integration;

public class EventMessage {
    private final String message;
    private final int code;

    public EventMessage(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
