package com.galmeto.base.bean.event;

/** An EventBus message between screens, told apart by its text. */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
