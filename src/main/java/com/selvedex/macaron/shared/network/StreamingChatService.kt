/*
 * Sends a chat request as a JSON POST and reads the reply as a server-sent event stream, turning
 * each "data: " line into a ChatStreamMessage. streamChat builds the URL, createStreamingRequest
 * adds headers through setupStreamingHeaders and serializes the body, performStreamingRequest
 * checks the HTTP status, and processStreamingResponse reads lines until the stream ends. The
 * nested serializable types describe both the outgoing request, built through the
 * StreamChatRequest factories, and the incoming messages, which are told apart by res_type. Every
 * stream started from one instance shares the same Json configuration and IO scope.
 */
package com.selvedex.macaron.shared.network

import android.util.Log
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.environment.EnvironmentManager
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readUTF8Line
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.coroutines.coroutineContext

// MARK: - Streaming Chat Service
class StreamingChatService(private val networkManager: NetworkManager) {
    companion object {
        const val TAG = "StreamChat"
    }

    /**
     * Shared by request encoding and message decoding. With ignoreUnknownKeys, new server fields
     * do not break decoding. An unknown res_type or enum value still fails, and that line is
     * dropped.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    private val environmentManager = EnvironmentManager.shared
    /**
     * Owns every streaming job launched by streamChat. Nothing in this class cancels it, so each
     * job ends on its own or through the Job returned to the caller.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // MARK: - Request Types
    @Serializable
    enum class ChatRequestType {
        // The serial names are the wire values sent in chat_request_type. createChatRequest picks
        // NORMAL_CHAT or MODIFY_PROJECT, and createImageRequest always uses Image.
        @SerialName("normal_chat") NORMAL_CHAT,
        @SerialName("modify_project") MODIFY_PROJECT,
        @SerialName("complete_project") COMPLETE_PROJECT,
        @SerialName("user_first_chat") USER_FIRST_CHAT,
        @SerialName("user_not_started_first_project") USER_NOT_STARTED_FIRST_PROJECT,
        @SerialName("continue_chat_with_start_build") CONTINUE_CHAT_WITH_START_BUILD,
        @SerialName("user_return_from_playbook") USER_RETURN_FROM_PLAYBOOK,
        @SerialName("image") Image
    }

    @Serializable
    enum class ProjectInstanceStatus {
        @SerialName("init") INIT,
        @SerialName("paused") PAUSED,
        @SerialName("creating") CREATING,
        @SerialName("success") SUCCESS,
        @SerialName("failed") FAILED
    }

    // MARK: - Message Types
    @Serializable
    enum class ChatStreamMessageType {
        /**
         * Matched against res_type in each event. A value missing from this list makes
         * decodeFromString throw, so that event is skipped.
         */
        @SerialName("start") START,
        @SerialName("assistant_text_part") ASSISTANT_TEXT_PART,
        @SerialName("assistant_text") ASSISTANT_TEXT,
        @SerialName("end") END,
        @SerialName("project_info") PROJECT_INFO,
        /**
         * The wire value is the plural "errors", and isError tests for this entry.
         */
        @SerialName("errors") ERROR,
        @SerialName("user_input") USER_INPUT,
        @SerialName("project_feedback") PROJECT_FEEDBACK,
        @SerialName("tip_open_notification") TIP_OPEN_NOTIFICATION,
        @SerialName("project_template") PROJECT_TEMPLATE,
        @SerialName("assistant_text_for_tts") ASSISTANT_TEXT_FOR_TTS,
        @SerialName("gift_project_list") GIFT_PROJECT_LIST,
        @SerialName("playbook_button") PLAYBOOK_BUTTON,
        @SerialName("assistant_search") ASSISTANT_SEARCH,
        @SerialName("search_keywords") SEARCH_KEYWORDS,
        @SerialName("assistant_image") Assistant_Image,
        @SerialName("display_command") Display_Command
    }

    // MARK: - Data Models
    @Serializable
    data class MessageContent(
        val type: String,
        val text: String? = null,
        @SerialName("image_list") val imageList: List<ImageChatInfo> = emptyList()
    ) {
        companion object {
            /**
             * Produces a "text" entry with an empty imageList, so the serialized image_list is an
             * empty array.
             */
            fun createTextMessage(text: String): MessageContent {
                return MessageContent("text", text)
            }

            fun createImageMessage(imageList: List<ImageChatInfo>): MessageContent {
                // Uses the type "user_image" with an empty text, so the images travel in
                // image_list.
                return MessageContent(type = "user_image", text = "", imageList = imageList)
            }
        }
    }

    @Serializable
    data class ImageChatInfo(
        @SerialName("image_url") val imageUrl: String,
        @SerialName("image_width") val imageWidth: Int,
        @SerialName("image_height") val imageHeight: Int
    )

    @Serializable
    data class MessageData(
        @SerialName("message_content_list") val messageContentList: List<MessageContent>
    )

    @Serializable
    data class StreamChatRequest(
        @SerialName("chat_request_type") val chatRequestType: ChatRequestType,
        @SerialName("chat_id") val chatId: String,
        @SerialName("request_id") val requestId: String,
        @SerialName("message_data") val messageData: MessageData,
        @SerialName("project_id") val projectId: String? = null,
        @SerialName("open_voice") val openVoice: Boolean = false
    ) {
        companion object {
            fun createChatRequest(
                chatId: String,
                messageContent: String,
                requestId: String,
                projectId: String? = null,
                openVoice: Boolean = false
            ): StreamChatRequest {
                val messageContentList = listOf(MessageContent.createTextMessage(messageContent))
                val messageData = MessageData(messageContentList)
                // The request type follows from projectId alone. For example, passing "p1" yields
                // MODIFY_PROJECT with project_id "p1", while null yields NORMAL_CHAT with
                // project_id null.
                val requestType = if (projectId != null) ChatRequestType.MODIFY_PROJECT else ChatRequestType.NORMAL_CHAT
                return StreamChatRequest(
                    chatRequestType = requestType,
                    chatId = chatId,
                    requestId = requestId,
                    messageData = messageData,
                    projectId = projectId,
                    openVoice = openVoice
                )
            }

            fun createProjectCompletionRequest(
                chatId: String,
                requestId: String,
                projectId: String,
                chatRequestType: ChatRequestType = ChatRequestType.COMPLETE_PROJECT,
                openVoice: Boolean = false
            ): StreamChatRequest {
                // The server still gets a one-item content list, holding a single empty text
                // entry.
                val messageContentList = listOf(MessageContent.createTextMessage(""))
                val messageData = MessageData(messageContentList)
                return StreamChatRequest(
                    chatRequestType = chatRequestType,
                    chatId = chatId,
                    requestId = requestId,
                    messageData = messageData,
                    projectId = projectId,
                    openVoice = openVoice
                )
            }

            fun createImageRequest(
                chatId: String,
                requestId: String,
                imageList: List<ImageChatInfo>,
                text: String?,
                projectId: String? = null,
                openVoice: Boolean = false
            ): StreamChatRequest {
                // Images always come first. The text entry is appended only when text is non-null,
                // so the list holds 1 or 2 items. An empty string still adds a text entry.
                val messageContentList = mutableListOf<MessageContent>()
                val imageContent = MessageContent.createImageMessage(imageList)
                messageContentList.add(imageContent)
                if (text != null) {
                    messageContentList.add(MessageContent.createTextMessage(text))
                }
                val messageData = MessageData(messageContentList)
                return StreamChatRequest(
                    chatRequestType = ChatRequestType.Image,
                    chatId = chatId,
                    requestId = requestId,
                    messageData = messageData,
                    projectId = projectId,
                    openVoice = openVoice
                )
            }
        }
    }

    /**
     * Only res_type is required, and every other field defaults to null, so one type covers all
     * event kinds. Nested objects such as ProjectTemplate or AssistantImageData have their own
     * required fields, and if any is absent the whole event fails to decode.
     */
    @Serializable
    data class ChatStreamMessage(
        @SerialName("res_type") val resType: ChatStreamMessageType,
        val message: String? = null,
        @SerialName("project_id") val projectId: String? = null,
        val code: String? = null,
        @SerialName("project_instance_id") val projectInstanceId: String? = null,
        @SerialName("is_create") val isCreate: Boolean? = null,
        @SerialName("project_instance_status") val projectInstanceStatus: ProjectInstanceStatus? = null,
        @SerialName("project_template") val projectTemplate: ProjectTemplate? = null,
        @SerialName("is_first") val isFirst: Boolean? = null,
        @SerialName("gift_project_list") val giftProjectList: List<GiftProject>? = null,
        val keywords: List<String>? = null,
        @SerialName("message_type") val messageType: String? = null,
        @SerialName("id") val idType: String? = null,
        @SerialName("assistant_image_data") val assistantImageData: AssistantImageData? = null,
        @SerialName("command_list") val commandList: List<String>? = null
    ) {
        /**
         * Gives an empty string instead of null, so callers can append text parts without null
         * checks.
         */
        val textContent: String get() = message ?: ""
        val isTextPart: Boolean get() = resType == ChatStreamMessageType.ASSISTANT_TEXT_PART
        val isEnd: Boolean get() = resType == ChatStreamMessageType.END
        val isError: Boolean get() = resType == ChatStreamMessageType.ERROR
        val isStart: Boolean get() = resType == ChatStreamMessageType.START
        val isProjectInfo: Boolean get() = resType == ChatStreamMessageType.PROJECT_INFO
    }

    /**
     * projectTemplateId, coinProductAmount, projectName and icon have no defaults and must be
     * present whenever project_template is sent.
     */
    @Serializable
    data class ProjectTemplate(
        @SerialName("project_template_id") val projectTemplateId: String,
        @SerialName("user_has_this_project") val userHasThisProject: Boolean? = null,
        @SerialName("coin_product_amount") val coinProductAmount: Long,
        @SerialName("can_install") val canInstall: Boolean? = null,
        @SerialName("project_name") val projectName: String,
        val icon: String,
        @SerialName("icon_rgb") val iconRgb: StreamIconRgb? = null,
        @SerialName("is_project_template_deleted") val isProjectTemplateDeleted: Boolean? = null,
        @SerialName("full_passcode") val fullPasscode: String? = null,
        val passcode: String? = null
    )

    @Serializable
    data class StreamIconRgb(
        val r: Int,
        val g: Int,
        val b: Int
    )

    @Serializable
    data class GiftProject(
        @SerialName("project_icon") val projectIcon: String,
        @SerialName("icon_rgb") val iconRgb: StreamIconRgb? = null,
        @SerialName("project_id") val projectId: String,
        @SerialName("project_name") val projectName: String,
        val slogan: String? = null,
        @SerialName("is_project_deleted") val isProjectDeleted: Boolean? = null
    )

    /**
     * All three fields are required. lastText maps to last_user_input_text_content.
     */
    @Serializable
    data class AssistantImageData(
        @SerialName("mini_app_info") val miniAppInfo: MiniAppInfo,
        @SerialName("assistant_image_list") val imageList: List<AssistantImage>,
        @SerialName("last_user_input_text_content") val lastText: String
    )

    /**
     * imageUrl is nullable but has no default, so the key must appear in the JSON even when its
     * value is null.
     */
    @Serializable
    data class AssistantImage(
        @SerialName("image_id") val imageId: String,
        @SerialName("image_url") val imageUrl: String?,
        @SerialName("image_width") val imageWidth: Int,
        @SerialName("image_height") val imageHeight: Int
    )

    @Serializable
    data class MiniAppInfo(
        val type: String,
        @SerialName("project_id") val projectId: String,
        val icon: String,
        val name: String
    )

    // MARK: - Private Methods
    private suspend fun HttpRequestBuilder.setupStreamingHeaders() {
        // The body is sent as JSON, and the Accept header asks for an event stream in return.
        contentType(ContentType.Application.Json)
        accept(ContentType.Text.EventStream)
        header(HttpHeaders.CacheControl, "no-cache")
        header(HttpHeaders.Connection, "keep-alive")

        // When getAuthToken returns null, the Authorization header is left out and the request
        // goes out without one. The token is sent exactly as returned, with no prefix added here.
        AuthManager.shared.getAuthToken()?.let { token ->
            header("Authorization", token)
        }
        header(HttpHeaders.UserAgent, AppVersion.userAgent)
        // Request-Origin is the only header whose value depends on isChinaInland.
        if (AppVersion.isChinaInland()) {
            header("Request-Origin", "Android-cn")
        } else {
            header("Request-Origin", "Android")
        }
        header("Request-Version", AppVersion.requestVersion)
        header("Locale-Language", StringManager.getCurrentLocaleValue())
        header("Time-Zone", com.selvedex.macaron.shared.utils.Utils.timeZone)
        header("Client-Region", com.selvedex.macaron.shared.utils.Utils.regionCode)
    }

    private suspend fun createStreamingRequest(url: String, request: StreamChatRequest): HttpStatement {
        // Uses the STREAMING session client, so these requests may be configured differently from
        // ordinary calls made through NetworkManager.
        val client = networkManager.getClient(SessionType.STREAMING)
        val httpRequest = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            setupStreamingHeaders()
            setBody(json.encodeToString(request))
        }

        // Building the statement sends nothing. The request only goes out when
        // performStreamingRequest calls execute.
        return HttpStatement(httpRequest, client)
    }

    private suspend fun performStreamingRequest(
        statement: HttpStatement,
        onMessage: (ChatStreamMessage) -> Unit,
        onComplete: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            // The block form of execute keeps the response open until the block returns, so the
            // whole stream must be read inside it.
            statement.execute { httpResponse ->
                if (httpResponse.status.value !in 200..299) {
                    // A non-2xx status is thrown inside the block and reaches the outer catch. The
                    // body is never read and onComplete is not called.
                    throw Exception("HTTP ${httpResponse.status.value}: ${httpResponse.status.description}")
                }
                val channel = httpResponse.bodyAsChannel()
                // Errors raised while reading go to onError here, so each failure reaches onError
                // once and onComplete is skipped.
                try {
                    processStreamingResponse(channel, onMessage, onComplete)
                } catch (e: Exception) {
                    onError(e)
                }
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    private suspend fun processStreamingResponse(
        channel: ByteReadChannel,
        onMessage: (ChatStreamMessage) -> Unit,
        onComplete: () -> Unit
    ) {
        // If the channel is already closed or the coroutine is no longer active, onComplete is
        // called without any onMessage.
        if (channel.isClosedForRead || !coroutineContext.isActive) {
            onComplete()
            return
        }

        var line: String?
        while (channel.readUTF8Line().also { line = it } != null) {
            // trim also strips a trailing carriage return left by CRLF line endings.
            val processedLine = line!!.trim()

            // Blank lines, which separate events, and lines starting with ":", which are comments,
            // are skipped. Lines without the "data: " prefix, such as event: or id:, are ignored
            // as well.
            if (processedLine.isNotEmpty() && !processedLine.startsWith(":")) {
                if (processedLine.startsWith("data: ")) {
                    // 6 is the length of "data: ". For example, the line data: {"res_type":"end"}
                    // yields {"res_type":"end"}. A line written as "data:" with no space is
                    // ignored.
                    val dataString = processedLine.substring(6)

                    // A bad line is dropped and the stream keeps going.
                    try {
                        val message =
                            json.decodeFromString<ChatStreamMessage>(dataString)
                        onMessage(message)
                    } catch (e: Exception) {
                        if (!environmentManager.isProduction) {
                            Log.e(
                                "StreamChat : ${this.javaClass.simpleName}",
                                "Failed to decode streaming message: ${e.message}" ?: "is null"
                            )
                        }
                    }
                }
            }

            // Checked after each line, so a closed channel or a cancelled coroutine stops reading
            // and still falls through to onComplete.
            if (channel.isClosedForRead || !coroutineContext.isActive) {
                break
            }
        }

        // Reached after a normal end of stream or a break. It is not reached when an exception
        // leaves the loop.
        onComplete()
    }


    // MARK: - Public Methods
    fun streamChat(
        request: StreamChatRequest,
        onMessage: (ChatStreamMessage) -> Unit,
        onComplete: () -> Unit,
        onError: (Exception) -> Unit
    ): Job {
        // The stream is read on a Dispatchers.IO thread; the callbacks are posted to the main thread in arrival
        // order, where AgentChatManager keeps its message list; an exception thrown by a callback is logged, as before.
        // Because the scope uses SupervisorJob, one failing stream does not cancel other streams started from this
        // service.
        val onMain = CoroutineScope(
            Dispatchers.Main + CoroutineExceptionHandler { _, e -> Log.e("StreamChat", e.toString()) }
        )
        // Each callback wrapper posts to onMain, a scope with its own job. Cancelling the returned
        // Job stops reading, but callbacks already posted still run.
        return scope.launch {
            try {
                // The path is joined directly to the base URL. A base without a trailing slash
                // gives a single slash, while one with a trailing slash gives a double slash.
                val urlString = environmentManager.currentAPIBaseURL + "/macaron/chat"
                val statement = createStreamingRequest(urlString, request)
                performStreamingRequest(
                    statement,
                    { onMain.launch { onMessage(it) } },
                    { onMain.launch { onComplete() } },
                    { e -> onMain.launch { onError(e) } }
                )
            } catch (e: Exception) {
                // Covers failures before or outside performStreamingRequest, such as building the
                // request or getting the client, because performStreamingRequest catches its own
                // exceptions.
                Log.e("StreamChat : ${this.javaClass.simpleName}", e.toString() ?: "is null")
                onMain.launch { onError(e) }
            }
        }
    }
}
