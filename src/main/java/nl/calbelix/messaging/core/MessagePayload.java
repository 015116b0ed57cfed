package nl.calbelix.messaging.core;

/**
 * The body of a message, sent to a queue as JSON.
 */
public interface MessagePayload {
}
