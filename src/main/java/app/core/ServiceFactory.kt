/*
 * Acts as a zero-argument function whose result depends on the integer id fixed at construction.
 * Ids 0–2, 4–6, 8, 17 and 18 construct a new network API object on NetworkManager.shared on every
 * call. Id 3 comes from ServerNotificationManager.create, id 7 is a payment provider, and ids
 * 10–15 are serializers. Ids 9, 16 and 19–28 return Unit, and any other id pops the project back
 * stack.
 */
package app.core

import android.util.Log
import app.navigation.ProjectRouter
import com.selvedex.macaron.payment.PaymentProvider
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.config.Channel
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.AssistantImageStatus
import com.selvedex.macaron.shared.models.MessageRenderItem
import com.selvedex.macaron.shared.models.ProjectStatus
import com.selvedex.macaron.shared.models.ResourceType
import com.selvedex.macaron.shared.models.VoiceChatStatus
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Coin
import com.selvedex.macaron.shared.network.api.Product
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.api.ProjectPushNotification
import com.selvedex.macaron.shared.network.api.Subscriptions
import com.selvedex.macaron.shared.network.api.User
import alipay.AlipayPaymentProvider

/**
 * 按编号返回服务实例、序列化器或回调结果的 Lambda 工厂
 */
class ServiceFactory(private val factoryId: Int) : (() -> Any?) {
    /**
     * The result type is Any?, so its real type is known only from the id: for example, 5 gives a
     * Coin and 1 or 17 a User.
     */
    override fun invoke(): Any? = when (factoryId) {
        0 -> Project(NetworkManager.shared)
        1 -> User(NetworkManager.shared)
        2 -> ProjectPushNotification(NetworkManager.shared)
        3 -> ServerNotificationManager.create()
        4 -> Subscriptions(NetworkManager.shared)
        5 -> Coin(NetworkManager.shared)
        6 -> Product(NetworkManager.shared)
        7 -> {
            // Only the GOOGLE and CHINA channels are supported; any other channel throws
            // IllegalStateException.
            when (AppVersion.channelEnum) {
                Channel.GOOGLE -> {
                    try {
                        // The class is found by name at run time, so it must be in the build and
                        // have an accessible no-argument constructor, or the catch runs.
                        val providerClass = Class.forName("com.selvedex.macaron.payment.providers.RevenueCatPaymentProvider")
                        providerClass.getDeclaredConstructor().newInstance() as PaymentProvider
                    } catch (e: Exception) {
                        println("❌ Failed to create RevenueCat provider: " + e.message)
                        // The caught exception is kept as the cause, after a message is printed to
                        // stdout.
                        throw IllegalStateException(
                            "RevenueCat provider not available. " +
                                    "Make sure RevenueCat dependencies are included in this build variant.",
                            e
                        )
                    }
                }
                Channel.CHINA -> {
                    try {
                        // This class is referenced directly, yet it is still created reflectively
                        // through its no-argument constructor.
                        val alipayClass: Class<*> = AlipayPaymentProvider::class.java
                        alipayClass.getDeclaredConstructor().newInstance() as PaymentProvider
                    } catch (e: Exception) {
                        println("❌ Failed to create Alipay provider: " + e.message)
                        throw IllegalStateException(
                            "Alipay provider not available. " +
                                    "Make sure Alipay dependencies are included in this build variant.",
                            e
                        )
                    }
                }
                else -> {
                    throw IllegalStateException("Unsupported store type: ${AppVersion.channel}")
                }
            }
        }
        // Fully qualified because the imported AppVersion is the config class used for the channel
        // check.
        8 -> com.selvedex.macaron.shared.network.api.AppVersion(NetworkManager.shared)
        9 -> {
            Log.d("UpdateManager", "用户关闭了升级弹窗")
            Unit
        }
        10 -> AgentStatus.createSerializer()
        11 -> AssistantImageStatus.createSerializer()
        12 -> MessageRenderItem.getSerializer()
        13 -> ProjectStatus.createSerializer()
        14 -> ResourceType.createSerializer()
        15 -> VoiceChatStatus.createSerializer()
        16 -> Unit
        17 -> User(NetworkManager.shared)
        18 -> Project(NetworkManager.shared)
        19, 20, 21, 22, 23, 24, 25, 26, 27, 28 -> Unit
        else -> {
            // Any unlisted id, negatives included, gets here; if navController is null nothing is
            // popped.
            ProjectRouter.navController?.popBackStack()
            Unit
        }
    }
}
