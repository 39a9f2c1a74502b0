/*
 * Builds a query string of key=value pairs in the order added, then signs it by appending &sign=
 * and the MD5 of the text joined with a key; isLegalSign splits a string at its last &sign= and
 * recomputes the same hash.
 */
package com.fentenix.mpay.tools;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 支付请求参数及签名 / The pay request's parameters and their signature:
 * "k1=v1&k2=v2&...&sign=S", S = MD5 hex of the text before "&sign=" followed by the key.
 */
public final class PayRequest
{
    private static final String SIGN = "&sign=";

    private final StringBuilder params = new StringBuilder();

    public void addParam(String key, String value)
    {
        if (params.length() > 0)
        {
            params.append('&');
        }
        params.append(key).append('=').append(value);
    }

    public void addParam(String key, int value)
    {
        addParam(key, String.valueOf(value));
    }

    public String genSignedUrlParamString(String key)
    {
        String text = params.toString();
        // Example: params a=1&b=2 with key K give a=1&b=2&sign= followed by the MD5 of a=1&b=2K.
        return text + SIGN + md5(text + key);
    }

    /**
     * 校验签名 / Checks a signed string; false for null or malformed text.
     */
    public static boolean isLegalSign(String signValue, String key)
    {
        if (signValue == null || key == null)
        {
            return false;
        }
        int index = signValue.lastIndexOf(SIGN);
        // Also rejects a string that begins with &sign=, which has no signed text.
        if (index <= 0)
        {
            return false;
        }
        String sign = signValue.substring(index + SIGN.length());
        // Case is ignored, so an uppercase hex signature also passes.
        return sign.length() == 32 && sign.equalsIgnoreCase(md5(signValue.substring(0, index) + key));
    }

    private static String md5(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
