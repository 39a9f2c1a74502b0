package com.fentenix.mpay.tools;

import android.os.Environment;

import java.io.File;

/**
 * SDK的存储路径 / Where the SDK keeps its files.
 */
public final class SdkPaths
{
    /** 外部存储根目录，以分隔符结尾 / The external storage directory, ending in a separator. */
    public static String baseDir = Environment.getExternalStorageDirectory().getPath() + File.separator;
}
