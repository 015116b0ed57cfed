/*
 * MessageQueue subclass whose queue name is "mail-service".
 */
package nl.calbelix.services.email;

import nl.calbelix.messaging.core.MessageQueue;

public class EmailServiceQueue extends MessageQueue {

	protected EmailServiceQueue() {
		super("mail-service");
	}

}
