/*
 * Thumbnail step with a size and a ThumbnailType. It starts from withSize, and withType can be
 * chained to change the shape.
 */
package nl.calbelix.services.image.actions;

import nl.calbelix.services.image.enums.ActionType;
import nl.calbelix.services.image.enums.ThumbnailType;

public class ThumbnailAction extends ImageAction {

    /**
     * Default values: ThumbnailAction.withSize(256) keeps type SQUARE unless withType is chained.
     */
    private int size = 512;
    private ThumbnailType type = ThumbnailType.SQUARE;

    protected ThumbnailAction() {
        super(ActionType.THUMBNAIL);
    }

    public int getSize() {
        return size;
    }

    public static ThumbnailAction withSize(final int size) {
        final ThumbnailAction action = new ThumbnailAction();
        action.size = size;
        return action;
    }

    public ThumbnailType getType() {
        return type;
    }

    public ThumbnailAction withType(final ThumbnailType type) {
        this.type = type;
        return this;
    }
}
