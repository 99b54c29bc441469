/*
 * Decides whether to show one server-driven notification modal after login, either a feature intro
 * or a playbook recommendation, and only once no upgrade dialog is pending. On construction it
 * reacts to the current auth state, and an authenticated state fetches the notification config.
 * The fetch caches both configs and publishes them through popupState, then
 * showServerToastIfNeeded and tryShowServerToast decide whether a modal is due. A modal counts as
 * already shown when the version number saved in StorageManager equals the config's
 * checkVersionNumber, and the companion mark functions write that number. Confirming the playbook
 * modal navigates by the config's appRouterPath, and leaving the authenticated state clears all
 * cached config and flags.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.modal.ModalManager
import app.modal.ServerNotificationFeature
import app.modal.ServerNotificationPlaybook
import app.modal.ServerNotificationCallbacks
import app.navigation.ProjectRouter
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.SystemConfig
import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig
import com.selvedex.macaron.shared.network.models.GetNotificationConfigRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 服务器通知管理器
 * 负责管理服务器通知弹窗(功能介绍等)的显示逻辑
 * 只有在升级弹窗不需要显示时，才会显示服务器通知弹窗
 */
class ServerNotificationManager private constructor() : ViewModel() {

    // 依赖
    val authManager = AuthManager.shared
    /**
     * Used only by fetchNotificationConfig, for the GetNotificationConfig request over the shared
     * NetworkManager.
     */
    val systemConfig = SystemConfig(NetworkManager.shared)
    val storageManager = StorageManager.shared

    // 通知配置加载状态
    val _popupState = MutableStateFlow<NotificationPopupState>(NotificationPopupState.Idle)
    /**
     * Idle until a fetch starts and Loading while it runs. It then becomes ConfigLoaded with both
     * configs or LoadError with the reply or exception message, and goes back to Idle when the
     * auth state is not AUTHENTICATED.
     */
    val popupState: StateFlow<NotificationPopupState> = _popupState.asStateFlow()

    // 服务器通知弹窗Toast状态
    val _serverToastState = MutableStateFlow<ServerToastState>(ServerToastState.Idle)
    /**
     * Idle after construction or reset. showServerToastIfNeeded sets NeedServerToast when at least
     * one modal is due and NotNeedServerToast otherwise, and tryShowServerToast only goes on from
     * NeedServerToast.
     */
    val serverToastState: StateFlow<ServerToastState> = _serverToastState.asStateFlow()

    // 缓存的配置数据
    var featureConfig: GetNotificationConfigReplyConfig? = null
    /**
     * Both stay null until a successful fetch and again after a reset, and either may be null in a
     * successful reply. A null config makes its version check and its should-show check return
     * false.
     */
    var playbookConfig: GetNotificationConfigReplyConfig? = null
    
    // 标记是否已经显示过ServerToast（避免重复显示）
    var serverToastShown = false
    
    /**
     * The checks run in separate coroutines so none blocks the others. onAuthStateChanged is then
     * called directly with the current value, so an already authenticated user gets a fetch
     * without waiting for a change.
     */
    init {
        println("🔧 ServerNotificationManager: 开始初始化")

        viewModelScope.launch {
            checkFeatureVersion()

        }
        
        viewModelScope.launch {
            checkPlaybookVersion()
        }

        // 监听登录状态变化
        viewModelScope.launch {
            // ServerNotificationCheck is run with the codes 2 and 3 and this manager, each in its
            // own viewModelScope coroutine.
            ServerNotificationCheck(2, this@ServerNotificationManager).run()
        }

        // 监听升级弹窗状态变化
        viewModelScope.launch {
            ServerNotificationCheck(3, this@ServerNotificationManager).run()
        }
        
        // 按当前登录状态初始化
        onAuthStateChanged(authManager.authState.value)
        
        println("🔧 ServerNotificationManager: 初始化完成")
    }
    
    /**
     * lazy uses its default synchronized mode, so concurrent first calls to create get the same
     * instance. The private constructor leaves create as the only way to build one.
     */
    companion object {
        // 单例实例
        val lazyInstance: Lazy<ServerNotificationManager> = lazy { ServerNotificationManager() }

        /** The one instance, made on the first call. */
        fun create(): ServerNotificationManager = lazyInstance.value
        
        /**
         * 标记通知功能弹窗已显示
         */
        suspend fun markFeatureModalShown(instance: ServerNotificationManager) {
            // Without a cached feature config nothing is written. Otherwise the config's version
            // is saved, and checkFeatureVersion then returns true for that same version: saved 5
            // with config 5 means already shown, until the server sends another number.
            val config = instance.featureConfig ?: return
            
            val checkVersionNumber = config.checkVersionNumber
            instance.storageManager.setLong(
                "cached_notification_feature_check_version_number",
                checkVersionNumber
            )
            
            println("notification-config: 标记通知功能弹窗已显示，版本: ${config.checkVersionNumber}")
        }
        
        /**
         * 标记Playbook功能弹窗已显示
         */
        suspend fun markPlaybookModalShown(instance: ServerNotificationManager) {
            // Same as markFeatureModalShown, but with the playbook key. fetchNotificationConfig
            // later sends this saved number back as playbookCheckVersionNumber.
            val config = instance.playbookConfig ?: return
            
            val checkVersionNumber = config.checkVersionNumber
            instance.storageManager.setLong(
                "cached_notification_playbook_check_version_number",
                checkVersionNumber
            )
            
            println("notification-config: 标记Playbook功能弹窗已显示，版本: ${config.checkVersionNumber}")
        }

        /**
         * 提取ID参数
         */
        fun extractId(appRouterPath: String): String? {
            if (appRouterPath.isEmpty()) return null
            
            // id= must start the string or follow ? or &, and the value runs to the next &. For
            // example, "/playbook?id=42&ref=x" gives "42", while "/playbook?pid=42" has no match
            // and gives null.
            val pattern = "(?:^|[?&])id=([^&]+)"
            val match = pattern.toRegex().find(appRouterPath)
            // groupValues[1] is the captured value. The + in the pattern needs at least one
            // character, so "/playbook?id=&x" yields null.
            return match?.groupValues?.get(1)
        }
        
        /**
         * 关闭弹窗并记录埋点
         */
        fun trackModalClose(modalType: String) {
            println("notification-config: 用户关闭了弹窗，类型: $modalType")
            // Only the close event is sent; modalType appears only in the log line.
            MixpanelManager.shared.trackEvent(
                event = MixpanelEvent.ClickNotificationModalClose
            )
        }
    }
    
    /**
     * 检查是否需要显示服务器Toast
     */
    suspend fun showServerToastIfNeeded() {
        // Both checks run before either result is used, so each logs its own verdict after reading
        // storage and the cached configs.
        val shouldShowFeature = shouldShowFeatureModal()
        val shouldShowPlaybook = shouldShowPlaybookModal()
        
        // 如果两个弹窗都不需要显示，则不显示ServerToast
        if (!shouldShowFeature && !shouldShowPlaybook) {
            _serverToastState.value = ServerToastState.NotNeedServerToast
            println("🔧 ServerNotificationManager: 不需要显示服务器通知弹窗")
            return
        }
        
        // 有弹窗需要显示，设置状态为需要显示ServerToast
        _serverToastState.value = ServerToastState.NeedServerToast
        println("🔧 ServerNotificationManager: 需要显示服务器通知弹窗")
        
        // 检查升级弹窗状态，如果需要提醒，则等待升级弹窗状态变为不需提醒
        val updateState = UpdateManager.updateState.value
        // NeedServerToast stays set when returning here, so a later tryShowServerToast call can
        // still go on once UpdateManager reports NoUpgradeNeeded.
        if (updateState != UpdateDialogState.NoUpgradeNeeded) {
            println("🔧 ServerNotificationManager: 等待升级弹窗状态变为 NotNeedToast...")
            return
        }
        
        // 升级弹窗状态为不需提醒，可以显示服务器通知弹窗
        println("🔧 ServerNotificationManager: 升级弹窗状态为 NotNeedToast，立即显示服务器通知弹窗")
        // Reached only when a modal is due and no upgrade is needed. tryShowServerToast checks
        // both conditions again before showing anything.
        tryShowServerToast()
    }
    
    /**
     * 登录状态变化处理
     */
    fun onAuthStateChanged(authState: AuthState) {
        // AUTHENTICATED starts a fetch in viewModelScope, and every other state takes the reset
        // branch.
        when (authState) {
            AuthState.AUTHENTICATED -> {
                // 已登录，刷新通知配置
                viewModelScope.launch {
                    fetchNotificationConfig()
                }
            }
            else -> {
                // 未认证时重置所有通知状态
                featureConfig = null
                // Clearing the configs makes both should-show checks return false until the next
                // fetch. Clearing serverToastShown lets the next login show a modal again.
                playbookConfig = null
                serverToastShown = false
                _popupState.value = NotificationPopupState.Idle
                _serverToastState.value = ServerToastState.Idle
                println("🔄 ServerNotificationManager: 重置通知状态")
            }
        }
    }

    /**
     * 弹窗确认处理
     */
    fun onModalConfirmed(modalType: String) {
        println("notification-config: 用户确认了弹窗，类型: $modalType")
        
        // Only "notification_playbook" can lead to navigation. The feature confirm just logs, and
        // any other type logs as unknown.
        when (modalType) {
            "notification_feature" -> {
                // 功能介绍弹窗确认，不需要跳转
                println("notification-config: 通知功能弹窗确认")
            }
            "notification_playbook" -> {
                // Playbook功能弹窗确认，需要解析appRouterPath并跳转
                println("notification-config: Playbook功能弹窗确认，解析appRouterPath")

                // 用户确认Playbook，解析appRouterPath并跳转
                val appRouterPath = playbookConfig?.appRouterPath ?: ""
                // The analytics event is sent before any navigation check. Its template id is
                // empty when playbookConfig is null or the path has no id.
                val id = extractId(appRouterPath)

                MixpanelManager.shared.trackEvent(
                    event = MixpanelEvent.ClickPlaybookRecoModal(
                        projectTemplateId = id ?: ""
                    )
                )

                // The path picks the action. Empty does nothing, exactly "/playbook" opens the
                // playbook tab, and "/playbook?id=7" opens project_detail/7/SYSTEM_NOTIFICATION.
                // "/playbook?x=1" or any other path only logs.
                playbookConfig?.let { config ->
                    val appRouterPath = config.appRouterPath
                    println("notification-config: appRouterPath = '$appRouterPath'")
                    
                    if (appRouterPath.isEmpty()) {
                        println("notification-config: appRouterPath为空，不做任何处理")
                    } else if (appRouterPath == "/playbook") {
                        // 跳转到Playbook列表页
                        println("notification-config: 跳转到Playbook列表页")
                        val navController = ProjectRouter.navController
                        if (navController != null) {
                            // 检查当前是否在 TabBarView
                            val currentDestination = navController.currentDestination
                            val currentRoute = currentDestination?.route
                            // Any route string starting with "tabbar", with or without query
                            // arguments, counts as being inside the tab host.
                            val isInTabBar = currentRoute != null && currentRoute.startsWith("tabbar")
                            
                            if (isInTabBar) {
                                // 在 TabBarView 中，使用 deeplink 切换到 playbook
                                navController.navigate("tabbar?selectedTab=playbook") {
                                    // launchSingleTop reuses the destination when it is already on
                                    // top of the back stack instead of pushing another copy.
                                    launchSingleTop = true
                                }
                            } else {
                                // 不在 TabBarView 中，先导航到 TabBarView，然后切换到 playbook tab
                                navController.navigate("tabbar")
                                // The tab selection is launched on Dispatchers.Main in a new scope
                                // not tied to viewModelScope. It is dispatched later, after the
                                // navigate to "tabbar" above has run.
                                CoroutineScope(Dispatchers.Main).launch {
                                    // 使用 deeplink 切换到 playbook tab
                                    navController.navigate("tabbar?selectedTab=playbook") {
                                        launchSingleTop = true
                                    }
                                }
                            }
                        } else {
                            println("notification-config: 无法导航，NavController未设置")
                        }
                    } else if (appRouterPath.startsWith("/playbook?")) {
                        // 解析Playbook ID并跳转到详情页
                        val id = extractId(appRouterPath)
                        if (id != null) {
                            println("notification-config: 跳转到Playbook详情页，ID: $id")
                            val navController = ProjectRouter.navController
                            if (navController != null) {
                                // 使用字符串路由
                                val route = "project_detail/$id/SYSTEM_NOTIFICATION"
                                // The id from extractId is put into the route as is, followed by
                                // the fixed SYSTEM_NOTIFICATION segment.
                                navController.navigate(route)
                            } else {
                                println("notification-config: 无法导航，NavController未设置")
                            }
                        } else {
                            println("notification-config: Playbook路径包含参数但缺少id: $appRouterPath")
                        }
                    } else {
                        println("notification-config: 未知的appRouterPath格式: $appRouterPath")
                    }
                } ?: println("notification-config: playbookConfig为空，无法解析appRouterPath")
            }
            else -> {
                println("notification-config: 未知弹窗类型: $modalType")
            }
        }
    }
    
    /**
     * 尝试显示服务器Toast
     * 只有在升级弹窗不需要显示时才显示
     */
    suspend fun tryShowServerToast() {
        // 如果已经显示过，不再显示
        if (serverToastShown) {
            // Once serverToastShown is set, every later call returns here until onAuthStateChanged
            // resets it on a non-authenticated state.
            return
        }
        
        // 检查升级弹窗状态
        val updateState = UpdateManager.updateState.value
        // Both states are read once. Going further needs NoUpgradeNeeded from UpdateManager and
        // NeedServerToast set by showServerToastIfNeeded.
        val serverToastState = _serverToastState.value
        
        // 必须同时满足：升级状态为不需提醒，且服务器通知状态为需要显示
        if (updateState != UpdateDialogState.NoUpgradeNeeded) {
            println("🔧 ServerNotificationManager: 升级弹窗状态不是 NotNeedToast，跳过显示服务器通知弹窗")
            return
        }
        
        if (serverToastState != ServerToastState.NeedServerToast) {
            println("🔧 ServerNotificationManager: 服务器通知状态不是 NeedServerToast，跳过显示")
            return
        }
        
        // 标记已显示过
        serverToastShown = true
        
        // 尝试显示功能弹窗
        if (shouldShowFeatureModal()) {
            // The flag is already set before these checks, so if neither modal qualifies, later
            // calls still return early. The feature modal wins: its return skips the playbook
            // modal, so at most one modal is shown per login.
            val config = featureConfig
            if (config != null) {
                showModal(config, "notification_feature")
                return
            }
        }

        
        // 显示Playbook功能弹窗
        if (shouldShowPlaybookModal()) {
            val config = playbookConfig
            if (config != null) {
                showModal(config, "notification_playbook")
            }
        }
    }
    
    /**
     * 拉取通知配置
     */
    suspend fun fetchNotificationConfig() {
        // 检查登录状态
        if (authManager.authState.value != AuthState.AUTHENTICATED) {
            // The state is checked again here, so a call made while not authenticated leaves
            // popupState and the cached configs untouched.
            println("⚠️ ServerNotificationManager: 用户未认证，跳过刷新")
            return
        }
        
        // 设置加载状态
        _popupState.value = NotificationPopupState.Loading
        
        try {
            // 获取缓存的版本号
            val featureCheckVersion = storageManager.getLong(
                "cached_notification_feature_check_version_number"
            )
            
            // Both numbers read here are the ones the mark functions saved, and they go to the
            // server together with deviceType "android".
            val playbookCheckVersion = storageManager.getLong(
                "cached_notification_playbook_check_version_number"
            )
            
            // 构建请求
            val request = GetNotificationConfigRequest(
                featureCheckVersionNumber = featureCheckVersion,
                playbookCheckVersionNumber = playbookCheckVersion,
                deviceType = "android"
            )
        
            val result = systemConfig.GetNotificationConfig(request)
            
            // A reply counts only when success is true and data is present. Otherwise LoadError
            // carries result.message, and the cached configs keep their earlier values.
            if (result.success && result.data != null) {
                val reply = result.data!!
                // Both configs are replaced together, so a reply without playbookConfig clears an
                // older one.
                featureConfig = reply.featureConfig
                playbookConfig = reply.playbookConfig
                
                // 更新状态
                _popupState.value = ConfigLoaded(
                    featureConfig = featureConfig,
                    playbookConfig = playbookConfig
                )
                
                println("🔧 ServerNotificationManager: getNotificationConfig 成功 - feature: ${featureConfig != null}, playbook: ${playbookConfig != null}")
                
                // 检查是否需要显示 ServerToast
                showServerToastIfNeeded()
            } else {
                _popupState.value = LoadError(result.message)
                println("❌ ServerNotificationManager: getNotificationConfig 请求失败: ${result.message}")
            }
            
        } catch (e: Exception) {
            // Any Exception from storage or the request ends as LoadError, with "Unknown error"
            // when the message is null. No modal check runs in that case.
            _popupState.value = LoadError(e.message ?: "Unknown error")
            println("❌ ServerNotificationManager: getNotificationConfig 请求异常: ${e.message}")
        }
    }
    
    /**
     * 判断是否需要显示功能介绍弹窗
     */
    suspend fun shouldShowFeatureModal(): Boolean {
        // 检查是否已经显示过
        val isShown = checkFeatureVersion()
        
        // Checks run in order: already shown, config present, isVisible, then a non-empty
        // imageUrl. The first failing check returns false with its own log line.
        if (isShown) {
            println("notification-config: 已经显示过通知功能弹窗，跳过")
            return false
        }
        
        // 检查配置是否存在
        val config = featureConfig
        if (config == null) {
            println("notification-config: 没有通知功能配置，跳过")
            return false
        }
        
        // 检查弹窗是否可见
        if (!config.isVisible) {
            println("notification-config: 通知功能弹窗不可见，跳过")
            return false
        }
        
        // 检查图片是否存在
        if (config.imageUrl.isEmpty()) {
            println("notification-config: 通知功能弹窗图片不存在，跳过")
            return false
        }
        
        println("notification-config: 将显示通知功能弹窗")
        return true
    }
    
    /**
     * 判断是否需要显示Playbook功能弹窗
     */
    suspend fun shouldShowPlaybookModal(): Boolean {
        // 检查是否已经显示过
        val isShown = checkPlaybookVersion()
        
        // Same four checks in the same order as shouldShowFeatureModal, using the playbook config
        // and key.
        if (isShown) {
            println("notification-config: 已经显示过Playbook功能弹窗，跳过")
            return false
        }
        
        // 检查配置是否存在
        val config = playbookConfig
        if (config == null) {
            println("notification-config: 没有Playbook功能配置，跳过")
            return false
        }
        
        // 检查弹窗是否可见
        if (!config.isVisible) {
            println("notification-config: Playbook功能弹窗不可见，跳过")
            return false
        }
        
        // 检查图片是否存在
        if (config.imageUrl.isEmpty()) {
            println("notification-config: Playbook功能弹窗图片不存在，跳过")
            return false
        }
        
        println("notification-config: 将显示Playbook功能弹窗")
        return true
    }
    
    /**
     * 检查通知功能弹窗版本是否一致
     */
    suspend fun checkFeatureVersion(): Boolean {
        // A missing config counts as not shown, leaving the decision to the null check in
        // shouldShowFeatureModal.
        val config = featureConfig ?: return false

        val cachedVersion = storageManager.getLong(
            "cached_notification_feature_check_version_number"
        )

        // Exact equality only. Cached 3 with current 4 means not shown, and so does cached 4 with
        // current 3.
        val isSame = cachedVersion == config.checkVersionNumber

        println(
            "notification-config: 通知功能弹窗版本检查 - 缓存: $cachedVersion, " +
                    "当前: ${config.checkVersionNumber}, 已显示: $isSame"
        )

        return isSame
    }
    
    /**
     * 检查Playbook功能弹窗版本是否一致
     */
    suspend fun checkPlaybookVersion(): Boolean {
        // Same rule as checkFeatureVersion, applied to the playbook key.
        val config = playbookConfig ?: return false

        val cachedVersion = storageManager.getLong(
            "cached_notification_playbook_check_version_number"
        )

        val isSame = cachedVersion == config.checkVersionNumber

        println(
            "notification-config: Playbook功能弹窗版本检查 - 缓存: $cachedVersion, " +
                    "当前: ${config.checkVersionNumber}, 已显示: $isSame"
        )

        return isSame
    }
    
    /**
     * 显示通知弹窗
     */
    fun showModal(
        config: GetNotificationConfigReplyConfig,
        modalType: String
    ) {
        // Each branch calls prepareModal before setting ModalManager.state. Confirm is wired to
        // onModalConfirmed and dismiss to trackModalClose, both with the same modalType.
        if (modalType == "notification_feature") {
            val context = ModalManager.activity
            ModalManager.prepareModal()
            ModalManager.state.value = ServerNotificationFeature(
                config = config,
                callbacks = ServerNotificationCallbacks(
                    onConfirm = { onModalConfirmed(modalType) },
                    onDismiss = { trackModalClose(modalType) }
                )
            )
        } else if (modalType == "notification_playbook") {
            val context = ModalManager.activity
            ModalManager.prepareModal()
            ModalManager.state.value = ServerNotificationPlaybook(
                config = config,
                callbacks = ServerNotificationCallbacks(
                    onConfirm = { onModalConfirmed(modalType) },
                    onDismiss = { trackModalClose(modalType) }
                )
            )
        }
        
        // 记录弹窗已显示
        viewModelScope.launch {
            // Runs for any modalType, including one matching neither branch above, in
            // viewModelScope with the given config.
            FeatureNotificationTracker(modalType, this@ServerNotificationManager, config).track()
        }
    }
    
}
