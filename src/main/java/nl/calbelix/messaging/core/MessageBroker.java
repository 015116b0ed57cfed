package nl.calbelix.messaging.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import jakarta.jms.Connection;
import jakarta.jms.JMSException;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Connection to the broker at the setting broker.url: sends payloads as JSON text messages and
 * hands each processor the payloads of its queue.
 */
public class MessageBroker {

    /**
     * Writes and reads enums by their toString form, as their findByName does.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING)
            .enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);

    private static final Logger LOG = Logger.getLogger(MessageBroker.class.getName());

    private final Connection connection;
    private final Session sendSession;

    public MessageBroker() throws JMSException {
        connection = new ActiveMQConnectionFactory(System.getProperty("broker.url", "tcp://localhost:61616"))
                .createConnection();
        connection.start();
        sendSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    public synchronized void send(final MessageQueue queue, final MessagePayload payload) throws Exception {
        final TextMessage message = sendSession.createTextMessage(MAPPER.writeValueAsString(payload));
        try (MessageProducer producer = sendSession.createProducer(sendSession.createQueue(queue.getName()))) {
            producer.send(message);
        }
    }

    /**
     * A payload whose processing throws is logged with its error; the next one is taken all the
     * same.
     */
    public <T extends MessagePayload> void connect(final MessageProcessor<T> processor) throws JMSException {
        final Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        final String queue = processor.getQueue().getName();
        session.createConsumer(session.createQueue(queue)).setMessageListener(message -> {
            try {
                final String json = ((TextMessage) message).getText();
                processor.process(MAPPER.readValue(json, processor.getPayloadClass()));
            } catch (final Exception e) {
                LOG.log(Level.SEVERE, "Message on " + queue + " failed", e);
            }
        });
    }
}
