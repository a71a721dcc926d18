package delaymanager

/**
 * The connected TV as the settings' disconnect reaches it through the shared state: the work left
 * before the app leaves the TV is run (its connection is closed).
 */
interface IDelayManager {
    suspend fun runPendingWork()
}
