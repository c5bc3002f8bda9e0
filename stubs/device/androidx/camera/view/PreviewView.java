// Stand-in for CameraX's PreviewView: a plain View whose picture is what the stand-in camera sees.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.Preview;
import androidx.camera.core.Scene;

public class PreviewView extends View {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /**
     * Decodes the scene file rather than the shown preview; null when no scene exists.
     */
    public Bitmap getBitmap() {
        java.io.File scene = Scene.file();
        return scene == null ? null : BitmapFactory.decodeFile(scene.getAbsolutePath());
    }
}
