/*
 * Downloads one file into a temp path by splitting it into byte ranges, each fetched with an HTTP
 * Range request on its own thread. The first download() asks the server for the size and builds
 * the begin, end and done arrays. Later calls start threads only for ranges still short of their
 * end, and finish() drops the arrays so the next call starts over. Each thread counts into its own
 * slot of done, and download() joins them all before summing done and returning
 * ZipDownloadManager.finishDownload's answer.
 */
package com.fentenix.mpay.downmgr;

import android.content.Context;

import com.fentenix.mpay.tools.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程分段下载 / Fetches one file in byte ranges on several threads; a task that ended short
 * goes on from where each range stopped the next time download() is called.
 */
public final class DownloadTask
{
    private static final int TIMEOUT = 15000;

    private final String url; // 原始的 "gprs&wifi" 地址串 / the raw "gprs&wifi" string
    private final String path; // 临时文件 / the .tmp file
    /**
     * Used only when the arrays are built, so a change after the first download() waits for
     * finish(); values below 1 become 1.
     */
    private int threadCount = 1;
    private int fileSize = -1;
    private int[] begin; // 每段的起点 / first byte of each range
    private int[] end; // 每段的终点(不含) / end of each range (exclusive)
    private int[] done; // 每段已下载的字节 / bytes in place of each range

    public DownloadTask(String url, String path, Context context)
    {
        this.url = url;
        this.path = path;
    }

    public void setThreadCount(int threadCount)
    {
        this.threadCount = Math.max(1, threadCount);
    }

    /**
     * 下载（或续传）文件 / Downloads, or resumes, the file.
     * 
     * @return ZipDownloadManager.finishDownload 的结果 / the manager's finishDownload result
     */
    public int download()
    {
        final String address = ZipDownloadManager.chooseUrl(url);
        // Null arrays mean a fresh task: never run, closed by finish(), or its size request
        // failed, which leaves them null so the size is asked for again.
        if (begin == null)
        {
            fileSize = fetchSize(address);
            if (fileSize < 0)
            {
                return ZipDownloadManager.getInstance().finishDownload(url, 0, fileSize);
            }
            begin = new int[threadCount];
            end = new int[threadCount];
            done = new int[threadCount];
            // Example: 10 bytes on 3 threads gives part 3 and ranges 0-3, 3-6 and 6-10, the last
            // taking the remainder; with fewer bytes than threads, part is 0 and only the last
            // range is non-empty.
            int part = fileSize / threadCount;
            for (int i = 0; i < threadCount; i++)
            {
                begin[i] = i * part;
                end[i] = (i == threadCount - 1) ? fileSize : (i + 1) * part;
            }
        }

        Thread[] threads = new Thread[begin.length];
        for (int i = 0; i < threads.length; i++)
        {
            // Finished or empty ranges get no thread and leave a null slot that the join loop
            // skips.
            if (begin[i] + done[i] < end[i])
            {
                final int range = i;
                threads[i] = new Thread(new Runnable()
                {
                    public void run()
                    {
                        fetchRange(address, range);
                    }
                });
                threads[i].start();
            }
        }

        boolean interrupted = false;
        for (int i = 0; i < threads.length; i++)
        {
            // An interrupt does not cut the wait short, so no range still adds to done when the
            // sum is taken; the flag is restored below.
            while (threads[i] != null)
            {
                try
                {
                    threads[i].join();
                    threads[i] = null;
                }
                catch (InterruptedException e)
                {
                    interrupted = true;
                }
            }
        }
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }

        int bytesIn = 0;
        for (int i = 0; i < done.length; i++)
        {
            bytesIn += done[i];
        }
        return ZipDownloadManager.getInstance().finishDownload(url, bytesIn, fileSize);
    }

    /**
     * 结束任务：放掉分段进度，下次从头下载 / Closes the task: drops the range progress, so a next
     * download() starts anew.
     */
    public void finish()
    {
        begin = null;
        end = null;
        done = null;
        fileSize = -1;
    }

    private static HttpURLConnection open(String address) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Uncompressed bodies keep the content length and range offsets in the file's own bytes.
        conn.setRequestProperty("Accept-Encoding", "identity");
        return conn;
    }

    /**
     * @return 文件大小，失败时-1 / the file's size, -1 on failure
     */
    private static int fetchSize(String address)
    {
        HttpURLConnection conn = null;
        try
        {
            conn = open(address);
            // Only a 200 answer gives a size; getContentLength returns -1 when the length is
            // unknown.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
        }
        catch (IOException e)
        {
            DebugLog.log("获取文件大小失败: " + e, "could not get file size: " + e);
            return -1;
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    private void fetchRange(String address, int range)
    {
        int from = begin[range] + done[range];
        HttpURLConnection conn = null;
        try
        {
            conn = open(address);
            // The header's end is inclusive: range 3-6 with nothing done asks for bytes=3-5.
            conn.setRequestProperty("Range", "bytes=" + from + "-" + (end[range] - 1));
            int code = conn.getResponseCode();
            // 服务器不分段时只有从0开始的段可用 / without range support only a range from 0 fits
            if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && from == 0))
            {
                DebugLog.log("分段请求失败: " + code, "range request failed: " + code);
                return;
            }
            try (InputStream in = conn.getInputStream(); RandomAccessFile file = new RandomAccessFile(path, "rw"))
            {
                // Each thread has its own handle on the shared file and writes only inside its
                // range.
                file.seek(from);
                byte[] buffer = new byte[8192];
                // left stops the read at the range end, also for a whole 200 body on the first
                // range.
                int left = end[range] - from;
                int count;
                while (left > 0 && (count = in.read(buffer, 0, Math.min(buffer.length, left))) != -1)
                {
                    file.write(buffer, 0, count);
                    // Counting after each write keeps what arrived before a break for the next
                    // resume.
                    done[range] += count;
                    left -= count;
                }
            }
        }
        catch (IOException e)
        {
            DebugLog.log("分段下载中断: " + e, "range download broken: " + e);
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }
}
