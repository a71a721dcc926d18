package app.network.fetch

import okhttp3.OkHttpClient

/** One shared OkHttp client, so every fetch shares its connection pool and dispatcher. */
object HttpClientProvider {
    val client: OkHttpClient by lazy { OkHttpClient() }
}
