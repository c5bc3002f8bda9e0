// Stand-in camera's lens: it sees the image file named by the JVM system property tapdesk.camera.scene.
package androidx.camera.core;

import java.io.File;

public final class Scene {
    private Scene() {
    }

    /** The image file the camera sees, or null when nothing is in front of it. */
    public static File file() {
        String path = System.getProperty("tapdesk.camera.scene");
        return path == null || !new File(path).isFile() ? null : new File(path);
    }
}
