/*
 * Stand-in for the device's screen capture (MediaProjection with its encoder and the microphone), which
 * Robolectric does not host. start() notes when capture began; stop() writes what this stand-in can record:
 * the sound track, silence as long as the capture ran (16 kHz mono 16-bit WAV), as the recording file, and the
 * captured view as it stands then as the recording's thumbnail (PNG).
 */
package screencapture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ScreenCapture {

    private static final int SAMPLE_RATE = 16000;

    private final View view;
    private long startedAt = -1;

    public ScreenCapture(View view) {
        this.view = view;
    }

    public void start() {
        startedAt = System.currentTimeMillis();
    }

    public boolean isCapturing() {
        return startedAt >= 0;
    }

    /** Ends the capture: writes the recording to video and the thumbnail to thumbnail. */
    public void stop(File video, File thumbnail) throws IOException {
        int samples = (int) (SAMPLE_RATE * Math.max(0, System.currentTimeMillis() - startedAt) / 1000);
        startedAt = -1;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(header.array());
            out.write(new byte[samples * 2]);
        }
        Bitmap frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
