/*
 * Rotate step carrying a RotationType, created through the static withType. The constructor fixes
 * the kind to ActionType.ROTATE, and a null type is stored unchecked.
 */
package nl.calbelix.services.image.actions;

import com.fasterxml.jackson.annotation.JsonProperty;

import nl.calbelix.services.image.enums.ActionType;
import nl.calbelix.services.image.enums.RotationType;

public class RotateAction extends ImageAction {

    @JsonProperty private RotationType type;

    protected RotateAction() {
        super(ActionType.ROTATE);
    }

    public RotationType getType() {
        return type;
    }

    public static RotateAction withType(final RotationType type) {
        final RotateAction action = new RotateAction();
        action.type = type;
        return action;
    }
}
