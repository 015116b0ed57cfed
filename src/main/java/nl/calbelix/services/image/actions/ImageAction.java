/*
 * Base type for image actions: each subclass hands its ActionType to the constructor, and Jackson
 * reads that kind back from JSON to choose which subclass to build.
 */
package nl.calbelix.services.image.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.calbelix.services.image.enums.ActionType;

/**
 * EXISTING_PROPERTY makes Jackson use the serialized actionType field as the type marker instead
 * of writing a separate one.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "actionType")
@JsonSubTypes({
    // Names must match what subclasses pass to super; FlipAction passes FLIP, which maps back
    // here.
    @JsonSubTypes.Type(value = CropAction.class, name = "CROP"),
    @JsonSubTypes.Type(value = FlipAction.class, name = "FLIP"),
    @JsonSubTypes.Type(value = ResizeAction.class, name = "RESIZE"),
    @JsonSubTypes.Type(value = RotateAction.class, name = "ROTATE"),
    @JsonSubTypes.Type(value = ThumbnailAction.class, name = "THUMBNAIL")
})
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
