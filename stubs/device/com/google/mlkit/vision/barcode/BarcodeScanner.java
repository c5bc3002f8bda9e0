// Stand-in for ML Kit's BarcodeScanner: decodes QR codes from the image's pixels with ZXing.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarcodeScanner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Task<List<Barcode>> process(InputImage image) {
        return Tasks.call(executor, () -> {
            BufferedImage pixels = image.bufferedImage();
            int w = pixels.getWidth(), h = pixels.getHeight();
            RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels.getRGB(0, 0, w, h, null, 0, w));
            List<Barcode> barcodes = new ArrayList<>();
            try {
                // Finds at most one QR code per image and no other format, unlike ML Kit, which
                // returns every barcode of the requested formats.
                barcodes.add(new Barcode(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
            } catch (NotFoundException e) {
                // no QR code in sight
            }
            return barcodes;
        });
    }

    public void close() {
        executor.shutdown();
    }
}
