package scanner

enum class ScanType {
    SSDP_SCAN
}
