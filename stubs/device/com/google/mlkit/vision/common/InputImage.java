// Stand-in for ML Kit's InputImage: keeps the image's source, a file or a stand-in camera frame.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.media.Image;
import android.net.Uri;

import androidx.camera.core.SceneImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class InputImage {
    private final File file;
    private final SceneImage frame;

    private InputImage(File file, SceneImage frame) {
        this.file = file;
        this.frame = frame;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        File file = new File(uri.getPath());
        if (!file.isFile()) throw new IOException("No image at " + uri);
        return new InputImage(file, null);
    }

    /**
     * Ignores rotationDegrees and casts, so only a SceneImage works, unlike ML Kit, which takes
     * any media image and applies the rotation.
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(null, (SceneImage) image);
    }

    /** The image as a file, for tools that read files. */
    public File file() throws IOException {
        if (file != null) return file;
        File out = File.createTempFile("frame", ".png");
        out.deleteOnExit();
        ImageIO.write(bufferedImage(), "png", out);
        return out;
    }

    /** The image's pixels. */
    public BufferedImage bufferedImage() throws IOException {
        if (file != null) return ImageIO.read(file);
        BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, frame.getWidth(), frame.getHeight(), frame.pixels(), 0, frame.getWidth());
        return image;
    }
}
