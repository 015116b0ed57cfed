/*
 * Tests the image service. One test drives a real payload through an in-memory broker into a
 * temporary storage directory and checks the files written. Other tests call apply directly to
 * check the geometry of flip, rotate, thumbnail and resize. Another checks that every action kind
 * keeps its JSON after being read back. A single red pixel on a black 80x40 image shows where
 * pixels move.
 */
package nl.calbelix.services.image;

import static nl.calbelix.messaging.core.MessageBroker.MAPPER;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import nl.calbelix.Main;
import nl.calbelix.core.datatype.Id;
import nl.calbelix.services.email.EmailServiceProcessorModule;
import nl.calbelix.services.image.actions.CropAction;
import nl.calbelix.services.image.actions.FlipAction;
import nl.calbelix.services.image.actions.ResizeAction;
import nl.calbelix.services.image.actions.RotateAction;
import nl.calbelix.services.image.actions.ThumbnailAction;
import nl.calbelix.services.image.enums.FlipType;
import nl.calbelix.services.image.enums.RotationType;
import nl.calbelix.services.image.enums.ThumbnailType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageServiceTest {

    /**
     * getRGB on a TYPE_INT_RGB image reports full alpha, as Color.getRGB does, so the mark
     * compares equal after the image is read back as PNG.
     */
    private static final int MARK = Color.RED.getRGB();

    /**
     * A black 80x40 image, red at (x, y).
     */
    private static BufferedImage marked(final int x, final int y) {
        final BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        image.setRGB(x, y, MARK);
        return image;
    }

    @Test
    void writesEachTargetMadeByItsActions(@TempDir final Path storage) throws Exception {
        // Set before any payload is sent, because process reads storage.dir on each call.
        System.setProperty("broker.url", "vm://image?broker.persistent=false&broker.useJmx=false");
        System.setProperty("storage.dir", storage.toString());
        Files.createDirectories(storage.resolve("photos"));
        ImageIO.write(marked(12, 5), "png", storage.resolve("photos/in.png").toFile());
        final Injector injector = Guice.createInjector(new EmailServiceProcessorModule(), new ImageServiceModule());
        final ImageServiceQueue queue = injector.getInstance(ImageServiceQueue.class);

        final var broker = Main.start(injector);
        // A missing source fails that message alone.
        broker.send(queue, ImageServicePayload.withFileName("missing.png").withContainerId(new Id("photos")));
        // Crop at (10, 0) of size 30x20 moves the mark from (12, 5) to (2, 5). Rotating 90
        // clockwise then gives a 20x30 image with the mark at (20-1-5, 2) = (14, 2).
        broker.send(queue, ImageServicePayload.withFileName("in.png").withContainerId(new Id("photos"))
                .withTarget(ImageServiceTarget.withFileName("crop.png").withContainerId(new Id("crops"))
                        .withAction(CropAction.withLeft(10).withTop(0).withWidth(30).withHeight(20))
                        .withAction(RotateAction.withType(RotationType.ROTATE_90)))
                .withTarget(ImageServiceTarget.withFileName("thumb.jpg")
                        .withAction(ThumbnailAction.withSize(16))));

        final File thumb = storage.resolve("photos/thumb.jpg").toFile();
        // Polls up to 100 times at 100 ms, since the listener works on another thread. Targets are
        // written in order, so crop.png exists once thumb.jpg does.
        for (int i = 0; i < 100 && !thumb.exists(); i++) {
            Thread.sleep(100);
        }
        final BufferedImage crop = ImageIO.read(storage.resolve("crops/crop.png").toFile());
        assertEquals(List.of(20, 30, MARK), List.of(crop.getWidth(), crop.getHeight(), crop.getRGB(14, 2)));
        final BufferedImage thumbnail = ImageIO.read(thumb);
        assertEquals(List.of(16, 16), List.of(thumbnail.getWidth(), thumbnail.getHeight()));
    }

    @Test
    void flipAndRotateMoveTheMark() {
        final BufferedImage image = marked(3, 5);
        // A horizontal flip sends x 3 to 80-1-3 = 76 and keeps y at 5.
        assertEquals(MARK, ImageServiceProcessor.apply(image, FlipAction.withType(FlipType.HORIZONTAL)).getRGB(76, 5));
        // A vertical flip sends y 5 to 40-1-5 = 34 and keeps x at 3.
        assertEquals(MARK, ImageServiceProcessor.apply(image, FlipAction.withType(FlipType.VERTICAL)).getRGB(3, 34));
        assertEquals(image, ImageServiceProcessor.apply(image, RotateAction.withType(RotationType.NONE)));
    }

    @Test
    void thumbnailsAndResizeKeepOrDropTheRatio() {
        final BufferedImage image = marked(40, 20);
        // Square mode: 80x40 becomes 40x40, then 10x10.
        final BufferedImage square = ImageServiceProcessor.apply(image, ThumbnailAction.withSize(10));
        // Ratio mode: the longer side becomes 10, so 80x40 gives 10x5.
        final BufferedImage ratio = ImageServiceProcessor.apply(image, ThumbnailAction.withSize(10).withType(ThumbnailType.KEEP_RATIO));
        // A 20x40 image with a maximum of 10 gives 5x10.
        final BufferedImage resized = ImageServiceProcessor.apply(
                new BufferedImage(20, 40, BufferedImage.TYPE_INT_RGB), ResizeAction.withMaxSize(10));
        assertEquals(List.of(10, 10, 10, 5, 5, 10),
                List.of(square.getWidth(), square.getHeight(), ratio.getWidth(), ratio.getHeight(), resized.getWidth(), resized.getHeight()));
    }

    @Test
    void everyActionKindSurvivesTheJsonTrip() throws Exception {
        // The target holds one action of each kind, each with distinct values, so a field lost on
        // reading would change the second JSON.
        final ImageServicePayload payload = ImageServicePayload.withFileName("in.png").withContainerId(new Id("photos"))
                .withTarget(ImageServiceTarget.withFileName("out.png").withContainerId(new Id("out")).withActions(List.of(
                        CropAction.withLeft(1).withTop(2).withWidth(3).withHeight(4),
                        FlipAction.withType(FlipType.HORIZONTAL),
                        ResizeAction.withMaxSize(5),
                        RotateAction.withType(RotationType.ROTATE_270),
                        ThumbnailAction.withSize(6).withType(ThumbnailType.KEEP_RATIO))));
        final String json = MAPPER.writeValueAsString(payload);
        assertEquals(json, MAPPER.writeValueAsString(MAPPER.readValue(json, ImageServicePayload.class)));
    }
}
