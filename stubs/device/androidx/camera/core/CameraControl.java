// Stand-in for CameraX's CameraControl: the zoom ratio stays within the camera's range.
package androidx.camera.core;

public final class CameraControl {
    private final CameraInfo info;

    CameraControl(CameraInfo info) {
        this.info = info;
    }

    public void setZoomRatio(float ratio) {
        ZoomState range = info.zoomState.getValue();
        info.zoomState.setValue(CameraInfo.zoom(Math.max(range.getMinZoomRatio(), Math.min(range.getMaxZoomRatio(), ratio))));
    }
}
