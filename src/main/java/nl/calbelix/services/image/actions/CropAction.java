/*
 * Crop step with a rectangle given as left, top, width and height. Start with withLeft and chain
 * withTop, withWidth and withHeight; any field not set stays 0.
 */
package nl.calbelix.services.image.actions;

import com.fasterxml.jackson.annotation.JsonProperty;

import nl.calbelix.services.image.enums.ActionType;

public class CropAction extends ImageAction {

    @JsonProperty private int left;
    @JsonProperty private int top;
    @JsonProperty private int width;
    @JsonProperty private int height;

    protected CropAction() {
        // Fixes the kind to ActionType.CROP for every instance.
        super(ActionType.CROP);
    }

    /**
     * A crop chain starts here, e.g.
     * CropAction.withLeft(10).withTop(20).withWidth(100).withHeight(50). No value is checked, so
     * zero or negative numbers are stored as given.
     */
    public static CropAction withLeft(final int left) {
        final CropAction action = new CropAction();
        action.left = left;
        return action;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public CropAction withTop(final int top) {
        this.top = top;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public CropAction withWidth(final int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public CropAction withHeight(final int height) {
        this.height = height;
        return this;
    }
}
