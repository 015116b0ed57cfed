/*
 * Thumbnail shapes. toString gives the hyphenated label, e.g. KEEP_RATIO yields "keep-ratio".
 */
package nl.calbelix.services.image.enums;

public enum ThumbnailType {
    SQUARE("square"),
    KEEP_RATIO("keep-ratio");

    private final String type;

    ThumbnailType(final String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
