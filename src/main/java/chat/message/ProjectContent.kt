package chat.message

/**
 * A shared-project card row of the chat list.
 */
data class ProjectContent(val shareInfo: ShareProjectInfo) : ItemContent()
