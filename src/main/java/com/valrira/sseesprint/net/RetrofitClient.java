/*
 * Lazily builds a single Retrofit APIService and caches it. Its OkHttp client stamps the current
 * login token on every request. The service is rebuilt whenever the resolved base URL differs from
 * the one it was built with. getBaseUrl resolves the address again on each call, so a changed
 * system property takes effect on the next getAPIService call. The cache lives in two static
 * fields that only the synchronized getAPIService reads and writes.
 */
package com.valrira.sseesprint.net;

import com.google.gson.Gson;
import com.valrira.sseesprint.R;
import com.valrira.sseesprint.application.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the APIService. The server's address is the api_base_url setting, which the system
 * property sseesprint.baseUrl overrides; the login token goes along with every request.
 */
public class RetrofitClient {

    public static final String BASE_URL_PROPERTY = "sseesprint.baseUrl";
    public static final String TOKEN_HEADER = "token";

    /**
     * The cached service and the base URL it was built for are always replaced together, so the
     * equality check stays meaningful.
     */
    private static APIService apiService;
    private static String apiBaseUrl;

    public static synchronized APIService getAPIService() {
        String baseUrl = getBaseUrl();
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The token is read from TokenStore per request, not when the client
                            // is built, so logging in or out needs no rebuild. When nobody is
                            // logged in, the header goes out with an empty value.
                            Request request = chain.request().newBuilder()
                                    .header(TOKEN_HEADER, TokenStore.getTokenStore().getToken())
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build()
                    .create(APIService.class);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // An empty property counts as unset and falls back to the resource string.
        if (url == null || url.length() == 0) {
            url = MyApplication.getInstance().getString(R.string.api_base_url);
        }
        // Retrofit rejects a base URL without a trailing slash, so one is added. For example, a
        // value ending in "/v1" becomes "/v1/", and a value already ending in "/" is returned
        // unchanged.
        return url.endsWith("/") ? url : url + "/";
    }
}
