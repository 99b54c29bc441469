/*
 * Modal state built by showAlmondTopUp, always given a no-op dismiss handler.
 */
package app.modal

data class PineconeShop(
    val callbacks: CommonCallbacks
) : ModalType()
