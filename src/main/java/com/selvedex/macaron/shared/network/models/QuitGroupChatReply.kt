/*
 * Reply with one placeholder string, defaulting to empty when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class QuitGroupChatReply(val placeholder: String = "");
