/*
 * Turns a block of 16-bit audio samples into a normalized autocorrelation curve over a fixed
 * window of lags. audioDataProcessing removes a robust offset, reduces each group of multiple
 * samples to its median and smooths the magnitudes with an 80-point forward mean. It then
 * autocorrelates the first len points and keeps lags startPoint to endPoint in xcorrArray.
 * getBetterXcorr must follow audioDataProcessing, because it rescales that same array in place
 * with a control argument derived from the previous rate. Blocks of exactly POOL_SIZE samples
 * reuse preallocated arrays, and other lengths allocate new ones.
 */
package com.sellarel.mcloud.background.fetalheart;

import com.sellarel.mcloud.background.abHelper.Decode;

import java.util.Arrays;

public class HrmeasureAudioDataProcessor {
    static String TAG = "MedAudioRecord";
    public static int audioFreq = 44100;
    /**
     * 音频采集原始频率 / 每多少个数取正平均数 = 采样频率  
     */
    private static int multiple = 10;
    /**
     * 采样频率
     */
    private static int sampleFreq = audioFreq/multiple;
    /**
     * 互相关截取的起点 
     */
    public static int startPoint = 900;
    /**
     * 互相关截取的终点。startPoint 个数值后
     */
    public static int endPoint = 8820;
    private static int len = 16384 ;//互相关计算的宽度
    /**
     * At 44100 Hz this is 176400 samples, four seconds of audio, and only input of exactly this
     * length reuses the pools below.
     */
    private static final int POOL_SIZE = 4 * audioFreq;  //采集数据池总数量
    /**
     * This is the width of the forward mean in preliminaryHanding, so the output is this many
     * points shorter than the decimated signal, e.g. 17640 - 80 = 17560.
     */
    private static final int offsetNum = 80;

    private double[] processingPool;//用于处理的池子
    private double[] processedPool;//处理过后的池子
    private double[] preprocessPool;//处理之前的池子

    private double[] fftPool;//用于fft之后，最后幅值结果的存储
    private double[] resultPool;//互相关后截取的互相关值 copy从互相关函数返回值
    private double[] audioDouble;//传给互相关函数的数据

    private double controlArg;//控制参数
    private double[] xcorrArray;//互相关函数返回的互相关值 做引用
    private int xcorrNum;//互相关计算用点数
    /**
     * With multiple = 10 the sizes are 17640 decimated points, 17560 smoothed points, 176400 raw
     * samples and 7920 kept lags, plus 32768 for the zero-padded correlation input.
     */
    public HrmeasureAudioDataProcessor() {
        processingPool = new double[POOL_SIZE / multiple];
        processedPool = new double[POOL_SIZE / multiple - offsetNum];
        preprocessPool = new double[POOL_SIZE];
        fftPool = new double[(POOL_SIZE / multiple - offsetNum) * 2];
        resultPool = new double[endPoint - startPoint];
        audioDouble = new double[len * 2];
    }

    @Override
    protected void finalize() throws Throwable {
        processingPool = null;
        processedPool = null;
        preprocessPool = null;
        fftPool = null;
        resultPool = null;
        audioDouble = null;
        super.finalize();
    }

    /**
     * 音频数据处理
     * @param audioShort 音频实时数据
     */
    public void audioDataProcessing(short[] audioShort) {
        // A null block leaves xcorrArray as it was after the previous call.
        if (audioShort != null) {
            // 初步处理
            double[] handAvg = preliminaryHanding(audioShort);
            // 求互相关，并且归一化
            xcorrArray = biasedXcorr(handAvg);
        }
    }
    /**
     * 处理曲线
     * @param freq 上一次得到的频率，用于计算控制参数
     */
    public double[] getBetterXcorr(double freq) {

        setControlArg(freq);
        for (int i = 0; i < xcorrArray.length; i++) {
            // This divides by (N - c * lag) with lag = startPoint + i. With c = 1 it is the usual
            // N / (N - lag) correction: lag 900 gives 16384 / 15484 ≈ 1.058 and lag 8819 gives
            // 16384 / 7565 ≈ 2.17. With c = 0 the values stay unchanged. xcorrArray is null until
            // a non-null block has been processed, and since the scaling is in place, a second
            // call without new audio multiplies again.
            xcorrArray[i] = xcorrArray[i] * xcorrNum / (xcorrNum - controlArg * (startPoint + i));
        }
        return xcorrArray;
    }
    public void setSampleFreq(int sampleFreq) {
        // multiple is static, so the change reaches every instance. Integer division means 4000
        // gives multiple 11, and getSampleFreq then reports 44100 / 11 = 4009.
        multiple = audioFreq / sampleFreq;
        this.sampleFreq = sampleFreq;
    }
    /**
     * 获取采样频率
     */
    public int getSampleFreq()
    {
        sampleFreq = audioFreq / multiple;
        return sampleFreq;
    }

    public int getXcorrNum()
    {
        return xcorrNum;
    }

    /**
     * @param audioShort 音频原始数据
     *
     * @return 处理后的数据
     */
    private double[] preliminaryHanding(short[] audioShort)
    {
        // 初始化数组，若已经开辟数组，则用开辟好的数组，防止内存飙升
        double[] posData = audioShort.length == POOL_SIZE ? processingPool : new double[audioShort.length
                / multiple];

        double[] result = audioShort.length == POOL_SIZE ? processedPool : new double[audioShort.length / multiple
                - offsetNum];

        double[] newData = audioShort.length == POOL_SIZE ? preprocessPool : new double[audioShort.length];

        // 将short转换成 double
        for (int i = 0; i < audioShort.length; i++)
        {
            newData[i] = audioShort[i];
        }
        // 取中间 20% 的数的平均值
        int leftBoundaryPosition = (int) (newData.length * 0.4);
        // For 176400 samples the bounds are 70560 and 105840, so the offset is taken from the
        // middle fifth of the sorted values, away from the extremes.
        int rightBoundaryPosition = (int) (newData.length * 0.6);
        // 排序
        Arrays.sort(newData, 0, newData.length - 1);
        // 求平均值
        double sum = 0;
        for (int i = leftBoundaryPosition; i < rightBoundaryPosition; i++)
        {
            sum += newData[i];
        }
        double average = sum / (rightBoundaryPosition - leftBoundaryPosition + 1);
        // 在原始数据上减去平均数
        for (int i = 0; i < audioShort.length; i++)
        {
            // This changes the caller's array, and the compound assignment narrows each result
            // back to short.
            audioShort[i] -= average;
        }

        for (int i = 0; i < audioShort.length / multiple; i++)
        {
            Arrays.sort(audioShort, (i * multiple), (multiple * (i + 1) - 1));
        }

        // 若是偶数——则取中位数
        if (multiple % 2 == 0)
        {
            int leftCenterIndex = multiple / 2 - 1;
            int rightMiddleIndex = multiple / 2;
            for (int i = 0; i < audioShort.length / multiple; i++)
            {
                // For multiple = 10 this averages block offsets 4 and 5 of each sorted block, and
                // the int sum divided by 2 rounds toward zero.
                posData[i] = (audioShort[multiple * i + leftCenterIndex] + audioShort[multiple * i + rightMiddleIndex]) / 2;
            }
        } else
        {
            // 奇数——取中数
            int centerIndex = multiple / 2;
            for (int i = 0; i < audioShort.length / multiple; i++)
            {
                posData[i] = audioShort[multiple * i + centerIndex];
            }
        }

        // sumData / offsetNum + |posData[i]| equals the mean of |posData[i..i+79]|. Step i
        // overwrites only posData[i], and the later entries are still raw, so the in-place update
        // reads unmodified input. The last offsetNum entries are dropped by the copy below.
        for (int i = 0; i < posData.length - offsetNum; i++)
        {
            double sumData = 0;
            for (int j = 0; j < offsetNum; j++)
            {
                sumData += Math.abs(posData[i + j]) - Math.abs(posData[i]);
            }
            posData[i] = sumData / offsetNum + Math.abs(posData[i]);
        }

        // 对应的arraycopy
        System.arraycopy(posData, 0, result, 0, result.length);

        return result;
    }

    private double[] biasedXcorr(double[] target)
    {
        double[] result = (endPoint - startPoint) == resultPool.length ? resultPool
                : new double[(endPoint - startPoint)];

        xcorrNum = len;
        // Zero-filling each time pads the len points to 2 * len, so nothing from an earlier call
        // enters the correlation. target needs at least 16384 points, and a POOL_SIZE block
        // supplies 17560.
        Arrays.fill(audioDouble, 0);
        for (int i = 0; i < len; i++)
        {
            audioDouble[i] = target[i];
        }

        // The same array is passed twice, so this is an autocorrelation. Index k is treated as lag
        // k, and xcorr[0] is used as the zero lag below. At 4410 Hz, lag 900 corresponds to 60 *
        // 4410 / 900 = 294 per minute and lag 8820 to 30 per minute.
        double[] xcorr = Decode.biasedXcorr(audioDouble, audioDouble);
        //truncate from startPoint, length of result
        System.arraycopy(xcorr, startPoint, result, 0, result.length);
        // Uses the zero-lag autocorrelation as the normalization base. On a non-positive value the
        // result is returned unnormalized.
        double xmax = xcorr[0];
        if(xmax > 0)
        {
            for (int i = 0; i < result.length; i++) {
                result[i] /= xmax;
            }
        }
        else
        {
            System.out.println("归一化失败");
        }
        return result;
    }

    private void setControlArg(double Freq)
    {
        int num = xcorrNum;
        double deduct = 0;
        double xita = 0;
        double lamba = 0;
        // When Freq is 0, controlArg keeps its last value. For example, num = 16384 and Freq = 100
        // give deduct ≈ -1.817e12, xita ≈ 1.913e12, lamba ≈ 3.245e11 and controlArg ≈ 0.30. At or
        // below 60 the value is 1.0, the full correction, and every result is clamped to the range
        // 0 to 1.
        if (Freq != 0)
        {
            if (Freq > 60.00)
            {
                deduct = num * Freq * (120.0 * 4410 - num * Freq);
                xita = 0.85 * num * Freq * (num * Freq - 60.0 * 4410);
                lamba = 4410 * (1080.0000000000002 * 4410) + 42.0 * num * 4410 * Freq;
                controlArg = (xita + deduct) / lamba;
            } else
            {
                controlArg = 1.0;
            }
            if (controlArg > 1)
            {
                controlArg = 1.0;
            } else if (controlArg < 0)
            {
                controlArg = 0.0;
            }
            System.out.println("控制参数： " + controlArg);
        }
    }
}
