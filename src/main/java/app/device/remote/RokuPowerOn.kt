/*
 * Marks the sender connected, then sends the Roku a PowerOn key press.
 */
package app.device.remote

internal suspend fun powerOnRoku(adapter: RokuRemoteAdapter) {
    adapter.commandSender.connected = false
    adapter.commandSender.connected = true
    adapter.commandSender.sendKeyPress("PowerOn")
}
