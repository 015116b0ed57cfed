/*
 * Flip step carrying a FlipType, created through the static withType. The constructor fixes the
 * kind to ActionType.FLIP, and a null type is stored as given.
 */
package nl.calbelix.services.image.actions;

import com.fasterxml.jackson.annotation.JsonProperty;

import nl.calbelix.services.image.enums.ActionType;
import nl.calbelix.services.image.enums.FlipType;

public class FlipAction extends ImageAction {

    @JsonProperty private FlipType type;

    protected FlipAction() {
        super(ActionType.FLIP);
    }

    public FlipType getType() {
        return type;
    }

    public static FlipAction withType(final FlipType type) {
        final FlipAction action = new FlipAction();
        action.type = type;
        return action;
    }
}
