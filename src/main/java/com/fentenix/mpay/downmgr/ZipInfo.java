package com.fentenix.mpay.downmgr;

/**
 * 下载的zip包信息 / What is known of a downloaded SDK zip.
 */
public final class ZipInfo
{
    public String zipPath;
    public String platformId;
    public String fileName;
    public String version;
    public String md5;
    public int type;
}
