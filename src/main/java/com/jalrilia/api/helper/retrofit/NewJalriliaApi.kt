/*
 * Builds the single Retrofit client for the v3 API and exposes it as apiV3Client. setClient must
 * run before apiV3Client is used, otherwise the lateinit access throws. It builds the client only
 * on its first call and ignores later calls. Its interceptor reads ApiUrls.APP_TOKEN and User's
 * access token when each request is sent, so a token stored by setAppToken after the client exists
 * still reaches later requests.
 */
package com.jalrilia.api.helper.retrofit

import android.content.Context
import android.util.Log

import androidx.preference.PreferenceManager

import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.Util

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NewJalriliaApi {
    private const val LOG_TAG = "KINOFIT"
    lateinit var retrofit: Retrofit
    private const val URL_PROD = "https://api.jalrilia.com/v3/"
    private const val URL_DEV = "http://preprod-api.jalrilia.com/v3/"
    lateinit var apiV3Client: APIV3
    /**
     * %1s is a string conversion with a minimum width of one, so the token text follows "Bearer "
     * unchanged.
     */
    private var headerAuthorization = "Bearer %1s"
    fun setClient(context: Context) {
        if (!this::retrofit.isInitialized) {

            // Read once when the client is built; every later request reuses this version string.
            val versionName =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            val okHttpClientBuilder = OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                // Adds the app token, app version and bearer token to every request;
                // restarts the app when the server rejects the session.
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val original = chain.request()
                        val originalHttpUrl = original.url
                        val url = originalHttpUrl.newBuilder()
                            .addQueryParameter("appToken", ApiUrls.APP_TOKEN)
                            .addQueryParameter("application_version", versionName)
                            .build()
                        val request = original.newBuilder()
                            .url(url)
                            .addHeader(
                                "Authorization", String.format(
                                    headerAuthorization,
                                    User.getInstance().userAccessToken
                                )
                            )
                            .build()
                        var response = chain.proceed(request)

                        // A 401 or 403 restarts the app through Util.rebootApp, using the context
                        // captured on the first setClient call. The response is still returned, so
                        // the calling method receives it as usual.
                        if (response.code == 401 || response.code == 403) {
                            Log.d("THOMASDEBUG", "reboot app response 401 || 403 api")
                            Log.d("THOMASDEBUG", "error 401 or 403")
                            com.jalrilia.api.helper.Util.rebootApp(context)
                        }
                        if (response.code == 422) {
                            Log.d("THOMASDEBUG", "error 422")
                        }
                        return response
                    }
                })
            // Body-level logging is added only in debuggable builds. As a network interceptor it
            // runs after the interceptor above, so it logs the request with the token parameters
            // and header already added.
            if (Util.isDebuggable(context)) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                okHttpClientBuilder.addNetworkInterceptor(loggingInterceptor)
            }

            // An alternate server, when Util returns one, takes precedence over both built-in
            // hosts and gets /v3/ appended, so a returned host X becomes X/v3/. Retrofit requires
            // the trailing slash in a base URL.
            retrofit = Retrofit.Builder()
                .baseUrl(
                    Util.getAlternateServer(context)?.plus("/v3/") ?: if (Util.isDebuggable(context)) {
                        URL_DEV
                    } else {
                        URL_PROD
                    }
                )
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .build()
            apiV3Client = retrofit.create(APIV3::class.java)
        }
    }

    /**
     * Copies the stored application token into ApiUrls only when the key exists and the token is
     * not flagged expired. Otherwise APP_TOKEN keeps its current value.
     */
    fun setAppToken(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        if (prefs.contains("com.jalrilia.api.helper.Constants.applicationToken") && !ApiUrls.applicationTokenExpired) {
            Log.i(LOG_TAG, "AppToken already present...")
            ApiUrls.APP_TOKEN =
                prefs.getString("com.jalrilia.api.helper.Constants.applicationToken", "") ?: throw NullPointerException()
        }
    }
}
