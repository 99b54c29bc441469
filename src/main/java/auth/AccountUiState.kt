package auth

/**
 * The view-model-scoped dependency SwitchingProvider (id 1) makes once per feedback view model
 * component and hands to FeedbackViewModel, GroupChatReportViewModel and ProjectFeedbackViewModel.
 * It holds no state; the view models do not read it.
 */
class AccountUiState
