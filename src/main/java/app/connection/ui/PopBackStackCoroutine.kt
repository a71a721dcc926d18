/*
 * Detaches the fragment from its connection state, then pops the activity's back stack.
 */
package app.connection.ui

suspend fun popBackStackCoroutine(pop: BaseConnectionFragment) {
    pop.connectIfNeeded()
    pop.activity?.supportFragmentManager?.popBackStack()
}
