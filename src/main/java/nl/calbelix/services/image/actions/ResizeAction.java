/*
 * Resize step with a single maxSize bound, set through withMaxSize. The value is stored as given,
 * without a check for zero or negative sizes.
 */
package nl.calbelix.services.image.actions;

import com.fasterxml.jackson.annotation.JsonProperty;

import nl.calbelix.services.image.enums.ActionType;

public class ResizeAction extends ImageAction {

    @JsonProperty private int maxSize;

    protected ResizeAction() {
        super(ActionType.RESIZE);
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static ResizeAction withMaxSize(final int maxSize) {
        final ResizeAction action = new ResizeAction();
        action.maxSize = maxSize;
        return action;
    }
}
