/*
 * Starts the service: main builds an injector from the email and image modules. It hands that
 * injector to start, which connects every bound processor to one new broker. main then joins its
 * own thread, which never returns, so the process stays up while the broker's listeners handle
 * messages. start returns the broker so callers can send payloads on the same connection.
 */
package nl.calbelix;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.util.Set;

import nl.calbelix.messaging.core.MessageBroker;
import nl.calbelix.messaging.core.MessagePayload;
import nl.calbelix.messaging.core.MessageProcessor;
import nl.calbelix.services.email.EmailServiceProcessorModule;
import nl.calbelix.services.image.ImageServiceModule;

public class Main {

    public static void main(final String[] args) throws Exception {
        start(Guice.createInjector(new EmailServiceProcessorModule(), new ImageServiceModule()));
        Thread.currentThread().join();
    }

    /**
     * Connects each processor that the modules bind to its queue.
     */
    public static MessageBroker start(final Injector injector) throws Exception {
        final MessageBroker broker = new MessageBroker();
        // The key must match the generic type the set is bound under, wildcard included, because
        // Guice looks bindings up by exact type.
        for (final MessageProcessor<? extends MessagePayload> processor : injector.getInstance(
                Key.get(new TypeLiteral<Set<MessageProcessor<? extends MessagePayload>>>() {}))) {
            broker.connect(processor);
        }
        return broker;
    }
}
