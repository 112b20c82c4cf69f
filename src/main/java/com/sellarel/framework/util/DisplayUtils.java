package com.sellarel.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 
 * dp -> px 单位换算
 */
public class DisplayUtils
{

    /**
     * px = dp * (dpi / 160) dip(即dp)是相对长度。相对于物理屏幕的分辨率。<br>
     * 若屏幕分辨率为160dpi，则1dp = 1px.此时dpi / 160 也就是density取整值为1.<br>
     * 若屏幕分辨率320dpi,则 1dp = 2px,此时dpi / 160 也就是density取整值为2.<br>
     * 若屏幕分辨率为240dpi,则1dp = 1.5px,此时dpi / 160 也就是density 为1.5<br>
     * 但是DisplayMetrics.density保留了Float(精度)，取值0.75，1.5，2等 @param ctx
     * 
     * @param dps
     *            单位dp
     * @return px
     */
    public static float dpToPxFloat(Context ctx, float dps)
    {
        if (ctx == null)
        {
            return -1;
        }
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return dps * scale;
    }

    /**
     * dps 单位dp
     * 
     * @return px
     */
    public static int dpToPx(Context ctx, float dps)
    {
        final float px = dpToPxFloat(ctx, dps);
        return (int) (px + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx)
    {
        return ctx.getResources().getDisplayMetrics();
    }

}
