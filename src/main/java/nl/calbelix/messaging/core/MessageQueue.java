/*
 * Base for a named queue; the broker sends and connects by that name.
 */
package nl.calbelix.messaging.core;

public abstract class MessageQueue {

    private final String name;

    protected MessageQueue(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
