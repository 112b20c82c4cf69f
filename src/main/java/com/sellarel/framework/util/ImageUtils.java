/*
 * Helpers that shrink bitmaps to a size limit, read a file as Base64 and draw a view into a
 * bitmap. The work is done entirely in memory, so it suits small images only.
 */
package com.sellarel.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 只适用于小图片操作，不适应大图片，避免OOM
 */
public final class ImageUtils
{

    private static int sizeSmall = 48;
    private static int sizeLarge = 96;

    /**
     * maxSize is in kilobytes. The input bitmap is recycled when recycle is true, so the caller
     * must not use it afterwards.
     */
    public static byte[] compressBitmap(Bitmap originBitmap, boolean recycle, float maxSize)
    {
        byte[] result = null;
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first attempt is lossless PNG. The quality value has no effect for PNG.
        originBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Bytes are divided by 1024 to compare in KB. For example, with maxSize 50 and a 200 KB
        // PNG, JPEG is tried at quality 96, 92 and so on until the output is at most 50 KB.
        while (baos.toByteArray().length / 1024.0F > maxSize)
        {
            options -= 4;
            baos.reset();
            // After 24 JPEG attempts quality reaches 0. The buffer has just been reset at that
            // point, so an empty array is returned.
            if ((options <= 0))
            {
                break;
            }
            originBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        if (recycle)
        {
            originBitmap.recycle();
        }

        // The bytes are taken before close. Closing a ByteArrayOutputStream has no effect on data
        // already written.
        result = baos.toByteArray();
        try
        {
            baos.close();
            baos = null;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    public static byte[] compressResource(Context mContext, int imgid, float maxSize)
    {
        // decodeResource returns null for a missing or undecodable resource, and compressBitmap
        // would then fail on the null bitmap.
        Bitmap srcImg = BitmapFactory.decodeResource(mContext.getResources(), imgid);
        return compressBitmap(srcImg, true, maxSize);
    }

    /**
     * 将文件编码为BASE64格式
     * 
     * @param path
     * @return
     */
    public static String encodeFileToBase64(String path)
    {
        // Stays null when the file does not exist or reading fails.
        String result = null;

        File imgFile = new File(path);
        byte[] buf_w = null;
        if (imgFile.exists())
        {
            // The buffer is sized to the file length up front, so the whole file is held in
            // memory.
            ByteArrayOutputStream baos = new ByteArrayOutputStream((int) imgFile.length());
            BufferedInputStream in = null;
            try
            {
                in = new BufferedInputStream(new FileInputStream(imgFile));
                int buf_size = 1024;
                byte[] buffer = new byte[buf_size];
                int len = 0;
                // Reads 1 KB chunks until read returns -1 at end of file.
                while (-1 != (len = in.read(buffer, 0, buf_size)))
                {
                    baos.write(buffer, 0, len);
                }
                buf_w = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output, which matters if the text is
                // compared or embedded as a single line.
                result = android.util.Base64.encodeToString(buf_w, Base64.DEFAULT);
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output stream close.
                try
                {
                    if (in != null)
                    {
                        in.close();
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    baos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    /** What the view shows now, drawn into a bitmap of its size. */
    public static Bitmap createBitmapFromView(android.view.View view) {
        // Width and height are raised to at least 1 because createBitmap throws for zero sizes, as
        // for a view that has not been laid out yet. Such a view gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
