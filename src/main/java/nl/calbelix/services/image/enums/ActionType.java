/*
 * Kinds of image action; the processor's apply switch covers each one.
 */
package nl.calbelix.services.image.enums;

public enum ActionType {
    CROP,
    FLIP,
    RESIZE,
    ROTATE,
    THUMBNAIL
}
