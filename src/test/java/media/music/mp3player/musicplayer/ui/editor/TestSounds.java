/*
 * Writes the test audio byte by byte. mp3 repeats a fixed four-byte frame header every 417 bytes
 * and sets one gain byte per frame. wav writes a 44-byte header followed by 16-bit samples, low
 * byte first, and both hand the bytes to write.
 */
package media.music.mp3player.musicplayer.ui.editor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small real audio files written by the tests: MPEG-1 layer III frames (128 kbps, 44.1 kHz, 417
 * bytes, about 26 ms each) and 16-bit mono PCM WAV (8 kHz).
 */
public final class TestSounds {

    private TestSounds() {
    }

    public static File mp3(File file, int frames) throws IOException {
        // Every byte apart from the header and the gain byte of each frame stays zero.
        byte[] data = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            int pos = i * 417;
            data[pos] = (byte) 0xff;
            data[pos + 1] = (byte) 0xfb;
            data[pos + 2] = (byte) 0x90;
            data[pos + 3] = (byte) 0x64;
            // global_gain of the first granule (side info bits 9+3+8+21): a louder middle
            data[pos + 9] = (byte) (i * 255 / frames);
        }
        return write(file, data);
    }

    public static File wav(File file, int samples) throws IOException {
        byte[] data = new byte[44 + samples * 2];
        put(data, 0, "RIFF");
        // The RIFF size excludes the first 8 bytes: (44 + 2n) − 8 = 36 + 2n.
        putInt(data, 4, 36 + samples * 2);
        put(data, 8, "WAVEfmt ");
        putInt(data, 16, 16);
        putInt(data, 20, 1 | (1 << 16));
        putInt(data, 24, 8000);
        // The byte rate is 8000 samples per second × 2 bytes = 16000.
        putInt(data, 28, 16000);
        putInt(data, 32, 2 | (16 << 16));
        put(data, 36, "data");
        putInt(data, 40, samples * 2);
        for (int i = 0; i < samples; i++) {
            // The sign flips every 20 samples, and the magnitude grows linearly toward 30000. For
            // 16000 samples, sample 8000 has 8000 % 40 = 0, so it is positive, and 8000 × 30000 /
            // 16000 = 15000.
            short v = (short) ((i % 40 < 20 ? 1 : -1) * (i * 30000L / samples));
            data[44 + 2 * i] = (byte) v;
            data[45 + 2 * i] = (byte) (v >> 8);
        }
        return write(file, data);
    }

    private static void put(byte[] data, int pos, String text) {
        for (int i = 0; i < text.length(); i++) data[pos + i] = (byte) text.charAt(i);
    }

    private static void putInt(byte[] data, int pos, int v) {
        // Stores the int least significant byte first; the WAV header fields are written this way.
        for (int i = 0; i < 4; i++) data[pos + i] = (byte) (v >> (8 * i));
    }

    private static File write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}
