/*
 * Guice module that adds EmailServiceProcessor to the multibound set of MessageProcessor
 * instances, so it joins any processors other modules contribute to that same set.
 */
package nl.calbelix.services.email;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import nl.calbelix.messaging.core.MessagePayload;
import nl.calbelix.messaging.core.MessageProcessor;

public class EmailServiceProcessorModule extends AbstractModule {

	@Override
	protected void configure() {
		// The TypeLiteral wildcard type must match the set's injection point exactly.
		final Multibinder<MessageProcessor<? extends MessagePayload>> consumerBinder =
				Multibinder.newSetBinder(binder(), new TypeLiteral<MessageProcessor<? extends MessagePayload>>() {});
		consumerBinder
				.addBinding()
				.to(EmailServiceProcessor.class);
	}

}
