package app.bridge

import android.content.Context
import app.input.AppRequest
import app.input.KeyRequest
import app.input.PowerRequest
import app.input.SearchRequest
import app.input.TextRequest

/** A session's voice requests: each is sent to the TV, and null means the TV took it. */
interface CommandInterface {
    suspend fun sendKey(context: Context?, request: KeyRequest?): Exception?
    suspend fun openTarget(request: SearchRequest): Exception?
    suspend fun searchInApps(context: Context?, request: AppRequest): Exception?
    suspend fun sendPower(context: Context?, keyRequest: PowerRequest): Exception?
    suspend fun sendText(context: Context?, request: TextRequest?): Exception?
}
