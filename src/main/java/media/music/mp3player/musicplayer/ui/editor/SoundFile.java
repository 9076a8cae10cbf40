/*
 * Loads a whole MP3 or 16-bit PCM WAV file into memory, cuts it into frames, and records each
 * frame's byte offset, byte length and a gain value in three parallel arrays. create checks that
 * the file exists and has a supported extension, then hands off to readMp3 or readWav, which fill
 * those arrays along with sampleRate and samplesPerFrame. The getters only read what the parse
 * left behind. writeFile reopens the input and seeks to the stored offsets, so it copies from the
 * file as it is on disk at that moment. For WAV, it first writes a header built from the saved fmt
 * chunk.
 */
package media.music.mp3player.musicplayer.ui.editor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads an MP3 or a PCM WAV file as a list of frames, each with a gain for the waveform, and writes
 * chosen frame ranges into a new file of the same format. MP3 frames are parsed from their headers
 * and copied as they are; WAV frames are blocks of 1024 samples.
 */
public class SoundFile {

    /**
     * The readers call this once per MP3 byte position tried or once per WAV frame. They call it a
     * last time with 1.0, and they ignore the value returned by that last call.
     */
    public interface ProgressCallback {
        /**
         * progress runs from 0 to 1; returning false stops the reading.
         */
        boolean onProgress(double progress);
    }

    /**
     * With a block align of 4 (16-bit stereo), one WAV frame is 1024 * 4 = 4096 bytes.
     */
    private static final int WAV_SAMPLES_PER_FRAME = 1024;

    /**
     * Kilobits per second, looked up by the 4-bit bitrate index of the header. readMp3 rejects
     * indexes 0 and 15, so their zeros are never used.
     */
    private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    /**
     * Shared by MPEG2 and MPEG2.5 headers.
     */
    private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    /**
     * MPEG1 rates by the 2-bit rate index; readMp3 divides them by 2 for MPEG2 and by 4 for
     * MPEG2.5. Index 3 is rejected before lookup.
     */
    private static final int[] MPEG1_RATES = {44100, 48000, 32000, 0};

    private File inputFile;
    private boolean wav;
    private int numFrames;
    /**
     * frameOffsets, frameLens and frameGains share the frame index and each hold numFrames
     * entries.
     */
    private int[] frameOffsets;
    private int[] frameLens;
    private int[] frameGains;
    private int sampleRate;
    private int samplesPerFrame;
    /**
     * For MP3 this is the sum of each frame's kbps; for WAV it is one fixed rate times numFrames.
     * Either way, getBitrateKbps divides it by the frame count.
     */
    private long totalBitrate;
    // WAV only: the fmt chunk, the data start and the bytes of one sample for all channels.
    private byte[] wavFormat;
    private int wavDataOffset;
    /**
     * The size from the data chunk header, cut down to the bytes actually present in the file.
     */
    private int wavDataSize;
    private int wavBlockAlign;

    public static String[] getSupportedExtensions() {
        return new String[]{"mp3", "wav"};
    }

    public static boolean isFilenameSupported(String filename) {
        // The check ignores case, using the US locale, so "SONG.MP3" passes, while a bare name
        // "mp3" without the dot fails.
        String name = filename.toLowerCase(Locale.US);
        for (String extension : getSupportedExtensions()) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the extension is not supported or the reading was stopped.
     */
    public static SoundFile create(String path, ProgressCallback callback) throws IOException {
        File file = new File(path);
        // A missing file is an exception; only an unsupported name or a stopped read gives null.
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(path);
        }
        if (!isFilenameSupported(file.getName())) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.inputFile = file;
        boolean completed;
        // Only .mp3 and .wav pass the check above, so any other path reaching here is MP3.
        if (file.getName().toLowerCase(Locale.US).endsWith(".wav")) {
            completed = soundFile.readWav(callback);
        } else {
            completed = soundFile.readMp3(callback);
        }
        return completed ? soundFile : null;
    }

    private static byte[] readAll(File file) throws IOException {
        // The buffer is sized from the file length. If the stream ends early, the loop stops and
        // the remaining bytes stay zero.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int pos = 0;
            while (pos < data.length) {
                int read = in.read(data, pos, data.length - pos);
                if (read < 0) {
                    break;
                }
                pos += read;
            }
        } finally {
            in.close();
        }
        return data;
    }

    private boolean readMp3(ProgressCallback callback) throws IOException {
        byte[] data = readAll(inputFile);
        int pos = 0;
        // An ID3v2 tag at the start is skipped; its size is a 28-bit syncsafe number.
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The 10 is the tag header; each of the four size bytes adds 7 bits. For example, size
            // bytes 00 00 02 01 give (2 << 7) | 1 = 257, so scanning starts at byte 267.
            pos = 10 + (((data[6] & 0x7f) << 21) | ((data[7] & 0x7f) << 14) | ((data[8] & 0x7f) << 7) | (data[9] & 0x7f));
        }
        List<int[]> frames = new ArrayList<>();
        boolean first = true;
        while (pos + 4 <= data.length) {
            // Progress is reported for every byte position tried, including the ones skipped while
            // searching for a sync word.
            if (callback != null && !callback.onProgress((double) pos / data.length)) {
                return false;
            }
            int b1 = data[pos + 1] & 0xff;
            int b2 = data[pos + 2] & 0xff;
            int b3 = data[pos + 3] & 0xff;
            // A frame starts with 11 set sync bits and is layer III (layer bits 01).
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || (b1 & 0x06) != 0x02) {
                pos++;
                continue;
            }
            int version = (b1 >> 3) & 0x03; // 3: MPEG1, 2: MPEG2, 0: MPEG2.5
            int bitrateIndex = (b2 >> 4) & 0x0f;
            int rateIndex = (b2 >> 2) & 0x03;
            // Version value 1, bitrate indexes 0 and 15, and rate index 3 cannot be decoded here,
            // so the scan moves on by one byte, as for a bad sync.
            if (version == 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            // For example, version 2 with rate index 0 gives 44100 / 2 = 22050 Hz.
            int rate = MPEG1_RATES[rateIndex] / (mpeg1 ? 1 : (version == 2 ? 2 : 4));
            int bitrate = (mpeg1 ? MPEG1_BITRATES : MPEG2_BITRATES)[bitrateIndex];
            int padding = (b2 >> 1) & 0x01;
            // With integer division, a 128 kbps MPEG1 frame at 44100 Hz gives 144000 * 128 / 44100
            // = 417 bytes, or 418 with padding. MPEG2 uses 72000 because its frames hold 576
            // samples, half of 1152.
            int frameLen = (mpeg1 ? 144000 : 72000) * bitrate / rate + padding;
            // A frame cut off by the end of the file ends the scan, and the frame is dropped.
            if (pos + frameLen > data.length) {
                break;
            }
            // Channel mode 3 is single channel, which changes the side-information layout used for
            // the gain bit offset.
            boolean mono = ((b3 >> 6) & 0x03) == 3;
            // When the protection bit is 0, a 16-bit CRC follows the header, so side information
            // starts 2 bytes later.
            boolean crc = (b1 & 0x01) == 0;
            int sideInfo = pos + 4 + (crc ? 2 : 0);
            // The first frame of many encoders holds only a Xing/Info header: it is no audio.
            if (first && isInfoFrame(data, sideInfo, Math.min(pos + frameLen, data.length))) {
                // Only the first valid frame is tested. Once any frame has been seen, later Xing
                // or Info text is treated as audio.
                first = false;
                pos += frameLen;
                continue;
            }
            first = false;
            // global_gain of the first granule's first channel, after main_data_begin,
            // private bits, scfsi (MPEG1), part2_3_length and big_values.
            int gainBit = mpeg1 ? (mono ? 9 + 5 + 4 + 21 : 9 + 3 + 8 + 21) : (mono ? 8 + 1 + 21 : 8 + 2 + 21);
            // For MPEG1 stereo, the gain starts at bit 9 + 3 + 8 + 21 = 41 of the side
            // information, that is bit 1 of its byte 5.
            int gain = readBits(data, sideInfo, gainBit, 8);
            // These are overwritten on every frame, so the values of the last accepted frame are
            // the ones kept.
            sampleRate = rate;
            samplesPerFrame = mpeg1 ? 1152 : 576;
            totalBitrate += bitrate;
            frames.add(new int[]{pos, frameLen, gain});
            pos += frameLen;
        }
        // A file with no usable frame throws rather than returning null.
        if (frames.isEmpty()) {
            throw new IOException("No MP3 frames in " + inputFile.getName());
        }
        numFrames = frames.size();
        frameOffsets = new int[numFrames];
        frameLens = new int[numFrames];
        frameGains = new int[numFrames];
        for (int i = 0; i < numFrames; i++) {
            frameOffsets[i] = frames.get(i)[0];
            frameLens[i] = frames.get(i)[1];
            frameGains[i] = frames.get(i)[2];
        }
        if (callback != null) {
            callback.onProgress(1.0);
        }
        return true;
    }

    /**
     * Looks for "Xing" or "Info" starting within the first 40 bytes after from. The whole 4-byte
     * tag must end at or before to.
     */
    private static boolean isInfoFrame(byte[] data, int from, int to) {
        for (int i = from; i + 4 <= to && i < from + 40; i++) {
            if ((data[i] == 'X' && data[i + 1] == 'i' && data[i + 2] == 'n' && data[i + 3] == 'g')
                    || (data[i] == 'I' && data[i + 1] == 'n' && data[i + 2] == 'f' && data[i + 3] == 'o')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads count bits, most significant first, across byte boundaries; bytes past the array end
     * read as zero. For example, bit offset 41 with count 8 takes the low 7 bits of byte 5 and the
     * top bit of byte 6.
     */
    private static int readBits(byte[] data, int byteOffset, int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = bitOffset + i;
            int index = byteOffset + bit / 8;
            int b = index < data.length ? data[index] & 0xff : 0;
            value = (value << 1) | ((b >> (7 - bit % 8)) & 1);
        }
        return value;
    }

    /**
     * RIFF fields are little-endian. This needs four bytes from pos; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int readIntLE(byte[] data, int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8) | ((data[pos + 2] & 0xff) << 16) | ((data[pos + 3] & 0xff) << 24);
    }

    /**
     * Gives 0..65535; sample reads cast the result to short to get the signed value.
     */
    private static int readShortLE(byte[] data, int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8);
    }

    private boolean readWav(ProgressCallback callback) throws IOException {
        wav = true;
        byte[] data = readAll(inputFile);
        // Only the RIFF and WAVE tags are checked; the RIFF size in bytes 4..7 is not read.
        if (data.length < 12 || data[0] != 'R' || data[1] != 'I' || data[2] != 'F' || data[3] != 'F'
                || data[8] != 'W' || data[9] != 'A' || data[10] != 'V' || data[11] != 'E') {
            throw new IOException("Not a WAV file: " + inputFile.getName());
        }
        int pos = 12;
        int bitsPerSample = 0;
        // Each chunk is an 8-byte header (id and size) followed by its body, padded to an even
        // length, which is why an odd size skips one extra byte.
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4, "US-ASCII");
            int size = readIntLE(data, pos + 4);
            if (id.equals("fmt ")) {
                // Inside fmt, the format tag is at body offset 0, the rate at 4, block align at 12
                // and bits per sample at 14. Any format other than PCM (1) with 16 bits is
                // refused.
                int format = readShortLE(data, pos + 8);
                sampleRate = readIntLE(data, pos + 12);
                wavBlockAlign = readShortLE(data, pos + 20);
                bitsPerSample = readShortLE(data, pos + 22);
                if (format != 1 || bitsPerSample != 16) {
                    throw new IOException("Only 16-bit PCM WAV files are supported");
                }
                wavFormat = new byte[size];
                // The fmt body is kept unchanged so wavHeader can write it back into saved files.
                System.arraycopy(data, pos + 8, wavFormat, 0, size);
            } else if (id.equals("data")) {
                wavDataOffset = pos + 8;
                wavDataSize = Math.min(size, data.length - wavDataOffset);
                // Chunks after the data chunk are never read.
                break;
            }
            pos += 8 + size + (size & 1);
        }
        // A data chunk found in a file cannot start before byte 20, so an offset of 0 means none
        // was found.
        if (wavFormat == null || wavDataOffset == 0) {
            throw new IOException("No audio data in " + inputFile.getName());
        }
        samplesPerFrame = WAV_SAMPLES_PER_FRAME;
        int frameBytes = samplesPerFrame * wavBlockAlign;
        // This rounds up. For example, 10000 data bytes with 4096-byte frames give 3 frames, the
        // last one 1808 bytes long.
        numFrames = (wavDataSize + frameBytes - 1) / frameBytes;
        frameOffsets = new int[numFrames];
        frameLens = new int[numFrames];
        frameGains = new int[numFrames];
        for (int i = 0; i < numFrames; i++) {
            if (callback != null && !callback.onProgress((double) i / numFrames)) {
                return false;
            }
            int start = wavDataOffset + i * frameBytes;
            int len = Math.min(frameBytes, wavDataOffset + wavDataSize - start);
            frameOffsets[i] = start;
            frameLens[i] = len;
            // The gain is the square root of the frame's loudest sample, which spreads quiet and
            // loud parts over the waveform's height.
            int peak = 0;
            // Steps through whole 16-bit samples of all channels interleaved, so the peak covers
            // every channel; a trailing odd byte is left out.
            for (int p = start; p + 1 < start + len; p += 2) {
                int sample = Math.abs((short) readShortLE(data, p));
                if (sample > peak) {
                    peak = sample;
                }
            }
            // For example, a peak of 32767 gives 181 and a peak of 100 gives 10.
            frameGains[i] = (int) Math.sqrt(peak);
        }
        // For 44100 Hz 16-bit stereo, 44100 * 4 * 8 / 1000 = 1411 kbps per frame, so the average
        // is 1411.
        totalBitrate = (long) sampleRate * wavBlockAlign * 8 / 1000 * numFrames;
        if (callback != null) {
            callback.onProgress(1.0);
        }
        return true;
    }

    public String getFormatName() {
        return wav ? "WAV" : "MP3";
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitrateKbps() {
        // An empty file reports 0 rather than dividing by zero.
        return numFrames == 0 ? 0 : (int) (totalBitrate / numFrames);
    }

    /**
     * Writes the frames of each {start, count} range, one after the other.
     */
    public void writeFile(File outFile, int[][] ranges) throws IOException {
        long dataBytes = 0;
        for (int[] range : ranges) {
            for (int i = Math.max(0, range[0]); i < Math.min(numFrames, range[0] + range[1]); i++) {
                dataBytes += frameLens[i];
            }
        }
        // If the output cannot be opened, the input is closed before the error is rethrown.
        RandomAccessFile in = new RandomAccessFile(inputFile, "r");
        FileOutputStream out;
        try {
            out = new FileOutputStream(outFile);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            // MP3 output gets no header. Only the listed frames are copied, so an ID3 tag or a
            // skipped Info frame is not carried over.
            if (wav) {
                out.write(wavHeader(dataBytes));
            }
            byte[] buffer = new byte[4096];
            for (int[] range : ranges) {
                for (int i = Math.max(0, range[0]); i < Math.min(numFrames, range[0] + range[1]); i++) {
                    // The buffer grows to the largest frame copied and is reused for the rest.
                    if (buffer.length < frameLens[i]) {
                        buffer = new byte[frameLens[i]];
                    }
                    // Offsets were taken from the file at read time, so this copies whatever those
                    // bytes hold now.
                    in.seek(frameOffsets[i]);
                    in.readFully(buffer, 0, frameLens[i]);
                    out.write(buffer, 0, frameLens[i]);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private byte[] wavHeader(long dataBytes) {
        // 12 bytes of RIFF header, 8 for the fmt chunk header, the fmt body, and 8 for the data
        // chunk header; a 16-byte fmt body gives 44.
        int headerLen = 12 + 8 + wavFormat.length + 8;
        byte[] header = new byte[headerLen];
        int pos = 0;
        pos = putAscii(header, pos, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 36 + dataBytes for a 44-byte
        // header.
        pos = putIntLE(header, pos, (int) (headerLen - 8 + dataBytes));
        pos = putAscii(header, pos, "WAVE");
        pos = putAscii(header, pos, "fmt ");
        pos = putIntLE(header, pos, wavFormat.length);
        System.arraycopy(wavFormat, 0, header, pos, wavFormat.length);
        pos += wavFormat.length;
        pos = putAscii(header, pos, "data");
        putIntLE(header, pos, (int) dataBytes);
        return header;
    }

    /**
     * Each char is cut to its low byte. The returned next position lets calls be chained.
     */
    private static int putAscii(byte[] out, int pos, String text) {
        for (int i = 0; i < text.length(); i++) {
            out[pos++] = (byte) text.charAt(i);
        }
        return pos;
    }

    /**
     * Writes little-endian and returns pos + 4.
     */
    private static int putIntLE(byte[] out, int pos, int value) {
        out[pos++] = (byte) value;
        out[pos++] = (byte) (value >> 8);
        out[pos++] = (byte) (value >> 16);
        out[pos++] = (byte) (value >> 24);
        return pos;
    }
}
