package com.sellarel.framework.util;

import android.content.Context;

/**
 * Android 资源工具类
 * 
 */
public class ResourceUtils
{

    /**
     * 获取layout资源id
     * 
     * @param context
     * @param name
     * @return
     */
    public static int getLayoutId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * 获取string资源id
     * 
     * @param context
     * @param name
     * @return
     */
    public static int getStringId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * 获取drawable资源id
     * 
     * @param context
     * @param name
     * @return
     */
    public static int getDrawableId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 获取style资源id
     * 
     * @param context
     * @param name
     * @return
     */
    public static int getStyleId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * 获取对应资源Id
     * 
     * @param context
     * @param name
     * @return
     */
    public static int getResourceId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "", context.getPackageName());
    }
}
