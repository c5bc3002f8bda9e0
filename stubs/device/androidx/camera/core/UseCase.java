// Stand-in for CameraX (androidx.camera.core): the base of the use cases the stand-in camera binds.
package androidx.camera.core;

public abstract class UseCase {
    boolean bound;

    /** The camera provider binds and unbinds its use cases through these. */
    public void bind() {
        bound = true;
    }

    public void unbind() {
        bound = false;
    }
}
