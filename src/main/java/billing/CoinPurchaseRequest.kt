package billing

/**
 * A coin pack the user chose in the shop: the store product id the purchase looks up, its name and
 * the coins it gives (tracked with the top-up click).
 */
data class CoinPurchaseRequest(
    val productId: String,
    val productName: String,
    val coinAmount: Long
)
