/*
 * Walks the download folder and every subfolder below it, deleting files whose names end in .tmp
 * and logging each one that won't delete; other files stay.
 */
package com.fentenix.mpay.secmgr;

import com.fentenix.mpay.tools.DebugLog;
import com.fentenix.mpay.tools.SdkPaths;

import java.io.File;

/**
 * 清掉未完成的下载 / Deletes the partial (.tmp) downloads under the SDK's download folder.
 */
public final class SecureFileCleaner
{
    public static void clean()
    {
        clean(new File(SdkPaths.baseDir + ".fentenix_proxy_v5"));
    }

    private static void clean(File dir)
    {
        File[] files = dir.listFiles();
        if (files == null)
        {
            // listFiles gives null when the folder is missing or unreadable, which ends that
            // branch quietly.
            return;
        }
        for (File file : files)
        {
            if (file.isDirectory())
            {
                clean(file);
            }
            else if (file.getName().endsWith(".tmp") && !file.delete())
            {
                DebugLog.log("删除临时文件失败: " + file, "could not delete " + file);
            }
        }
    }
}
