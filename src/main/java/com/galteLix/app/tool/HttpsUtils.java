/*
 * Builds a TLS socket factory and a matching X509 trust manager from certificate files packaged
 * with the app, and stores both in two static fields for other code to read. Each of the three
 * init methods loads certificate material into a KeyStore and passes it to the platform-default
 * TrustManagerFactory. It then picks an X509TrustManager through chooseTrustManager and
 * initializes an SSLContext whose socket factory replaces sSLSocketFactory. The first variant also
 * supplies a client key store so the server can check the client, while the other two supply no
 * key managers. The fields hold whatever the latest call managed to assign, so one init method
 * must run before they are read.
 */
package com.galteLix.app.tool;

import android.app.Application;

import com.galteLix.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    private static final String KEY_STORE_TYPE_BKS = "bks";
    /**
     * Used both to load the PKCS12 store and again in KeyManagerFactory.init to unlock its private
     * key, so it must match the password the .p12 file was built with.
     */
    private static final String KEY_STORE_PASSWORD = "123456";//证书密码,用于校验
    /**
     * Used only to open the BKS trust store; its entries are certificates, so no key password is
     * needed for them.
     */
    private static final String BKS_STORE_PASSWORD = "123456";//证书库密码

    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    /**
     * Written only by the init methods and null until one of them reaches its last line.
     */
    public static SSLSocketFactory sSLSocketFactory;
    /**
     * Assigned before the SSLContext is created, so a failure after that point can leave this
     * updated while sSLSocketFactory keeps its earlier value.
     */
    public static X509TrustManager trustManager;

    /**
     * Two-way setup: the BKS asset supplies the certificates the client trusts, and the PKCS12
     * asset supplies the key and certificate the client presents to the server.
     */
    public static void initSslSocketFactory(Application mContext) {
        try {
            //读取证书(客户端信任的证书)
            InputStream bks = mContext.getAssets().open("xxxx.bks");
            //读取证书(服务端生成的证书)
            InputStream p12 = mContext.getAssets().open("xxxx.p12");

            KeyStore trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            // The streams are closed in finally whether or not loading succeeds; a load exception
            // is printed and execution goes on to the factory setup.
            try {
                //加载客户端证书
                trustStore.load(bks, BKS_STORE_PASSWORD.toCharArray());
                //加载服务器端证书
                keyStore.load(p12, KEY_STORE_PASSWORD.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bks.close();
                    p12.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            SSLContext sslctx = SSLContext.getInstance("TLS");
            //使用默认的 TrustManager 实现
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust manager will accept only server chains that lead to a certificate in the
            // BKS store, not the system CA set.
            tmf.init(trustStore);
            //选择 X509TrustManager
            trustManager = chooseTrustManager(tmf.getTrustManagers());
            //选择 X509KeyManager
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(keyStore, KEY_STORE_PASSWORD.toCharArray());

            // A null SecureRandom makes the context use its default randomness source; the trust
            // managers come from the same factory that chooseTrustManager searched.
            sslctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            sSLSocketFactory = sslctx.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单向验证
     *
     * @param mContext
     */
    public static void initSslSocketFactorySingle(Application mContext) {
        // One-way setup: only the server is verified, against the certificates in the raw BKS
        // resource, and the client presents no certificate.
        try {
            //读取证书(客户端信任的证书)
            InputStream bks = mContext.getResources().openRawResource(R.raw.hotnoon_com);
            KeyStore trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            try {
                //加载客户端证书
                trustStore.load(bks, BKS_STORE_PASSWORD.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bks.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //使用默认的 TrustManager 实现
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            //选择 X509TrustManager
            trustManager = chooseTrustManager(tmf.getTrustManagers());

            SSLContext sslctx = SSLContext.getInstance("TLS");
            sslctx.init(
                    null,  //单向验证, 不提供客户端密钥
                    tmf.getTrustManagers(),
                    null);
            sSLSocketFactory = sslctx.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initSslSocketFactorySingleBuyCrt(Application mContext) {
        try {
            // Variant that reads the raw resource as a single X.509 certificate instead of a
            // keystore file and builds the trust store in memory.
            InputStream cert = mContext.getResources().openRawResource(R.raw.hotnoon_com); // 得到证书的输入流
            Certificate ca;    //证书对象
            CertificateFactory cf = CertificateFactory.getInstance("X.509");   // 证书工厂类
            ca = cf.generateCertificate(cert);  //用证书工厂类生成证书Certificate
            String keyStoreType = KeyStore.getDefaultType();    //获取默认的密码库类型
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);// 创建一个 KeyStore，用于持有证书
            try {
                // Loading with null creates an empty store; a KeyStore must be loaded before
                // setCertificateEntry, or that call throws KeyStoreException.
                keyStore.load(null, null);
                // The store holds this one trusted entry, so only chains ending at this
                // certificate pass.
                keyStore.setCertificateEntry("ca", ca); //放入证书对象
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    cert.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //使用默认的 TrustManager 实现
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            trustManager = chooseTrustManager(tmf.getTrustManagers());  //选择 X509TrustManager

            // Asks for the AndroidOpenSSL provider by name; if it is missing, getInstance throws,
            // the outer catch prints it, and sSLSocketFactory is left unchanged.
            SSLContext sslctx = SSLContext.getInstance("TLS", "AndroidOpenSSL");
            sslctx.init(null,  //由于做了单向验证  , 所以第一参数为null
                    tmf.getTrustManagers(),
                    null);
            sSLSocketFactory = sslctx.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first X509TrustManager in the supplied array.
     *
     * @param tms
     */
    private static X509TrustManager chooseTrustManager(TrustManager[] tms) {
        // Returns the first match in array order, or null for an empty array or one with no X509
        // entry.
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }
}
