/*
 * Tests the SDK's core paths under Robolectric: zip downloads from a local HTTPS server, signed
 * request strings, and the pay plugin's canPay rules. Before each test, setUp seeds a fixed
 * payload, calls SDKApi.init and starts a new server on a free port. The server answers Range
 * requests with 206 and the slice asked for, and failRanges makes some ranged requests fail with
 * 503 so a download stops partway. The TLS context is built once and set as the default for
 * HttpsURLConnection.
 */
package com.fentenix.mpay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.fentenix.mpay.downmgr.ZipDownloadManager;
import com.fentenix.mpay.downmgr.ZipInfo;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.secmgr.FileMd5;
import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.mpay.tools.SdkPaths;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginManager;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest
{
    /**
     * Served for every request; setUp fills it from seed 7, so its bytes and the MD5 from dataMd5
     * are the same in every test.
     */
    private static final byte[] DATA = new byte[40000];
    private Activity activity;
    /**
     * Static, so keytool runs once per JVM rather than before each test.
     */
    private static SSLContext tls;
    private HttpsServer server;
    private String url;
    /**
     * How many ranged requests still answer 503; the handler counts down only on requests that
     * carry a Range header.
     */
    private int failRanges = 0;

    @Before
    public void setUp() throws Exception
    {
        new Random(7).nextBytes(DATA);
        activity = Robolectric.setupActivity(Activity.class);
        SDKApi.init(activity, 0, "10086");
        if (tls == null)
        {
            tls = tls();
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Makes HttpsURLConnection accept this server's self-signed certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        server.createContext("/sdk/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = DATA.length - 1;
            // With failRanges = 1 the first ranged request gets 503 and later ones are served,
            // because the counter is then at or below zero.
            if (range != null && failRanges-- > 0)
            {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            if (range != null)
            {
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                to = Integer.parseInt(bounds[1]);
            }
            // Bounds are inclusive, so the length is to - from + 1, and bytes=0-19999 sends 20000
            // bytes; a request without Range gets 200 and all 40000 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            OutputStream out = exchange.getResponseBody();
            out.write(DATA, from, to - from + 1);
            out.close();
        });
        server.start();
        String address = "https://127.0.0.1:" + server.getAddress().getPort() + "/sdk/10086_3.zip";
        // The download address is two copies joined by '&'; invalidAddressesAreRefused shows that
        // one copy alone is refused.
        url = address + "&" + address;
    }

    /** A self-signed certificate for 127.0.0.1, made once, that the server shows and the client trusts. */
    private static SSLContext tls() throws Exception
    {
        File store = new File(Files.createTempDirectory("tls").toFile(), "tls.p12");
        char[] password = "secret".toCharArray();
        // The JDK's keytool makes an RSA key and a self-signed certificate whose subject
        // alternative name is the loopback IP, so host checks on the server address pass.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "sdk", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store))
        {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store acts as the trust store, so the client trusts the certificate the server
        // presents.
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    @After
    public void tearDown()
    {
        server.stop(0);
    }

    private String dataMd5() throws Exception
    {
        // FileMd5.compute takes a file, so DATA is written to a temp file first to get the
        // expected hash.
        File file = File.createTempFile("data", ".zip");
        FileOutputStream out = new FileOutputStream(file);
        out.write(DATA);
        out.close();
        return FileMd5.compute(file);
    }

    private File zip()
    {
        return new File(SdkPaths.baseDir + ".fentenix_proxy_v5/10086/10086_3.zip");
    }

    @Test
    public void downloadSavesTheZipAndItsInfo() throws Exception
    {
        String md5 = dataMd5();
        // Result 0 is success: the saved file equals DATA and the .tmp staging file is gone.
        assertEquals(0, ZipDownloadManager.getInstance().startDownload(activity, url, 2, md5, 0));
        assertArrayEquals(DATA, Files.readAllBytes(zip().toPath()));
        assertFalse(new File(zip().getPath() + ".tmp").exists());
        // The saved info follows the name 10086_3.zip: version "3" is the part after the
        // underscore, and zipPath and fileName name the finished file.
        ZipInfo info = ZipDownloadManager.loadZipInfo();
        assertEquals("3", info.version);
        assertEquals(md5, info.md5);
        assertEquals(zip().getPath(), info.zipPath);
        assertEquals("10086_3.zip", info.fileName);
    }

    @Test
    public void wrongMd5FailsAndLeavesNoTmp()
    {
        // A hash that does not match gives 1010, and no .tmp file is left behind.
        assertEquals(1010, ZipDownloadManager.getInstance().startDownload(activity, url, 2, "0123456789abcdef0123456789abcdef", 0));
        assertFalse(new File(zip().getPath() + ".tmp").exists());
    }

    @Test
    public void shortDownloadGoesOnWhereItStopped() throws Exception
    {
        // Only the first ranged request fails, so the first call returns -2 and keeps the .tmp
        // file; the second call finishes and the file equals DATA.
        failRanges = 1;
        assertEquals(-2, ZipDownloadManager.getInstance().startDownload(activity, url, 3, dataMd5(), 0));
        assertTrue(new File(zip().getPath() + ".tmp").exists());
        assertEquals(0, ZipDownloadManager.getInstance().startDownload(activity, url, 3, dataMd5(), 0));
        assertArrayEquals(DATA, Files.readAllBytes(zip().toPath()));
    }

    @Test
    public void invalidAddressesAreRefused()
    {
        String host = "https://127.0.0.1:" + server.getAddress().getPort() + "/sdk/";
        String cleartext = host.replace("https", "http") + "10086_3.zip";
        // Refused forms, in order: a single copy, http, ftp, an .apk name, a name without an
        // underscore, and a name with '..'; each must give -1.
        String[] urls = {host + "10086_3.zip", cleartext + "&" + cleartext, "ftp://h/10086_3.zip&ftp://h/10086_3.zip",
                host + "10086_3.apk&" + host + "10086_3.apk", host + "100863.zip&" + host + "100863.zip",
                host + ".._3.zip&" + host + ".._3.zip"};
        for (String bad : urls)
        {
            assertEquals(bad, -1, ZipDownloadManager.getInstance().startDownload(activity, bad, 2, "x", 0));
        }
    }

    @Test
    public void signedRequestVerifiesOnlyWithItsKeyAndValues()
    {
        PayRequest request = new PayRequest();
        request.addParam("appid", "10086");
        request.addParam("price", 600);
        // The body carries the params and a sign made with "key"; it must fail with another key,
        // with a changed value, when null, and with no sign at all.
        String body = request.genSignedUrlParamString("key");
        assertTrue(PayRequest.isLegalSign(body, "key"));
        assertFalse(PayRequest.isLegalSign(body, "other"));
        assertFalse(PayRequest.isLegalSign(body.replace("price=600", "price=1"), "key"));
        assertFalse(PayRequest.isLegalSign(null, "key"));
        assertFalse(PayRequest.isLegalSign("appid=10086", "key"));
    }

    @Test
    public void smsPluginPaysOnlyWhenRegisteredWithReadySimAndPrice()
    {
        TelephonyManager telephony = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM is made ready through Robolectric's shadow; registering with nulls alone leaves
        // canPay false until SDKApi.mmPayInit, a price of 0 is refused, and an absent SIM refuses
        // again.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        PluginManager plugin = PluginManager.getInstance(activity);
        plugin.register(null, null);
        assertFalse(plugin.canPay(activity, 600));
        SDKApi.mmPayInit("10086", "300008", "mm-key", activity);
        assertTrue(plugin.canPay(activity, 600));
        assertFalse(plugin.canPay(activity, 0));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(plugin.canPay(activity, 600));
    }
}
