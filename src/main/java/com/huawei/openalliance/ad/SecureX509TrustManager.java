/*
 * Builds an X509 trust manager from a BKS keystore of root CAs bundled in the app assets and uses
 * it to check certificate chains. The constructor loads the keystore, collects the
 * X509TrustManager instances the factory produces and fails if there are none. Client and server
 * checks then delegate to the first of them, while the accepted issuers combine all of them.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.huawei.openalliance.ad.utils.StreamUtils;

/**
 * 校验服务器证书链
 */
public class SecureX509TrustManager implements X509TrustManager {

    /**
     * Filled only by the constructor, and non-empty once construction has succeeded.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList<>();

    public SecureX509TrustManager(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        // The context is needed to open the asset, so a null one is rejected before any keystore
        // work.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        InputStream input = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            KeyStore ks = KeyStore.getInstance("bks");
            input = context.getAssets().open("hiadrootcas.bks");
            input.reset();
            char[] kspasswd = "".toCharArray();

            ks.load(input, kspasswd);
            tmf.init(ks);
            TrustManager[] tms = tmf.getTrustManagers();
            for (int i = 0; i < tms.length; i++) {
                if (tms[i] instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) tms[i]);
                }
            }
            // Without this check, a keystore whose factory yields no X509 manager would leave
            // every later trust check throwing.
            if (trustManagers.isEmpty()) {
                throw new CertificateException("X509TrustManager is empty");
            }
        } finally {
            // The asset stream is closed whether loading succeeds or throws.
            StreamUtils.close((Closeable) input);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (trustManagers.isEmpty()) {
            throw new CertificateException("checkClientTrusted CertificateException");
        }
        // Only the first trust manager decides; any others collected from the factory are not
        // consulted.
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (trustManagers.isEmpty()) {
            throw new CertificateException("checkServerTrusted CertificateException");
        }
        trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            // Issuers from every trust manager are concatenated; any exception while gathering
            // them yields an empty array instead of propagating.
            ArrayList<X509Certificate> certificates = new ArrayList<>();
            for (X509TrustManager trustManager : trustManagers) {
                certificates.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }
            return certificates.toArray(new X509Certificate[certificates.size()]);
        } catch (Exception e) {
            AdLogger.d("SecureX509TrustManager", "getAcceptedIssuers exception : " + e.getClass().getSimpleName());
            return new X509Certificate[0];
        }
    }
}
