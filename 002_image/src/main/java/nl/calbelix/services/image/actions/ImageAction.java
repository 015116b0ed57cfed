package nl.calbelix.services.image.actions;

import com.fasterxml.jackson.annotation.JsonProperty;

import nl.calbelix.services.image.enums.ActionType;

public abstract class ImageAction {

    /**
     * Serialized with every action, so its kind travels in the JSON.
     */
    @JsonProperty private final ActionType actionType;

    protected ImageAction(final ActionType actionType) {
        this.actionType = actionType;
    }

    public ActionType getActionType() {
        return actionType;
    }
}
