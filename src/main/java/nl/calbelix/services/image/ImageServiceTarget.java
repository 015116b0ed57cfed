/*
 * One output of an image job: the container id and file name to write to, plus ImageAction steps
 * kept in the order they were added. It is built like the payload, starting from withFileName, and
 * serialised through its annotated fields.
 */
package nl.calbelix.services.image;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.services.image.actions.ImageAction;

public class ImageServiceTarget {

    @JsonProperty private Id containerId;
    @JsonProperty private String fileName;
    /**
     * Never null, because withAction and withActions append to this list instead of replacing it.
     */
    @JsonProperty private final List<ImageAction> actions = new ArrayList<>();

    protected ImageServiceTarget() {}

    public Id getContainerId() {
        return containerId;
    }

    public ImageServiceTarget withContainerId(final Id containerId) {
        this.containerId = containerId;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public static ImageServiceTarget withFileName(final String fileName) {
        final ImageServiceTarget target = new ImageServiceTarget();
        target.fileName = fileName;
        return target;
    }

    public List<ImageAction> getActions() {
        // Returns the live list, so a caller's edits show up in this target.
        return actions;
    }

    public ImageServiceTarget withActions(final List<ImageAction> actions) {
        this.actions.addAll(actions);
        return this;
    }

    public ImageServiceTarget withAction(final ImageAction action) {
        this.actions.add(action);
        return this;
    }
}
