/*
 * Renders image jobs. process loads the source once from storage.dir/containerId/fileName. For
 * each target it runs that target's actions in order, starting again from the untouched source. It
 * then writes the result under the target's container, or the source's container when the target
 * names none. apply dispatches one action by its kind to imgscalr, and thumbnail handles the two
 * thumbnail modes.
 */
package nl.calbelix.services.image;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import javax.imageio.ImageIO;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.messaging.core.MessageProcessor;
import nl.calbelix.messaging.core.MessageQueue;
import nl.calbelix.services.image.actions.CropAction;
import nl.calbelix.services.image.actions.FlipAction;
import nl.calbelix.services.image.actions.ImageAction;
import nl.calbelix.services.image.actions.ResizeAction;
import nl.calbelix.services.image.actions.RotateAction;
import nl.calbelix.services.image.actions.ThumbnailAction;
import nl.calbelix.services.image.enums.ThumbnailType;

import org.apache.commons.lang3.StringUtils;
import org.imgscalr.Scalr;

/**
 * Reads the source from its container under the setting storage.dir and writes each target made
 * by its actions.
 */
public class ImageServiceProcessor implements MessageProcessor<ImageServicePayload> {

    private final ImageServiceQueue queue = new ImageServiceQueue();

    @Override
    public MessageQueue getQueue() {
        return queue;
    }

    @Override
    public Class<ImageServicePayload> getPayloadClass() {
        return ImageServicePayload.class;
    }

    @Override
    public void process(final ImageServicePayload payload) throws IOException {
        final Path storage = Path.of(System.getProperty("storage.dir", "storage"));
        final Path sourceFile = storage.resolve(payload.getSourceContainerId().getValue())
                .resolve(payload.getSourceFileName());
        // A missing file makes ImageIO.read throw; a file that no reader understands gives null,
        // which is checked next.
        final BufferedImage source = ImageIO.read(sourceFile.toFile());
        if (source == null) {
            throw new IOException("Unreadable image " + sourceFile);
        }
        for (final ImageServiceTarget target : payload.getTargets()) {
            // Restarting from the source means one target's actions never carry into the next
            // target.
            BufferedImage image = source;
            for (final ImageAction action : target.getActions()) {
                image = apply(image, action);
            }
            // A target without a container lands beside the source, so "thumb.jpg" from container
            // photos goes to photos.
            final Id containerId = Objects.requireNonNullElse(target.getContainerId(), payload.getSourceContainerId());
            final Path file = storage.resolve(containerId.getValue()).resolve(target.getFileName());
            // Creates the container directory when it is new, for example crops.
            Files.createDirectories(file.getParent());
            // The format comes from the extension, so "thumb.JPG" gives "jpg"; a name with no dot
            // gives an empty format.
            final String format = StringUtils.substringAfterLast(target.getFileName(), ".").toLowerCase();
            // write returns false when no writer handles the format, which includes the empty one.
            if (!ImageIO.write(image, format, file.toFile())) {
                throw new IOException("No " + format + " writer for " + file);
            }
        }
    }

    /**
     * Casts each action to the subtype that matches its kind; an action whose kind and class
     * disagree throws ClassCastException.
     */
    static BufferedImage apply(final BufferedImage image, final ImageAction action) {
        return switch (action.getActionType()) {
            case CROP -> {
                final CropAction crop = (CropAction) action;
                // The arguments are x, y, width and height: cropping an 80x40 image at (10, 0)
                // with size 30x20 leaves 30x20.
                yield Scalr.crop(image, crop.getLeft(), crop.getTop(), crop.getWidth(), crop.getHeight());
            }
            case FLIP -> Scalr.rotate(image, ((FlipAction) action).getType().asScalrRotation().orElseThrow());
            case RESIZE -> Scalr.resize(image, ((ResizeAction) action).getMaxSize());
            // NONE has no Scalr rotation, so the same image object is returned unchanged.
            case ROTATE -> ((RotateAction) action).getType().asScalrRotation()
                    .map(rotation -> Scalr.rotate(image, rotation))
                    .orElse(image);
            case THUMBNAIL -> thumbnail(image, (ThumbnailAction) action);
        };
    }

    private static BufferedImage thumbnail(final BufferedImage image, final ThumbnailAction action) {
        if (action.getType() == ThumbnailType.KEEP_RATIO) {
            // Scales the longer side to the size and keeps the ratio, so 80x40 at size 10 gives
            // 10x5.
            return Scalr.resize(image, action.getSize());
        }
        // Takes the centred square: for 80x40 the side is 40, left (80-40)/2 = 20 and top 0, then
        // the square is forced to size by size.
        final int side = Math.min(image.getWidth(), image.getHeight());
        final BufferedImage square = Scalr.crop(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
        return Scalr.resize(square, Scalr.Mode.FIT_EXACT, action.getSize(), action.getSize());
    }
}
