package app.urls

/** "http://<host>:8060", the Roku ECP base URL; an IPv6 host is bracketed. Null for no host. */
fun buildHttpUrl(host: String?): String? {
    val trimmed = host?.trim()?.removePrefix("[")?.removeSuffix("]")?.replace("%25", "%")
    if (trimmed.isNullOrEmpty()) return null
    val bracketed = if (trimmed.contains(':')) "[" + trimmed.replace("%", "%25") + "]" else trimmed
    return "http://$bracketed:8060"
}
