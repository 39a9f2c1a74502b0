package com.fentenix.mpay.downmgr;

/**
 * 下载监听 / The listener type the manager holds for a download (it sets none).
 */
public interface DownloadListener
{
}
