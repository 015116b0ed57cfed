/*
 * Adds ImageServiceProcessor to the Guice multibound set of message processors, so anything
 * injecting that set receives it.
 */
package nl.calbelix.services.image;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import nl.calbelix.messaging.core.MessagePayload;
import nl.calbelix.messaging.core.MessageProcessor;

public class ImageServiceModule extends AbstractModule {

    @Override
    protected void configure() {
        // The anonymous TypeLiteral keeps the wildcard generic type, which Guice uses as the key
        // for this shared set.
        final Multibinder<MessageProcessor<? extends MessagePayload>> consumerBinder = Multibinder.newSetBinder(binder(),
                new TypeLiteral<>() {}
        );

        consumerBinder.addBinding().to(ImageServiceProcessor.class);
    }
}
