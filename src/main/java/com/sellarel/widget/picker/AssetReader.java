/*
 * Singleton that returns the whole text of a file in the app's assets.
 */
package com.sellarel.widget.picker;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets目录下的文件
 *
 */
public final class AssetReader {
    public static final AssetReader INSTANCE = new AssetReader();

    private AssetReader() {
    }

    /**
     * Throws if context or fileName is null. Lines are joined with their line breaks removed, so a
     * file with lines a and b yields ab.
     */
    public final String readAsset(Context context, String fileName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");

        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            BufferedReader bf = new BufferedReader(
                    new InputStreamReader(assetManager.open(fileName)));
            String line;

            do {
                line = bf.readLine();
            } while ((line != null ? sb.append(line) : null) != null);
        } catch (IOException e) {
            // On an open or read failure, the trace is printed and the text gathered so far,
            // possibly empty, is returned.
            ThrowableExtension.printStackTrace(e);
        }

        String sbStr = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull((Object) sbStr, "sb.toString()");
        return sbStr;
    }
}
