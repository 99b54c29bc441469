// Part of the backend stand-in (see StandInServer.kt): coins, coin rewards, the product catalogue, orders and
// subscriptions. Every user starts with STARTING_COINS; an order stays "unpaid" until the payment stand-in calls
// markPaid, which credits the coins or starts the subscription the product stands for.
package standin

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.addJsonObject
import java.net.URLEncoder
import java.util.UUID

/**
 * Holds its state in memory maps behind one lock: balances, filled lazily by coins; a record list
 * that change appends to for every credit or debit; orders; one subscription per user; and the
 * reward keys each user holds. reward answers 409 for a key already held, so each one-off reward
 * and referral tier pays once. Redeeming a code links the caller to the first other user whose
 * code matches, found via Users or among users these routes have seen. Tiers turn can_receive as
 * that referrer's invitees reach 1, 3 or 5. A paid plan matching a running one extends it;
 * otherwise it replaces it.
 */
object Commerce : Api {
    const val STARTING_COINS = 100
    private const val JOINING_REWARD = 30   // the invite page: "Earn 30 Almonds instantly with a referral code"
    private const val DAY_MS = 24L * 3600 * 1000

    /** A product of the catalogue: coin packs carry [coins]; subscriptions carry a [plan] and run [days]. */
    class Product(
        val id: String, val storeId: String, val name: String, val coins: Int, val price: String,
        val plan: String = "", val days: Int = 0, val pins: Int = 0, val voiceSeconds: Long = 0,
    )

    val coinProducts = listOf(
        Product("coin_60", "macaron_coin_60", "60 Coins", 60, "$0.99"),
        Product("coin_330", "macaron_coin_330", "330 Coins", 330, "$4.99"),
        Product("coin_700", "macaron_coin_700", "700 Coins", 700, "$9.99"),
        Product("coin_1500", "macaron_coin_1500", "1500 Coins", 1500, "$19.99"),
    )
    val subscriptionProducts = listOf(
        Product("sub_vip_monthly", "macaron_vip_monthly", "Classic Monthly", 60, "$18.99", "vip_monthly", 30, 3, 3600),
        Product("sub_vip_yearly", "macaron_vip_yearly", "Classic Yearly", 60, "$13.99", "vip_yearly", 365, 3, 3600),
        Product("sub_svip_monthly", "macaron_svip_monthly", "Sweet Monthly", 350, "$78.99", "svip_monthly", 30, 10, 100_000_000),
        Product("sub_svip_yearly", "macaron_svip_yearly", "Sweet Yearly", 350, "$59.99", "svip_yearly", 365, 10, 100_000_000),
    )
    private const val SUBSCRIPTION_BONUS_COINS = 100L

    /** One-off rewards sent by coin product type (POST /coins/send). */
    private val sendableRewards = mapOf("join_discord_reward" to 30)

    /** Referral tiers: invites needed -> coins. */
    private val referralTiers = listOf(1 to 50, 3 to 200, 5 to 500)

    private class Order(val id: String, val userId: String, val product: Product, val payMethod: String, val createdAt: Long) {
        var status = "unpaid"
    }
    private class Subscription(val id: String, val userId: String, val product: Product, val createdAt: Long) {
        var updatedAt = createdAt
        var expiresAt = createdAt + product.days * DAY_MS
    }
    private class Record(val id: String, val name: String, val amount: Int, val type: String, val at: Long)

    private val lock = Any()
    private val balances = HashMap<String, Int>()
    private val records = HashMap<String, MutableList<Record>>()
    private val orders = HashMap<String, Order>()
    private val subscriptions = HashMap<String, Subscription>()
    private val obtained = HashMap<String, MutableSet<String>>()      // user -> reward keys already received
    private val referredBy = HashMap<String, String>()                // invitee -> referrer
    private val knownUsers = LinkedHashSet<String>()

    fun coins(userId: String): Int = synchronized(lock) { balances.getOrPut(userId) { STARTING_COINS } }

    /** Takes [amount] coins; false (and nothing taken) when the balance is short. */
    fun spend(userId: String, amount: Int): Boolean = synchronized(lock) {
        if (amount < 0 || coins(userId) < amount) return false
        change(userId, -amount, "spend", "Spent")
        true
    }

    /** Called by the payment stand-in when an order has been paid: credits what the product stands for. */
    fun markPaid(orderId: String): Boolean = synchronized(lock) {
        val order = orders[orderId] ?: return false
        if (order.status == "success") return true
        order.status = "success"
        val p = order.product
        if (p.plan.isEmpty()) {
            change(order.userId, p.coins, "purchase", p.name)
        } else {
            val now = System.currentTimeMillis()
            val current = subscriptions[order.userId]
            if (current != null && current.product.plan == p.plan && current.expiresAt > now) {
                current.expiresAt += p.days * DAY_MS; current.updatedAt = now
            } else {
                subscriptions[order.userId] = Subscription(newId(), order.userId, p, now)
            }
            change(order.userId, p.coins, "subscription", p.name)
        }
        true
    }

    /** The statuses of [userId]'s orders, oldest first. */
    fun orderStatuses(userId: String): List<String> = synchronized(lock) {
        orders.values.filter { it.userId == userId }.sortedBy { it.createdAt }.map { it.status }
    }

    /** The plan of [userId]'s subscription, null when there is none. */
    fun subscriptionPlan(userId: String): String? = synchronized(lock) { subscriptions[userId]?.product?.plan }

    private fun change(userId: String, amount: Int, type: String, name: String) {
        balances[userId] = coins(userId) + amount
        records.getOrPut(userId) { mutableListOf() } += Record(newId(), name, amount, type, System.currentTimeMillis())
    }

    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(24)

    private fun user(call: Call): String = Users.userId(call).also { synchronized(lock) { knownUsers += it } }

    private fun referralCode(userId: String): String =
        (Users.profile(userId)?.get("referral_code") as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
            ?: userId.hashCode().toUInt().toString(36).uppercase().padStart(6, '0').take(6)

    private fun referralCount(userId: String) = referredBy.values.count { it == userId }

    private fun tierStatus(userId: String, need: Int): String = when {
        "referral_$need" in obtained[userId].orEmpty() -> "received"
        referralCount(userId) >= need -> "can_receive"
        else -> "pending"
    }

    private fun reward(userId: String, key: String, amount: Int, name: String) {
        if (!obtained.getOrPut(userId) { mutableSetOf() }.add(key)) throw ApiException(409, "reward already obtained")
        change(userId, amount, "reward", name)
    }

    private fun productJson(p: Product) = buildJsonObject {
        put("product_id", p.id); put("store_product_id", p.storeId); put("name", p.name); put("price_display", p.price)
        if (p.plan.isEmpty()) put("coin_amount", p.coins)
        else { put("pin", p.pins); put("coin", p.coins); put("voice_second_per_month", p.voiceSeconds); put("product_plan", p.plan) }
    }

    override fun routes(router: Router) {
        router.get("/coins/self") { call -> buildJsonObject { put("amount", coins(user(call))) } }
        router.post("/coins/send") { call ->
            val uid = user(call)
            val type = call.require("coin_product_type")
            val amount = sendableRewards[type] ?: throw ApiException(400, "unknown coin_product_type: $type")
            synchronized(lock) { reward(uid, type, amount, type) }
            buildJsonObject { put("placeholder", "") }
        }
        router.get("/coin-records/self") { call ->
            val uid = user(call)
            val all = synchronized(lock) { records[uid].orEmpty().reversed() }
            val size = call.string("page_size")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val page = (call.string("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            buildJsonObject {
                putJsonArray("coin_record_list") {
                    all.drop((page - 1) * size).take(size).forEach { r ->
                        addJsonObject {
                            put("coin_record_id", r.id); put("name", r.name); put("change_amount", r.amount)
                            put("change_type", r.type); put("created_timestamp_at", r.at)
                        }
                    }
                }
                put("total", all.size)
            }
        }
        router.get("/coin-products/joining-rewards") { call ->
            val uid = user(call)
            synchronized(lock) { buildJsonObject { put("has_obtained", "joining" in obtained[uid].orEmpty()); put("coin_amount", JOINING_REWARD) } }
        }
        router.post("/coin-products/joining-rewards/obtain") { call ->
            val uid = user(call)
            val code = call.require("referral_code").trim()
            val candidates = synchronized(lock) { knownUsers.toList() }
            val referrer = (listOfNotNull(Users.userIdByReferralCode(code)) + candidates).firstOrNull { it != uid && referralCode(it).equals(code, ignoreCase = true) }
                ?: throw ApiException(404, if (referralCode(uid).equals(code, true)) "you cannot use your own referral code" else "invalid referral code")
            synchronized(lock) {
                reward(uid, "joining", JOINING_REWARD, "Joining reward")
                referredBy[uid] = referrer
            }
            buildJsonObject { put("placeholder", "") }
        }
        router.get("/coin-products/referral-rewards") { call ->
            val uid = user(call)
            val code = referralCode(uid)
            synchronized(lock) {
                buildJsonObject {
                    putJsonArray("referral_reward_list") {
                        referralTiers.forEach { (need, amount) ->
                            addJsonObject {
                                put("coin_amount", amount); put("referral_total_count", need)
                                put("success_referral_count", minOf(referralCount(uid), need)); put("status", tierStatus(uid, need))
                            }
                        }
                    }
                    put("referral_code", code)
                    put("referral_url", "${call.baseUrl}/invite?code=$code")
                }
            }
        }
        router.post("/coin-products/referral-rewards/obtain") { call ->
            val uid = user(call)
            synchronized(lock) {
                val ready = referralTiers.filter { (need, _) -> tierStatus(uid, need) == "can_receive" }
                if (ready.isEmpty()) throw ApiException(409, "no referral reward to obtain")
                ready.forEach { (need, amount) -> reward(uid, "referral_$need", amount, "Referral reward ($need)") }
            }
            buildJsonObject { put("placeholder", "") }
        }
        router.get("/coin-products/discord-rewards") { call ->
            val uid = user(call)
            synchronized(lock) {
                buildJsonObject { put("has_obtained", "join_discord_reward" in obtained[uid].orEmpty()); put("coin_amount", sendableRewards.getValue("join_discord_reward")) }
            }
        }
        router.post("/coin-products/discord-rewards/obtain") { call ->
            val uid = user(call)
            synchronized(lock) { reward(uid, "join_discord_reward", sendableRewards.getValue("join_discord_reward"), "join_discord_reward") }
            buildJsonObject { put("placeholder", "") }
        }
        router.get("/products/coin") { call ->
            user(call)
            buildJsonObject { putJsonArray("product_list") { coinProducts.forEach { add(productJson(it)) } } }
        }
        router.get("/products/subscription") { call ->
            user(call)
            buildJsonObject {
                putJsonArray("product_list") { subscriptionProducts.forEach { add(productJson(it)) } }
                put("bonus_coin_product_amount", SUBSCRIPTION_BONUS_COINS)
            }
        }
        router.post("/orders/create") { call ->
            val uid = user(call)
            val pid = call.require("product_id")
            val product = (coinProducts + subscriptionProducts).firstOrNull { it.id == pid || it.storeId == pid }
                ?: throw ApiException(404, "no such product: $pid")
            val payMethod = call.string("pay_method").orEmpty()
            val order = Order(newId(), uid, product, payMethod, System.currentTimeMillis())
            synchronized(lock) { orders[order.id] = order }
            buildJsonObject {
                put("order_id", order.id)
                put("alipay_param", if (payMethod == "alipay")
                    listOf("out_trade_no" to order.id, "subject" to product.name, "total_amount" to product.price.trimStart('$'), "product_code" to product.storeId)
                        .joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, "UTF-8") } else "")
            }
        }
        router.get("/orders/{id}/self") { call ->
            val uid = user(call)
            val order = synchronized(lock) { orders[call.param("id")] }?.takeIf { it.userId == uid }
                ?: throw ApiException(404, "no such order")
            buildJsonObject {
                put("order_id", order.id)
                put("order_type", if (order.product.plan.isEmpty()) "coin" else "subscription")
                put("order_status", order.status)
            }
        }
        router.get("/subscriptions/user") { call ->
            val uid = user(call)
            val now = System.currentTimeMillis()
            val sub = synchronized(lock) { subscriptions[uid] }
            val active = sub != null && sub.expiresAt > now
            buildJsonObject {
                if (sub != null) put("subscription", buildJsonObject {
                    put("id", sub.id); put("user_id", uid); put("subscription_id", sub.product.storeId)
                    put("plan", sub.product.plan); put("status", if (active) "active" else "expired"); put("source", "order")
                    put("created_timestamp_at", sub.createdAt); put("updated_timestamp_at", sub.updatedAt)
                    put("expiration_timestamp_at", sub.expiresAt)
                })
                put("is_active", active)
                put("can_enable_voice", active)
            }
        }
    }
}

