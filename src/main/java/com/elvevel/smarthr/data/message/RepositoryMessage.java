package com.elvevel.smarthr.data.message;

/**
 * What a repository tells its observers: which Message happened, and a value such as the server's
 * or the error's text (empty when there is none).
 */
public class RepositoryMessage {

    private Message message;
    private String value;

    public RepositoryMessage(Message message, String value) {
        this.message = message;
        this.value = value;
    }

    public Message getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }
}
