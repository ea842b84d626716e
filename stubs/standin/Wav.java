/*
 * 16-bit mono PCM WAV helpers for the stand-ins and the host: resampling espeak-ng's output, the
 * RIFF header, and a file's duration read from its header (what the device's MediaPlayer reports).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Wav {

    /** The PCM of a 16-bit mono WAV, resampled to rate. */
    static byte[] resample(byte[] wav, int rate) {
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int sourceRate = in.getInt(24);
        int data = 12;
        while (data + 8 <= wav.length && !new String(wav, data, 4).equals("data")) {
            data += 8 + in.getInt(data + 4);
        }
        data += 8;
        int samples = Math.max(0, (wav.length - data) / 2);
        int outSamples = (int) ((long) samples * rate / sourceRate);
        ByteBuffer out = ByteBuffer.allocate(outSamples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outSamples; i++) {
            out.putShort(in.getShort(data + 2 * (int) ((long) i * sourceRate / rate)));
        }
        return out.array();
    }

    public static byte[] withHeader(byte[] pcm, int rate) {
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        return wav.array();
    }

    /** The duration in ms that a WAV file's header gives. */
    public static int durationMillis(File file) throws IOException {
        try (RandomAccessFile wav = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[(int) Math.min(wav.length(), 4096)];
            wav.readFully(header);
            ByteBuffer in = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = in.getInt(28);
            int chunk = 12;
            while (!new String(header, chunk, 4).equals("data")) {
                chunk += 8 + in.getInt(chunk + 4);
            }
            long size = Math.min(in.getInt(chunk + 4) & 0xffffffffL, wav.length() - chunk - 8);
            return (int) (size * 1000 / byteRate);
        }
    }
}
