// Stand-in for the native LAME wrapper: a() encodes a raw PCM file (16-bit big-endian samples, as
// TapeRecorder writes them) into an MP3 file, handing the work to jump3r, a Java port of LAME.
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {

	private final int channels;
	private final int sampleRate;
	private final int bitRate;

	public FLameUtils(int channels, int sampleRate, int bitRate) {
		this.channels = channels;
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
	}

	public boolean a(String rawPath, String mp3Path) {
		try {
			byte[] pcm = Files.readAllBytes(Paths.get(rawPath));
			LameEncoder encoder = new LameEncoder(new AudioFormat(sampleRate, 16, channels, true, true), bitRate,
					channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_STEREO,
					LameEncoder.QUALITY_MIDDLE, false);
			byte[] buffer = new byte[encoder.getMP3BufferSize()];
			int chunk = encoder.getPCMBufferSize();
			try (OutputStream out = new FileOutputStream(mp3Path)) {
				for (int offset = 0; offset < pcm.length; offset += chunk) {
					int length = encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), buffer);
					out.write(buffer, 0, length);
				}
				out.write(buffer, 0, encoder.encodeFinish(buffer));
			}
			encoder.close();
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}
}
