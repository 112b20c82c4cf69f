/*
 * Turns a raw PCM recording into a WAV file on a background thread. convert stores both paths in
 * fields and starts a thread whose ConvertRunnable reads them and calls convertAudioFiles. That
 * method writes a 44-byte header for 16-bit mono 44100 Hz audio, then copies the PCM bytes
 * unchanged in 4096-byte chunks. Because the paths live in fields, a second convert call before a
 * thread reads them changes what that thread converts.
 */
package com.sellarel.mcloud.background.fetalheart;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * 将录音采集到的Pcm格式转换为大家普遍支持的Wav格式;
 */
public class HrmeasurePcmToWav {
    /**
     * 后台转化实力对象
     */
    private Thread convertAudioFileThread = null;
    private String source = null;
    private String target = null;
    
    
    public void convert(String source,String target){
		this.source = source;
		this.target = target;
    	System.out.println("开始转化");
		convertAudioFileThread = new Thread(new ConvertRunnable());
		convertAudioFileThread.start();
    }

    /**
     * 将pcm格式的文件转成Wav格式，需要我们给其添加44字节的文件头
     * 
     * @param src  需要转换的Pcm文件路径
     * @param dest 转换后的Wav文件的存储地址
     * @throws Exception
     */
    private void convertAudioFiles(String src, String dest) throws Exception {
        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = new FileOutputStream(dest);
        byte[] buf = new byte[4096];

        FileChannel fc = fis.getChannel();
        long fileLen = fc.size();
        System.out.println("pcm长度" + fileLen);

        HrmeasureWaveHeader hwh = new HrmeasureWaveHeader();
        // The RIFF size excludes the first 8 header bytes, so it is the data length + 36. With
        // BlockAlign = 1 * 16 / 8 = 2, the byte rate is 2 * 44100 = 88200.
        hwh.fileLength = fileLen + 36;
        hwh.FmtHdrLeth = 16;
        hwh.BitsPerSample = 16;
        hwh.Channels = 1;
        hwh.FormatTag = 0x0001;
        hwh.SamplesPerSec = 44100;
        hwh.BlockAlign = (short) (hwh.Channels * hwh.BitsPerSample / 8);
        hwh.AvgBytesPerSec = hwh.BlockAlign * hwh.SamplesPerSec;
        hwh.DataHdrLeth = fileLen;

        byte[] h = hwh.getHeader();
        // The length check runs only when assertions are enabled.
        assert h.length == 44;
        fos.write(h, 0, h.length);

        int len = fis.read(buf);
        while (len != -1) {
            fos.write(buf, 0, len);
            len = fis.read(buf);
        }

        fis.close();
        fos.close();

        System.out.println("Convert OK!");
    }
    
    class ConvertRunnable implements Runnable{
		@Override
		public void run() {
	        try {
	            convertAudioFiles(source, target);
	        } catch (Exception e) {
	        	 // Any failure, such as a missing source file, is printed and ends the thread, and
	        	 // nothing is reported to the caller of convert.
	        	 ThrowableExtension.printStackTrace(e);
	        }
		}
    }
}
