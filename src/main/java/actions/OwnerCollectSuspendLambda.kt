/*
 * A suspending wrapper that runs showInstructions for the given touchpad fragment.
 */
package actions

suspend fun OwnerCollectSuspendLambda(f: TouchPadFragment)  {
    showInstructions(f)
}
