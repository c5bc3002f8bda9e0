// Stand-in for ML Kit's on-device TextRecognizer: runs Debian's tesseract on the image.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextRecognizer implements AutoCloseable {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Task<Text> process(InputImage image) {
        return Tasks.call(executor, () -> {
            // MRZs and number plates: capitals, digits, spaces and the MRZ filler '<'
            Process tesseract = new ProcessBuilder("tesseract", image.file().getAbsolutePath(), "stdout", "--psm", "6",
                    "-c", "tessedit_char_whitelist=ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789< ").redirectErrorStream(false).start();
            String out = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) throw new IOException("tesseract failed");
            // Only plain line strings reach Text here, without the blocks, bounding boxes or
            // confidence that ML Kit's Text provides.
            return new Text(Arrays.asList(out.split("\\R")));
        });
    }

    @Override
    public void close() {
        executor.shutdown();
    }
}
