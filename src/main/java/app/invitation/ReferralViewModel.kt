/*
 * Backs the invite-friends page. It loads the user's referral reward tiers and code, claims a
 * tier's reward, and checks or submits a joining referral code, publishing all of it through one
 * InviteFriendsUiState flow. Each action first updates the state synchronously. It then launches a
 * coroutine in viewModelScope that calls CoinProduct and writes the result, or an error message,
 * back with copy. A claim or a code submission ends with a forced reload so the tiers match the
 * server, and the first load starts when the view model is created.
 */
package app.invitation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.CoinProduct
import com.selvedex.macaron.shared.network.models.GetJoiningRewardReq
import com.selvedex.macaron.shared.network.models.GetReferralRewardListReply
import com.selvedex.macaron.shared.network.models.GetReferralRewardListReq
import com.selvedex.macaron.shared.network.models.ObtainJoiningRewardReq
import com.selvedex.macaron.shared.network.models.ObtainReferralRewardReq
import app.core.SubscriptionCoinManager
import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus
import com.selvedex.macaron.ui.screens.invitation.ReferralRewardStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReferralViewModel(val context: Context) : ViewModel() {
    
    /**
     * Every write replaces the whole state with a copy of the value read at that moment; internal
     * visibility lets other code in the module write it too.
     */
    internal val _uiState = MutableStateFlow(InviteFriendsUiState())
    val uiState: StateFlow<InviteFriendsUiState> = _uiState.asStateFlow()
    
    /**
     * Built on first use, so no client exists until the first request is made.
     */
    private val api: CoinProduct by lazy { CoinProduct(NetworkManager.shared) }
    
    init {
        // Starts the first load as soon as the view model is built.
        loadInvites()
    }
    
    /** The page's load on entry: the reward tiers and the user's code. */
    fun loadInviteProgress() = loadInvites()

    fun loadInvites(forceRefresh: Boolean = false) {
        // A load requested while another is running is dropped unless forceRefresh is set;
        // claimReward and submitReferralCode pass true to reload right after their own requests.
        if (_uiState.value.isLoading && !forceRefresh) return
        
        // Set before launching so isLoading reads true immediately, and any stale error is
        // cleared.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        
        viewModelScope.launch {
            try {
                loadReferralRewards()
            } catch (e: Exception) {
                // Every failure ends the load here, including an unsuccessful response or missing
                // data thrown by loadReferralRewards: loading is turned off and the exception
                // message, or a default text, is shown.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message ?: "Unknown error occurred"
                )
                println("獲取邀請數據失敗: ${e.message}")
            }
        }
    }

    /**
     * Runs inside the coroutine of loadInvites and throws on an unsuccessful response or null data
     * so that its catch reports the problem.
     */
    private suspend fun loadReferralRewards() {
        
        val request = GetReferralRewardListReq()
        val response = api.GetReferralRewardList(request)
        
        if (!response.success) {
            throw Exception("API回應失敗: ${response.message}")
        }
        
        val list = response.data ?: throw Exception("API返回數據為空")

        applyRewardList(list)
        
        // Loading is turned off here only after the list is applied; on the throw paths it is
        // turned off by loadInvites instead.
        _uiState.value = _uiState.value.copy(isLoading = false)
    }
    
    /**
     * Sorts the reply's tiers by target count, picks the current tier and stores the result as
     * inviteProgress.
     */
    private fun applyRewardList(response: GetReferralRewardListReply) {
        println("response: $response")
        
        // A null list is treated like an empty one.
        val items = response.referralRewardList ?: emptyList()
        val referralCode = response.referralCode
        val referralUrl = response.referralUrl
        
        
        // With no tiers the previous inviteProgress is kept (null on the first load), and this
        // reply's code and URL are not stored.
        if (items.isEmpty()) {
            println("邀請獎勵列表為空")
            return
        }
        
        
        // 轉換數據為RewardTier
        val rewardTiers = items.map { item ->
            RewardTier(
                targetInviteCount = item.referralTotalCount,
                currentInviteCount = item.successReferralCount,
                coinAmount = item.coinAmount,
                status = ReferralRewardStatus.values().find { it.rawValue == item.status }
                    ?: ReferralRewardStatus.PENDING
            )
        }.sortedBy { it.targetInviteCount }
        
        // 智能選擇當前檔位：找到狀態為PENDING或CAN_RECEIVE的第一個檔位，否則取最後一個
        val currentTierIndex = rewardTiers.indexOfFirst { tier ->
            tier.status == ReferralRewardStatus.PENDING || tier.status == ReferralRewardStatus.CAN_RECEIVE
        }.takeIf { it != -1 } ?: maxOf(0, rewardTiers.size - 1)
        // The index is that of the first tier, by ascending target, whose status is PENDING or
        // CAN_RECEIVE, or else the last tier. Example: targets 3, 5 and 10 with statuses other,
        // CAN_RECEIVE and PENDING give index 1; with neither status anywhere they give index 2. A
        // raw status matching no ReferralRewardStatus was mapped to PENDING and so counts as
        // current. The list is non-empty here.
        val currentTier = rewardTiers[currentTierIndex]
        val currentTargetCount = currentTier.targetInviteCount
        // Both counts come from that single tier's own fields, not from a sum across tiers.
        val currentInviteCount = currentTier.currentInviteCount
        
        // 更新狀態
        _uiState.value = _uiState.value.copy(
            inviteProgress = InviteProgress(
                currentInviteCount = currentInviteCount,
                currentTargetCount = currentTargetCount,
                currentTierIndex = currentTierIndex,
                referralCode = referralCode,
                referralUrl = referralUrl,
                rewardTiers = rewardTiers
            )
        )
        
        // Debug output of the chosen tier and every tier, written to standard output.
        println("✅ 邀請數據處理完成:")
        println("   當前檔位邀請人數: $currentInviteCount")
        println("   當前目標人數: $currentTargetCount")
        println("   當前檔位索引: $currentTierIndex")
        println("   獎勵檔位數量: ${rewardTiers.size}")
        rewardTiers.forEachIndexed { index, tier ->
            println("   檔位$index: ${tier.targetInviteCount}人 -> ${tier.coinAmount}杏仁 (${tier.status.rawValue})")
        }
    }
    
    
    /** Shown once by the page, then cleared. */
    fun clearMessage() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    fun clearClaimSuccess() {
        // Only claimReward sets this flag, and clearing it leaves lastClaimedRewardAmount
        // unchanged.
        _uiState.value = _uiState.value.copy(showClaimSuccess = false)
    }

    /** The referral-code sheet asks for the joining reward's status each time it opens (ReferralViewModelAction mode 1). */
    fun checkReferralStatus() {
        // The status goes back to LOADING before the request so the previous result is not shown
        // while the check runs.
        _uiState.value = _uiState.value.copy(errorMessage = null, referralCodeStatus = ReferralCodeStatus.LOADING)
        checkJoiningRewardStatus()
    }

    /** "Need a referral code?": opens the community link (ReferralViewModelAction mode 0). */
    fun onDiscordTap() {
        // ReferralViewModelAction mode 0 opens the community link through UrlLauncher, which this
        // build does not have; the link itself is not known here.
        println("Discord link is not available in this build")
    }

    /**
     * Claims the rewards of a tier that can be received (ReferralActions, any mode but 0); other
     * tiers are ignored.
     */
    fun claimReward(tier: RewardTier) {
        // Only a CAN_RECEIVE tier gets past this line. The tracking event is sent before the
        // request, so it is logged whether or not the claim succeeds.
        if (tier.status != ReferralRewardStatus.CAN_RECEIVE) return
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAlmondClaim(tier.targetInviteCount.toInt()))
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            try {
                // The request carries no tier data; the tier argument only supplies the amount
                // shown on success.
                val response = api.ObtainReferralReward(ObtainReferralRewardReq())
                if (!response.success) {
                    throw Exception(response.message)
                }
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    showClaimSuccess = true,
                    lastClaimedRewardAmount = tier.coinAmount
                )
                // loadInvites only launches its reload and returns at once, so refreshUserData is
                // called before the reloaded tiers arrive.
                loadInvites(forceRefresh = true)
                SubscriptionCoinManager.shared.refreshUserData()
            } catch (e: Exception) {
                // Loading is reset here and no reload follows a failed claim.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message ?: "Failed to claim reward"
                )
                println("領取邀請獎勵失敗: ${e.message}")
            }
        }
    }

    /**
     * Unlike checkReferralStatus, this does not reset the status to LOADING or clear an earlier
     * error first.
     */
    fun checkJoiningRewardStatus() {
        viewModelScope.launch {
            try {
                
                val request = GetJoiningRewardReq()
                val response = api.GetJoiningReward(request)
                
                if (!response.success) {
                    throw Exception("API回應失敗: ${response.message}")
                }
                
                val joiningRewardReply = response.data ?: throw Exception("API返回數據為空")
                
                // hasObtained decides between ALREADY_CLAIMED and NOT_CLAIMED; coinAmount is
                // stored in both cases.
                val status = if (joiningRewardReply.hasObtained) {
                    ReferralCodeStatus.ALREADY_CLAIMED
                } else {
                    ReferralCodeStatus.NOT_CLAIMED
                }
        
                
                _uiState.value = _uiState.value.copy(
                    referralCodeStatus = status,
                    joiningRewardAmount = joiningRewardReply.coinAmount
                )
                
            } catch (e: Exception) {
                // A failed check leaves the status at NOT_CLAIMED rather than LOADING and shows
                // the error.
                _uiState.value = _uiState.value.copy(
                    errorMessage = e.message ?: "Failed to check joining reward status",
                    referralCodeStatus = ReferralCodeStatus.NOT_CLAIMED
                )
                println("檢查邀請碼獎勵狀態失敗: ${e.message}")
            }
        }
    }
    
    /**
     * Sends the code exactly as given, with no trimming and no empty check; the server's reply
     * alone decides success.
     */
    fun submitReferralCode(referralCode: String) {
        viewModelScope.launch {
            try {

                val request = ObtainJoiningRewardReq(referralCode = referralCode)
                
                val response = api.ObtainJoiningReward(request)
                
                // On success the forced reload is launched, and the success state is written right
                // after it without waiting for that reload.
                if (!response.success) {
                    throw Exception(response.message)
                }
                
                // 邀請碼提交成功統計
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickReferralCodeSubmitSuccess(true))
                // 重新加載邀請數據
                loadInvites(forceRefresh = true)
                
                // 顯示成功狀態
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    referralSubmitSuccess = true,
                    referralCodeStatus = ReferralCodeStatus.CLAIM_SUCCESS
                )
                
            } catch (e: Exception) {
                // A rejected code and a network failure both land here, setting NOT_CLAIMED with
                // referralSubmitSuccess false.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message ?: "Failed to submit referral code",
                    referralSubmitSuccess = false,
                    referralCodeStatus = ReferralCodeStatus.NOT_CLAIMED
                )
                println("提交邀请码失败: ${e.message}")
            }
        }
    }
}
