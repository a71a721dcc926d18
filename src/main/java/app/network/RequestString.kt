package app.network

import com.android.volley.RequestQueue
import network.sendRequest

/** The body of one HTTP request sent through Volley. */
suspend fun requestString(queue: RequestQueue, method: Int, url: String): String = queue.sendRequest(method, url)
