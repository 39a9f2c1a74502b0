/*
 * Downloads a zip package into a ".tmp" file under a per-platform directory, then checks it and
 * puts it in place. startDownload picks one of two URLs by connection type, reads the platform id
 * and version from a file name shaped "<platform>_<version>.zip", builds the path, stores the
 * pending version and MD5 in SecureStorage and runs a DownloadTask. finishDownload must follow
 * with the same url string: it checks the sizes, compares the file's MD5, moves the pending record
 * to the downloaded record and renames the file. The singleton's zipInfo, zipPath and startTime
 * carry state between the two calls.
 */
package com.fentenix.mpay.downmgr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fentenix.mpay.app.AppContext;
import com.fentenix.mpay.secmgr.FileMd5;
import com.fentenix.mpay.secmgr.SecureFileCleaner;
import com.fentenix.mpay.secmgr.SecureStorage;
import com.fentenix.mpay.tools.DebugLog;
import com.fentenix.mpay.tools.SdkPaths;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class ZipDownloadManager
{
    private static ZipDownloadManager instance = null;
    private Long startTime; // 下载开始的时间
    /**
     * Full path of the ".tmp" file from the latest startDownload; finishDownload hashes and
     * renames this file.
     */
    private String zipPath;
    /**
     * Keyed by the combined url string given to startDownload, not the chosen URL, so repeating a
     * call with the same string reuses its DownloadTask.
     */
    private Map tasks = new HashMap();

    public DownloadTask currentTask;
    /**
     * Filled in by startDownload and written to storage by finishDownload through saveZipInfo.
     */
    private ZipInfo zipInfo = new ZipInfo();

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static ZipDownloadManager getInstance()
    {
        if (instance == null)
        {
            instance = new ZipDownloadManager();
        }
        return instance;
    }

    /**
     * Within this class it is only set to null, at the start of each startDownload.
     */
    public DownloadListener listener = null;

    /**
     * 选择流量包还是WIFI包
     * 
     * @return 返回选择的URL
     */
    public static String chooseUrl(String urls)
    {
        String urlList[] = urls.split("&");
        if (urlList.length != 2)
        {
            return "";
        }
        else
        {
            NetworkInfo netInfo = ((ConnectivityManager) AppContext.getInstance().context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean isGPRS;
            // Only an active Wi-Fi connection picks the second URL. No active network (null) or
            // any other network type falls back to the first URL.
            if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {

                isGPRS = false;
            }
            else
            {
                isGPRS = true;
            }

            if (isGPRS)
            {
                DebugLog.log("当前网络为：GPRS", "network:gprs");
                return urlList[0];
            }
            else
            {
                DebugLog.log("当前网络为：wifi", "network:wifi");
                return urlList[1];
            }
        }
    }

    /**
     * 创建下载路径
     * 
     * @return 临时文件路径，创建失败时返回null
     */
    private String createDownloadPath(String baseDir, String dir, String platformId, String fileName)
    {
        // baseDir is joined with dir with no separator between them, so baseDir must already end
        // with one.
        String pathSdcard = baseDir + dir;
        File dirs = new File(pathSdcard);
        if (!dirs.exists())
        {
            dirs.mkdirs();
        }

        pathSdcard = pathSdcard + File.separator + platformId;
        File platformIdDir = new File(pathSdcard);
        if (!platformIdDir.exists())
        {
            platformIdDir.mkdirs();
        }

        pathSdcard = pathSdcard + File.separator + fileName;
        // zipInfo keeps the final path without ".tmp", which saveZipInfo persists. The method
        // itself returns the ".tmp" path.
        zipInfo.zipPath = pathSdcard;

        pathSdcard = pathSdcard + ".tmp";// 路径 + tmp后缀
        File file = new File(pathSdcard);
        // A ".tmp" file that already exists is left in place and is not recreated.
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {
                DebugLog.log(e.toString(), e.toString());
                // Callers get null when the temp file cannot be created.
                pathSdcard = null;
            }
        }
        return pathSdcard;
    }

    public static void saveZipInfo(ZipInfo info)
    {
        // Writes the four keys that loadZipInfo reads back and clearZipInfo removes.
        SecureStorage store = new SecureStorage();
        store.put("downloaded_version", info.version);
        store.put("downloaded_md5", info.md5);
        store.put("zip_path", info.zipPath);
        store.put("zip_filename", info.fileName);
    }

    /**
     * 得到文件路径下的文件名,B.zip，主要是为了得到当前zip软件版本信息<br>
     * 需要求平台ID以及软件版本号，
     * 
     * @param url
     *            下载的url地址
     */
    private static String getFileNameFromUrl(String url)
    {
        URL parsedUrl;
        try
        {
            parsedUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            DebugLog.log(e.toString(), e.toString());

            return null;
        }

        String path = parsedUrl.getFile();
        String filePathElements[] = path.split("/");

        return filePathElements[filePathElements.length - 1];
    }

    /**
     * 清掉临时版本
     */
    public static void clearTmpVersion()
    {
        // Removes the pending keys that startDownload writes; finishDownload calls this once the
        // MD5 matches.
        new SecureStorage();
        SecureStorage.remove("tmp_version");
        SecureStorage.remove("tmp_md5");
    }

    /**
     * 完成下载总体流程<br>
     * 完成zip包的下载流程以及存储配置文件<br>
     * 
     * @param url url地址
     * @param threadCount 下载线程数
     * @param md5 md5
     * @return 返回下载结果，URL无效时返回-1
     */
    public final int startDownload(Context context, String url, int threadCount, String md5, int type)
    {
        int result = -1;
        // finishDownload subtracts this from its own clock reading to log the total time.
        startTime = System.currentTimeMillis();
        DebugLog.log("开始下载zip文件", "start download zip");
        listener = null;

        // Default platform id, replaced below by the one parsed from the file name.
        zipInfo.platformId = AppContext.getInstance().appId;// 平台
        zipInfo.type = type; // 下载的类型

        String urlChoose = chooseUrl(url);
        if (TextUtils.isEmpty(urlChoose))
        {
            DebugLog.log("URL无效,缺少一种类型URL!!", "url is not valid");
            return result;
        }

        DebugLog.log("选择的URL = " + urlChoose, "URL = " + urlChoose);

        DebugLog.log("下载 检查URL", "check url");

        boolean check = false;
        if (!TextUtils.isEmpty(urlChoose))
        {
            if (urlChoose.startsWith("https://"))
            {
                if (urlChoose.endsWith(".zip"))
                {
                    check = true;
                }
            }
        }
        if (!check)
        {
            DebugLog.log("URL 无效!!", "url is not valid");
            return result;
        }
        DebugLog.log("下载 检查URL的版本和平台", "check url version and platform");

        String fileName = getFileNameFromUrl(urlChoose); // B.zip
        zipInfo.fileName = fileName;

        // Drops the four characters of ".zip", so "123_2.zip" becomes "123_2".
        String filenameString = fileName.substring(0, fileName.length() - 4);// B即部分

        String split = "_";

        // "123_2" gives platform "123" and version "2". In "123_2_b", parts after the second one
        // are ignored.
        if (filenameString.contains(split))
        {
            String[] splitList = filenameString.split(split);
            zipInfo.platformId = splitList[0];
            zipInfo.version = splitList[1];
        }
        else
        {
            DebugLog.log("平台id或版本号获取失败!!!", "platform id is error,or get version error");
            return result;
        }

        // Rejects a platform id or file name whose resolved ".tmp" path would land outside the
        // download directory, for example one climbing out with "..".
        if (!isInsideDir(SdkPaths.baseDir + ".fentenix_proxy_v5", zipInfo.platformId, fileName))
        {
            DebugLog.log("平台id或文件名无效!!!", "platform id or file name is not valid");
            return result;
        }

        DebugLog.log("创建文件和文件夹", "create folder and file");

        // Also sets zipInfo.zipPath as a side effect.
        zipPath = createDownloadPath(SdkPaths.baseDir, ".fentenix_proxy_v5", zipInfo.platformId, fileName);
        // Reuses the task for this exact url string if one exists, so a retry continues with the
        // same DownloadTask object.
        currentTask = (DownloadTask) tasks.get(url);

        if (currentTask == null)
        {
            currentTask = new DownloadTask(url, zipPath, context);
            tasks.put(url, currentTask);
        }

        zipInfo.md5 = md5;
        // The pending version and MD5 are saved before the download starts. finishDownload clears
        // them only when the MD5 matches, so after an MD5 failure they stay in storage.
        SecureStorage store = new SecureStorage();
        store.put("tmp_version", zipInfo.version);
        store.put("tmp_md5", zipInfo.md5);
        // The thread count is applied on every call, including to a reused task.
        currentTask.setThreadCount(threadCount);
        result = currentTask.download();
        return result;
    }

    private static boolean isInsideDir(String dir, String platformId, String fileName)
    {
        try
        {
            String base = new File(dir).getCanonicalPath();
            File target = new File(new File(dir, platformId), fileName + ".tmp");
            // Adding the separator stops a sibling such as "<dir>x/..." from passing the prefix
            // test just because its name starts with the base name.
            return target.getCanonicalPath().startsWith(base + File.separator);
        }
        catch (IOException e)
        {
            DebugLog.log(e.toString(), e.toString());
            return false;
        }
    }

    public static ZipInfo loadZipInfo()
    {
        // Missing keys come back as "". platformId and type are not stored, so they keep ZipInfo's
        // defaults.
        ZipInfo info = new ZipInfo();
        new SecureStorage();
        info.version = SecureStorage.get("downloaded_version", "");
        info.md5 = SecureStorage.get("downloaded_md5", "");
        info.zipPath = SecureStorage.get("zip_path", "");
        info.fileName = SecureStorage.get("zip_filename", "");

        return info;
    }

    /**
     * Beyond the keys saveZipInfo writes, this also removes "sdcard_encindex" and clears
     * AppContext.
     */
    public static void clearZipInfo()
    {
        new SecureStorage();
        SecureStorage.remove("downloaded_version");
        SecureStorage.remove("downloaded_md5");
        SecureStorage.remove("zip_path");
        SecureStorage.remove("zip_filename");
        SecureStorage.remove("sdcard_encindex");
        AppContext.getInstance();
        AppContext.clear();
    }

    /**
     * 下载完成
     * 
     * @param url url地址
     * @param downloadSize 下载大小
     * @param filesize 文件总大小
     * 
     * @return 返回错误码
     *         <li>0：成功
     *         <li>1010：md5校验失败
     *         <li>-1：md5校验成功，修改文件名失败
     *         <li>-2: 未下载完成
     */
    public final int finishDownload(String url, int downloadSize, int filesize)
    {
        int result = -1;

        // Equal sizes mean the download is complete. Otherwise the method returns -2 and leaves
        // the task and files alone.
        if (downloadSize == filesize)
        {

            // Looked up by the same url string that startDownload used as the key.
            DownloadTask task = (DownloadTask) tasks.get(url);
            task.finish();

            DebugLog.log("文件下载成功!!", "file downloaded success");
            DebugLog.log("开始校验文件的md5!!", "check md5");

            // Hashes the ".tmp" file. Because the comparison ignores case, upper- and lower-case
            // hex digits match each other.
            String md5Compute = FileMd5.compute(new File(zipPath));
            if (!(md5Compute.compareToIgnoreCase(zipInfo.md5) == 0))
            {
                DebugLog.log("文件的md5校验失败!!", "md5 checked error");
                SecureFileCleaner.clean();// 清机密文件
                return 1010;
            }

            // Order matters: pending keys go first, then the old record and AppContext, then the
            // new record is saved. This happens before the rename, so the new record is stored
            // even if the rename then fails.
            clearTmpVersion();
            clearZipInfo();
            saveZipInfo(zipInfo);
            DebugLog.log("文件的md5校验成功，更新配置信息", "md5 checked success,update config");

            Long endTime = System.currentTimeMillis();
            DebugLog.log("下载完成， 总耗时: " + (endTime - startTime) + "毫秒", "download success， total time: "
                    + (endTime - startTime) + "milliseconds");

            DebugLog.log("临时文件改名为正式文件", "tmp file renamed success");
            String oldzipPath = zipPath; // 有.tmp
            // Drops the four characters of ".tmp", giving the same path that was saved as
            // zipInfo.zipPath.
            String newzipPath = zipPath.substring(0, zipPath.length() - 4);// 没有.tmp
            boolean renameto = new File(oldzipPath).renameTo(new File(newzipPath));
            if (renameto)
            {
                DebugLog.log("修改成功，pub sdk生效", "modify success,pub sdk success");
                result = 0;
            }

            else
            {
                // The MD5 matched but the file keeps its ".tmp" name; secret files are cleaned and
                // -1 is returned.
                result = -1;
                DebugLog.log("临时的sdk是有效的,但修改文件名失败!!", "tmp sdk is valid,but rename error");
                SecureFileCleaner.clean();// 清机密文件
            }

        }
        else
        {
            // The download is incomplete and the caller is expected to keep downloading.
            result = -2;
            DebugLog.log("未下载完成 继续下载!!", "has not downloaded success,continue");
        }
        return result;
    }
}
