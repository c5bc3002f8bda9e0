// Stand-in for CameraX's CameraInfo: the stand-in camera zooms between 1x and 4x.
package androidx.camera.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class CameraInfo {
    final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(zoom(1f));

    static ZoomState zoom(float ratio) {
        return new ZoomState() {
            public float getZoomRatio() {
                return ratio;
            }

            public float getMinZoomRatio() {
                return 1f;
            }

            // Fixed for every device, unlike CameraX, which reports the camera's own limit.
            public float getMaxZoomRatio() {
                return 4f;
            }
        };
    }

    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }
}
