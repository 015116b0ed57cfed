/*
 * Message body naming one source image, by container id and file name, and the targets to produce
 * from it. It is built fluently: start with withFileName, then chain withContainerId and
 * withTarget or withTargets. Jackson reads and writes the annotated fields directly.
 */
package nl.calbelix.services.image;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.messaging.core.MessagePayload;

public class ImageServicePayload implements MessagePayload {

    @JsonProperty private Id sourceContainerId;
    @JsonProperty private String sourceFileName;
    /**
     * Final and initialised here, so it is never null. The with-methods append rather than
     * replace, so repeated calls add more targets.
     */
    @JsonProperty private final List<ImageServiceTarget> targets = new ArrayList<>();

    /**
     * Both source fields stay null until they are set, so outside callers start from withFileName.
     */
    protected ImageServicePayload() {}

    public Id getSourceContainerId() {
        return sourceContainerId;
    }

    public ImageServicePayload withContainerId(final Id containerId) {
        this.sourceContainerId = containerId;
        return this;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public static ImageServicePayload withFileName(final String fileName) {
        final ImageServicePayload payload = new ImageServicePayload();
        payload.sourceFileName = fileName;
        return payload;
    }

    public List<ImageServiceTarget> getTargets() {
        // Returns the live list, so a caller's changes alter this payload.
        return targets;
    }

    public ImageServicePayload withTargets(final List<ImageServiceTarget> targets) {
        // Duplicates are kept, and a null list throws NullPointerException.
        this.targets.addAll(targets);
        return this;
    }

    public ImageServicePayload withTarget(final ImageServiceTarget target) {
        this.targets.add(target);
        return this;
    }
}
