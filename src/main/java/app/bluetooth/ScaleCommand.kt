/*
 * Bundles one scale request: the JS callback, optional service and characteristic UUIDs, optional
 * payload bytes and an integer mode.
 */
package app.bluetooth

import com.brinovik.module_hybird.webview.inter.CallBackFunction
import java.util.UUID

class ScaleCommand(
    val callback: CallBackFunction,
    val serviceUuid: UUID?,
    val charUuid: UUID?,
    val payload: ByteArray? = null,
    val mode: Int
) {
    companion object
}
