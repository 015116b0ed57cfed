package nl.calbelix.messaging.core;

/**
 * Takes the payloads of one queue; modules bind it into the shared set of processors.
 */
public interface MessageProcessor<T extends MessagePayload> {

    MessageQueue getQueue();

    Class<T> getPayloadClass();

    void process(T payload) throws Exception;
}
