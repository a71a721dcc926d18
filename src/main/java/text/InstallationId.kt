/*
 * Pairs a nullable installation fid with a nullable auth token, with a custom toString.
 */
package text

data class InstallationId(
    val fid: String?,
    val authToken: String?,
) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
