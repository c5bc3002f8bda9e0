// Stand-in for CameraX's ImageAnalysis: once bound, the analyzer receives what the stand-in camera sees as a frame.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Once bound, one frame of the scene goes to the analyzer. */
    @Override
    public void bind() {
        super.bind();
        java.io.File scene = Scene.file();
        if (analyzer == null || scene == null) return;
        SceneImage frame = new SceneImage(scene);
        executor.execute(() -> {
            if (bound) analyzer.analyze(frame);
        });
    }

    public static final class Builder {
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
