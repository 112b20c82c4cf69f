package com.sellarel.mcloud.background.fetalheart;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44 byte header of a PCM WAV file: "RIFF", the chunk size, "WAVE", the "fmt " chunk (format,
 * channels, sample rate, bytes per second, block align, bits per sample) and the "data" chunk's
 * size, all little-endian.
 */
public class HrmeasureWaveHeader {

	public long fileLength;
	public int FmtHdrLeth;
	public short FormatTag;
	public short Channels;
	public int SamplesPerSec;
	public int AvgBytesPerSec;
	public short BlockAlign;
	public short BitsPerSample;
	public long DataHdrLeth;

	public byte[] getHeader() {
		ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		b.put(new byte[] { 'R', 'I', 'F', 'F' });
		// The cast keeps the low 32 bits, so sizes up to 4 GiB are written as the unsigned field
		// WAV uses.
		b.putInt((int) fileLength);
		// "WAVE" and the "fmt " chunk id are written together as 8 bytes.
		b.put(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
		b.putInt(FmtHdrLeth);
		b.putShort(FormatTag);
		b.putShort(Channels);
		b.putInt(SamplesPerSec);
		b.putInt(AvgBytesPerSec);
		b.putShort(BlockAlign);
		b.putShort(BitsPerSample);
		b.put(new byte[] { 'd', 'a', 't', 'a' });
		// The data size also keeps only its low 32 bits.
		b.putInt((int) DataHdrLeth);
		return b.array();
	}

}
