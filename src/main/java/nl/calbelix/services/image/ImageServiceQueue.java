/*
 * Queue named "image-service", passed to the MessageQueue constructor.
 */
package nl.calbelix.services.image;

import nl.calbelix.messaging.core.MessageQueue;

public class ImageServiceQueue extends MessageQueue {

    protected ImageServiceQueue() {
        super("image-service");
    }
}
