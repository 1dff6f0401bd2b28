package de.talnolor.data;

import java.io.Serializable;

/**
 * A message about a connection, such as a delay or a cancellation.
 */
public class Message implements Serializable {

    private final String text;

    public Message(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
