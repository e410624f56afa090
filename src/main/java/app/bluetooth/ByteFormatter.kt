package app.bluetooth

/**
 * 蓝牙数据格式化：字节 → 十六进制文本
 */
object ByteFormatter {

    /** Two upper-case hex digits per byte, no separator: {0x0A, 0xFF} → "0AFF". */
    @JvmStatic
    fun format(bytes: ByteArray): String {
        val out = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            out.append(String.format("%02X", b.toInt() and 0xFF))
        }
        return out.toString()
    }
}
