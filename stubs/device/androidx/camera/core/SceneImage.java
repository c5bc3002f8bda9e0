// Stand-in camera frame: an android.media.Image (and CameraX ImageProxy) holding the scene's ARGB pixels,
// read with the JVM's ImageIO since the host's Bitmaps may hold no real pixels.
package androidx.camera.core;

import android.graphics.PixelFormat;
import android.media.Image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class SceneImage extends Image implements ImageProxy {
    private final int width, height;
    private final int[] pixels;

    public SceneImage(File file) {
        try {
            BufferedImage image = ImageIO.read(file);
            width = image.getWidth();
            height = image.getHeight();
            pixels = image.getRGB(0, 0, width, height, null, 0, width);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The frame's pixels, ARGB, row by row. */
    public int[] pixels() {
        return pixels;
    }

    @Override
    public Image getImage() {
        return this;
    }

    @Override
    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    @Override
    public int getFormat() {
        return PixelFormat.RGBA_8888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return new Plane[0];
    }

    @Override
    public void close() {
    }
}
