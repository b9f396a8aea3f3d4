/*
 * Makes Glide load GlideUrl images through an OkHttp client with 8-second connect and read
 * timeouts. registerComponents builds an SSL context from the platform's default X509 trust
 * manager and gives its socket factory to the client. If that setup throws, the error is printed
 * and the client is built without it. The trust manager and socket factory stay in public fields
 * after the call.
 */
package com.ixderex.util;

import android.content.Context;


import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpGlideModule extends AppGlideModule {

    public X509TrustManager trustManager;
    public SSLSocketFactory socketFactory;

    @Override
    public void registerComponents(Context context, Glide imgCacheManager, Registry imgLoaderReg) {
        //设置https证书
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A slow image host fails after 8 seconds instead of holding the request open.
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        try {
            trustManager = defaultTrustManager();
            // OkHttp's sslSocketFactory takes the trust manager next to the factory, so the same
            // instance that initialises the context is passed to both.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(socketFactory, trustManager);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
        }

        //设置Glide使用的OkHttpClient
        OkHttpClient client = builder.build();
        // replace swaps Glide's default network loader for GlideUrl, so each such image load goes
        // through this client.
        imgLoaderReg.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore selects the system's default certificate store. The first X509 manager
        // found is returned, and if there is none, the KeyStoreException is caught in
        // registerComponents.
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

}
