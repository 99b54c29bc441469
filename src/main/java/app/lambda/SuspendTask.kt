/*
 * Bundles many unrelated suspend blocks into one class: invoke picks a branch by the integer kind,
 * and that branch casts the untyped primary, first, second and third slots to the types it
 * expects. The constructors fill different subsets of those slots, and the factory constructor
 * always yields kind 16. The branches cover scroll and transition animations, file and content-uri
 * reading into flows, stream-to-channel copying, chat and group data loading or cleanup, and
 * project rollback. readFile builds a nested SuspendTask of kind 5, so one branch calls back into
 * this same dispatcher. A caller whose slots do not match the kind fails with a ClassCastException
 * at the first cast.
 */
package app.lambda

import actions.SuccessCallback
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.ScrollCaptureSession
import androidx.compose.foundation.MutatePriority
import androidx.lifecycle.K_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.p_2
import animations.AnchoredState
import animations.AnimateToTarget
import animations.AnimationConfig
import app.theme2.AnimationSpecs
import animations.Animations
import animations.Mutations
import animations.TransitionAnimation
import animations.TransitionController
import buffers.BufferPool
import bytes.readText
import callbacks.ErrorCallback
import capture.ScrollCaptureHandler
import chunks.ChunkReader
import collectors.ScrollCollector
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.RenewProjectReq
import com.selvedex.macaron.shared.network.models.RollbackProjectInstanceReq
import com.selvedex.macaron.ui.components.BannerHelpers
import com.selvedex.macaron.ui.components.ComponentHelpers
import com.selvedex.macaron.ui.components.LoadingOverlay
import com.selvedex.macaron.ui.components.PublishToCommunityDialog
import com.selvedex.macaron.ui.viewmodels.MessageListViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectInstanceListViewModel
import common.ScopedBlock
import files.DirectoryReadException
import files.LocalFileUri
import files.OpenFileException
import files.ReadOptions
import files.ResolvedUri
import files.UnresolvedUri
import filesystem.FileController
import geometry.PixelRect
import geometry.ScreenDensity
import gestures.GestureConfig
import gestures.GestureHandler
import graphics.RectConversions
import importing.UriImporter
import io.ionic.libs.ionfilesystemlib.model.LocalUriType
import io.ktor.utils.io.D_2
import io.ktor.utils.io.t
import java.io.BufferedInputStream
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import locations.FileUri
import media.MediaItem
import models.ChatHeader
import models.ChatInfo
import models.ChatMessage
import observers.StateReader
import pointer.AnimationFrameHandler
import pointer.PointerScope
import readers.ChunkEmitter
import readers.ReadErrorHandler
import repositories.FetchMessagesTask
import app.conversation.GroupChatRepository
import app.conversation.GroupMemberRepository
import repositories.GroupRepository
import repositories.MemberRefresh
import repositories.ProjectDataRepository
import repositories.RepositoryLoadTask
import repositories.RepositoryQueryTask
import runners.ScopedRunner
import sessions.Session
import states.MutableValue
import states.observeState
import transitions.TransitionTarget

/**
 * Suspend blocks selected by [kind]; each kind reads its captured values from the constructor arguments.
 */
@Suppress("UNCHECKED_CAST")
class SuspendTask private constructor(
    private val kind: Int,
    private val primary: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) {
    /**
     * Leaves primary and first null, so it suits only kinds whose branch reads just second and
     * third, such as 3, 17, 18 and 24.
     */
    constructor(second: Any?, third: Any?, kind: Int) : this(kind, null, null, second, third)

    /**
     * Leaves primary null; suits kinds such as 4, 5, 21 and 23, whose branches never read primary.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, null, first, second, third)

    /**
     * Fills every slot; needed by kinds that read primary, such as 1, 8, 15 and the fallback
     * branch.
     */
    constructor(primary: Any?, first: Any?, second: Any?, third: Any?, kind: Int) :
        this(kind, primary, first, second, third)

    /**
     * Fixes kind to 16 and places the factory, the shared session reference and the block in
     * first, second and third, where runSession reads them.
     */
    constructor(
        factory: (CoroutineScope) -> Any?,
        reference: AtomicReference<Session?>,
        block: suspend (Any?) -> Any?,
    ) : this(16, null, factory, reference, block)

    /**
     * Any kind outside 0..24, negatives included, runs loadCurrentMember. Only branches that take
     * a receiver cast it; the others ignore it entirely.
     */
    suspend fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> animateIntoView(receiver as CoroutineScope)
        1 -> resolveMediaItem()
        2 -> captureScrollImage()
        3 -> importUris()
        4 -> readFile(receiver as FlowCollector<Any?>)
        5 -> readContentUri(receiver as FlowCollector<Any?>)
        6 -> handlePointerInput(receiver as PointerScope)
        7 -> loadChatHeader()
        8 -> collectScrollChanges()
        9 -> animateTransition(receiver as CoroutineScope)
        10 -> appendBody()
        11 -> runLocked()
        12 -> repeatOnState(receiver as CoroutineScope)
        13 -> resetAfterDelay()
        14 -> publishProject()
        15 -> rollbackInstance()
        16 -> runSession(receiver as CoroutineScope)
        17 -> copyBufferedStream(receiver as D_2)
        18 -> copyStreamToChannel(receiver as D_2)
        19 -> animateToValue()
        20 -> fetchParallel(receiver as CoroutineScope)
        21 -> fetchLatestMessages(receiver as CoroutineScope)
        22 -> updateLatestTimestamp()
        23 -> clearLocalData()
        24 -> syncGroupMembers()
        else -> loadCurrentMember()
    }

    /**
     * Marks the node as animating while scrollLogic runs, at default priority, a CoroutineBlock of
     * kind 0 built from the target, the node, the spec and this scope's job.
     */
    private suspend fun animateIntoView(scope: CoroutineScope): Any? {
        val node = first as BringIntoViewNode
        val requests = node.requests
        var cancellation: CancellationException? = null
        val job = scope.coroutineContext.job
        try {
            node.animating = true
            node.scrollLogic.scroll(
                MutatePriority.Default,
                CoroutineBlock(second as ScrollTarget, node, third as ScrollSpec, job, null, 0),
            )
            // Reached only when the scroll returns normally; the pending requests are then
            // resumed.
            requests.resumeAll()
        } catch (e: CancellationException) {
            // The cancellation is kept before being rethrown so that the finally block can hand
            // the same cause to the remaining requests.
            cancellation = e
            throw e
        } finally {
            // Runs on every exit. It clears animating, cancels what is left in requests with the
            // saved cause, and stops focus tracking. The cause is null after success or after any
            // failure other than cancellation.
            node.animating = false
            requests.cancelAll(cancellation)
            node.trackingFocus = false
        }
        return Unit
    }

    /** Matches the uri against the known items by id, then by cursor id, then by the uri text. */
    private fun resolveMediaItem(): Any? {
        val uri = primary as Uri
        val items = first as List<MediaItem>
        val context = second as Context
        var match: MediaItem? = null
        try {
            // parseId throws when the last segment is not a number, and the empty catch then moves
            // on to the cursor lookup. For example, a uri ending in /42 gives the id "42".
            val id = ContentUris.parseId(uri).toString()
            match = items.firstOrNull { it.id == id }
        } catch (e: Exception) {
        }
        if (match == null) {
            try {
                // Queries only the _id column. A null cursor, an empty cursor or a query error all
                // leave match null.
                context.contentResolver.query(uri, arrayOf("_id"), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")).toString()
                        match = items.firstOrNull { it.id == id }
                    }
                }
            } catch (e: Exception) {
            }
        }
        if (match == null) {
            // As a last resort, the full uri string is compared with each item's uri field.
            val text = uri.toString()
            match = items.firstOrNull { it.uri == text }
        }
        // With no match, a new item is built. Its id is the last path segment or, when there is
        // none, the current time in milliseconds, and the uri string fills both remaining fields.
        // The callback in third receives the item either way.
        val item = match ?: MediaItem(
            uri.lastPathSegment ?: System.currentTimeMillis().toString(),
            uri.toString(),
            uri.toString(),
        )
        (third as (MediaItem) -> Unit).invoke(item)
        return Unit
    }

    private suspend fun captureScrollImage(): Any? {
        val rect = second as Rect
        // Copies the Rect edges into a PixelRect and lets the handler capture that region for the
        // session. The returned bounds are converted back to a Rect for the consumer.
        val bounds = (primary as ScrollCaptureHandler).captureRegion(
            first as ScrollCaptureSession,
            PixelRect(rect.left, rect.top, rect.right, rect.bottom),
        )
        (third as Consumer<Rect>).accept(RectConversions.toRect(bounds))
        return Unit
    }

    private suspend fun importUris(): Any? {
        val uriImporter = third as UriImporter
        // Imports uris one at a time in list order. If importUri throws, the loop stops and the
        // later uris are never imported.
        for (uri in second as ArrayList<Uri>) {
            uriImporter.importUri(uri)
        }
        return Unit
    }

    private suspend fun readFile(collector: FlowCollector<Any?>): Any? {
        val controller = first as FileController
        val target = second as FileUri
        // An unresolved uri is resolved first. getOrThrow rethrows the resolver's failure, which
        // ends the flow.
        val resolved = when (target) {
            is ResolvedUri -> target
            is UnresolvedUri -> controller.uriResolver.resolve(target).getOrThrow()
            else -> throw NoWhenBranchMatchedException()
        }
        // Directories are rejected before any reading or dispatcher switch starts.
        if (resolved is LocalFileUri && resolved.type == LocalUriType.DIRECTORY) {
            throw DirectoryReadException()
        }
        val options = third as ReadOptions
        // Local files are read by a ScopedBlock of kind 12 using the full path. Any other uri is
        // read by kind 5 of this class through the content helper, and only that path catches
        // errors and routes them to ReadErrorHandler.
        val source: Flow<Any?> = if (resolved is LocalFileUri) {
            flow(ScopedBlock(resolved.fullPath, options, null, 12) as suspend FlowCollector<Any?>.() -> Unit)
                .flowOn(Dispatchers.IO)
        } else {
            val helper = controller.contentHelper
            val uri = resolved.toUri()
            flow<Any?> { SuspendTask(helper, uri, options, 5).invoke(this) }
                .flowOn(Dispatchers.IO)
                .catch(ReadErrorHandler(helper, uri, null) as suspend FlowCollector<Any?>.(Throwable) -> Unit)
        }
        // emitAll forwards every item from the source to this collector. flowOn keeps the upstream
        // reading on the IO dispatcher.
        collector.emitAll(source)
        return Unit
    }

    private suspend fun readContentUri(collector: FlowCollector<Any?>): Any? {
        // openInputStream may return null. The use block then never runs, result stays null and
        // OpenFileException is thrown.
        val stream = ((first as ContentFileHelper).resolver as ContentResolver).openInputStream(second as Uri)
        val result = stream?.use {
            // Chunks reach the collector through a ChunkEmitter of kind 0, and use closes the
            // stream on every exit, including a failure while reading.
            ChunkReader.readChunks(it, third as ReadOptions, 8192, ChunkEmitter(collector, 0, null))
            Unit
        }
        if (result == null) {
            throw OpenFileException(null)
        }
        return Unit
    }

    /**
     * Declared as returning Nothing. coroutineScope runs a CoroutineBlock of kind 9, built from
     * the pointer scope, the callback and the gesture settings and typed as never returning, so
     * this call ends only by exception or cancellation.
     */
    private suspend fun handlePointerInput(scope: PointerScope): Nothing {
        coroutineScope(
            CoroutineBlock(scope, first as Function1<*, *>, second as GestureConfig, third as GestureHandler, null, 9)
                as suspend CoroutineScope.() -> Nothing,
        )
    }

    private suspend fun loadChatHeader(): Any? {
        val id = first as String
        val chat = second as ChatInfo
        // Without a stored conversation the header still carries the chat's name, avatar and
        // announcement, with an unread count of 0 and false for pinned and muted. An empty name or
        // announcement becomes null rather than an empty string.
        val conversation = LocalDatabase.getInstance(primary as Context).getConversation(id)
        (third as MutableValue<ChatHeader?>).value = ChatHeader(
            id,
            chat.name.takeIf { it.length > 0 },
            chat.avatar,
            chat.announcement.takeIf { it.length > 0 },
            conversation?.lastMessage,
            conversation?.lastSender,
            conversation?.unreadCount ?: 0,
            conversation?.draft,
            conversation?.isPinned ?: false,
            conversation?.isMuted ?: false,
        )
        return Unit
    }

    private suspend fun collectScrollChanges(): Any? {
        val listState = primary as ListScrollState
        // Observes the list state through a StateReader of kind 1 and collects the results with a
        // ScrollCollector of kind 1 that also holds the density, the view model and a state
        // holder. This suspends until the flow ends or the coroutine is cancelled.
        observeState(StateReader(listState, 1)).collect(
            ScrollCollector(
                1,
                listState,
                first as ScreenDensity,
                second as MessageListViewModel,
                third as MutableValue<*>,
            ),
        )
        return Unit
    }

    private suspend fun animateTransition(scope: CoroutineScope): Any? {
        val target = second as TransitionTarget
        val controller = first as TransitionController
        val progress = controller.progress
        // When the controller targets another state, the running animation is redirected to this
        // target under the controller's mutex. If no animation is running, nothing happens.
        if (controller.targetState.value != target) {
            val animation = controller.currentAnimation
            if (animation != null) {
                Mutations.mutate(controller.mutex, AnimateToTarget(animation, controller, target, null))
            }
        } else {
            // Here the controller already targets this state, so progress is animated back to 0.
            // The duration is divided by 1,000,000 and scaled by the current progress: 300,000,000
            // at progress 0.5 gives tween(150).
            val durationMillis = ((third as TransitionAnimation).durationNanos.value as Number).toLong() / 1000000
            val start = progress.floatValue()
            val spec = AnimationSpecs.tween((progress.floatValue() * durationMillis).toInt())
            Animations.animateValue(start, 0.0f, spec, AnimationFrameHandler(scope, controller, target, 5))
        }
        return Unit
    }

    private suspend fun appendBody(): Any? {
        val builder = third as StringBuilder
        val channel = first as t
        val charset = second as Charset
        // Any failure while reading or decoding the channel leaves text null, and the placeholder
        // line is written instead of the body.
        val text = try {
            channel.y(Long.MAX_VALUE).readText(charset)
        } catch (cause: Throwable) {
            null
        }
        // The body sits between marker lines. The end marker gets no trailing newline, so whatever
        // the builder appends next follows on the same line.
        builder.appendLine("BODY START")
        builder.appendLine(text ?: "[request body omitted]")
        builder.append("BODY END")
        return Unit
    }

    private suspend fun runLocked(): Any? {
        val mutex = second as Mutex
        val block = third as ScopedBlock
        // Holds the mutex for the whole ScopedRunner of kind 10. coroutineScope waits for every
        // child that the block launches before the lock is released.
        mutex.withLock {
            coroutineScope(ScopedRunner(block, null, 10) as suspend CoroutineScope.() -> Any?)
        }
        return Unit
    }

    private suspend fun repeatOnState(scope: CoroutineScope): Any? {
        // Uses Dispatchers.Main.immediate, which runs at once without redispatch when already on
        // the main thread. K_2 receives the lifecycle value, the target Lifecycle.State, the outer
        // scope and the block.
        withContext(
            Dispatchers.Main.immediate,
            K_2(first as p_2, second as Lifecycle.State, scope, third as ScopedBlock, null)
                as suspend CoroutineScope.() -> Any?,
        )
        return Unit
    }

    private suspend fun resetAfterDelay(): Any? {
        // Waits two seconds, then passes the scope and the three state holders to
        // BannerHelpers.hide. If the coroutine is cancelled during the delay, hide is never
        // called.
        delay(2000L)
        BannerHelpers.hide(
            primary as CoroutineScope,
            first as MutableValue<*>,
            second as MutableValue<*>,
            third as MutableValue<*>,
        )
        return Unit
    }

    private suspend fun publishProject(): Any? {
        // The lazy project is forced only when this runs. The dialog of kind 0 and the overlay of
        // kind 4 share the same loading state.
        val project = (first as Lazy<Project>).value
        val dialogState = second as MutableValue<*>
        val loadingState = third as MutableValue<*>
        ComponentHelpers.publishProject(
            project,
            primary as String,
            PublishToCommunityDialog(0, dialogState, loadingState),
            LoadingOverlay(loadingState, 4),
        )
        return Unit
    }

    private suspend fun rollbackInstance(): Any? {
        val onError = second as ErrorCallback
        val viewModel = primary as ProjectInstanceListViewModel
        val loading = viewModel.isLoading
        try {
            // Loading is set and the old error cleared before any network call. The finally block
            // resets loading on every path, including early returns and exceptions.
            loading.value = true
            viewModel.errorMessage.value = null
            val rollback = viewModel.instanceApi.value
                .RollbackProjectInstance(RollbackProjectInstanceReq(first as String))
            // A failed rollback reports its message and returns, so the project is not renewed.
            if (!rollback.success) {
                onError.invoke(rollback.message)
                return Unit
            }
            // The renew call runs only after a successful rollback and uses the view model's
            // project id. The success callback needs both calls to succeed.
            val renew = viewModel.projectApi.value.RenewProject(RenewProjectReq(viewModel.projectId))
            if (!renew.success) {
                onError.invoke(renew.message)
                return Unit
            }
            (third as SuccessCallback).invoke()
        } catch (e: Exception) {
            // An exception without a message is reported with a fixed fallback text.
            onError.invoke(e.message ?: "\u56de\u9000\u5931\u8d25")
        } finally {
            loading.value = false
        }
        return Unit
    }

    /** Cancels the previous session, runs the block for the new one and clears it afterwards. */
    private suspend fun runSession(scope: CoroutineScope): Any? {
        val reference = second as AtomicReference<Session?>
        // The new session records this scope's job together with the factory's value, so a later
        // call can cancel this one through the reference.
        val current = Session(scope.coroutineContext.job, (first as (CoroutineScope) -> Any?).invoke(scope))
        val previous = reference.getAndSet(current)
        // cancelAndJoin waits for the previous session's job to complete, so the previous block
        // has ended before this block starts.
        previous?.job?.cancelAndJoin()
        try {
            // The block's result becomes the result of this task.
            return (third as suspend (Any?) -> Any?).invoke(current.value)
        } finally {
            // Clears the reference only while it still holds this session. When a newer session
            // has replaced it, the compareAndSet fails, the equality check is false, and the loop
            // ends, leaving the newer session in place.
            while (!reference.compareAndSet(current, null) && reference.get() == current) {
            }
        }
    }

    private suspend fun copyBufferedStream(scope: D_2): Any? {
        val stream: InputStream = third as BufferedInputStream
        val bufferPool = second as BufferPool
        // Borrows one ByteBuffer from the pool. The finally block returns it to the pool and
        // closes the stream on every exit.
        val buffer = bufferPool.borrow() as ByteBuffer
        try {
            while (true) {
                (buffer as Buffer).clear()
                // Reads straight into the backing array at arrayOffset plus position. A negative
                // count ends the loop, and a zero count skips the hand-off.
                val read = stream.read(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining())
                if (read < 0) {
                    break
                }
                if (read != 0) {
                    (buffer as Buffer).position(buffer.position() + read)
                    (buffer as Buffer).flip()
                    // After flip, the span from position to limit covers just the bytes read. For
                    // example, 100 bytes read into a 4096-byte buffer give position 0 and limit
                    // 100.
                    val channel = scope.a
                    channel.R(buffer)
                    // Bytes that R left in the buffer are passed on to U.
                    if (buffer.hasRemaining()) {
                        channel.U(buffer)
                    }
                }
            }
        } catch (cause: Throwable) {
            // A read or write failure is passed to scope.a.close as the cause instead of being
            // rethrown.
            scope.a.close(cause)
        } finally {
            bufferPool.recycle(buffer)
            stream.close()
        }
        return Unit
    }

    private suspend fun copyStreamToChannel(scope: D_2): Any? {
        val stream = third as InputStream
        val bufferPool = second as BufferPool
        // Follows the same borrow, close and recycle pattern with a ByteArray. T receives the
        // array together with the count actually read, not the array size.
        val buffer = bufferPool.borrow() as ByteArray
        try {
            while (true) {
                val read = stream.read(buffer, 0, buffer.size)
                if (read < 0) {
                    break
                }
                if (read != 0) {
                    scope.a.T(buffer, read)
                }
            }
        } catch (cause: Throwable) {
            scope.a.close(cause)
        } finally {
            bufferPool.recycle(buffer)
            stream.close()
        }
        return Unit
    }

    private suspend fun animateToValue(): Any? {
        val anchored = first as AnchoredState
        // If the state already holds the requested value, no animation runs and the callback is
        // not invoked.
        if (primary == anchored.currentValue.value) {
            return Unit
        }
        // After animateTo returns, the optional callback in third receives the current offset.
        anchored.animateTo(primary, (second as MutableValue<AnimationConfig>).value)
        (third as MutableValue<((Any?) -> Any?)?>).value?.invoke(anchored.offset())
        return Unit
    }

    private suspend fun fetchParallel(scope: CoroutineScope): Triple<*, *, *> {
        val repository = second as ProjectDataRepository
        // All three tasks start before any await, so they run at the same time in the caller's
        // scope. The triple keeps the order of the two loads of kinds 0 and 1, then the query of
        // kind 3. Awaiting a failed deferred rethrows its error.
        val membersDeferred = scope.async(
            block = RepositoryLoadTask(repository, null, 0) as suspend CoroutineScope.() -> Any?,
        )
        val invitesDeferred = scope.async(
            block = RepositoryLoadTask(repository, null, 1) as suspend CoroutineScope.() -> Any?,
        )
        val rolesDeferred = scope.async(
            block = RepositoryQueryTask(repository, third as String, null, 3) as suspend CoroutineScope.() -> Any?,
        )

        return Triple(
            membersDeferred.await(),
            invitesDeferred.await(),
            rolesDeferred.await(),
        )
    }

    private suspend fun fetchLatestMessages(scope: CoroutineScope): Any? {
        val groupId = third as String
        val repository = second as GroupChatRepository
        val cursor = first as String?
        if (cursor == null) {
            val messages = repository.fetchLatestFromSdk(groupId)
            println("\u2705 GroupChatRepository: \u4ece SDK \u83b7\u53d6\u6700\u65b0\u6d88\u606f")
            return Pair(emptyList<Any?>(), messages)
        }
        // With a cursor, the fetch of kind 0 using the cursor and the fetch of kind 1 using the
        // group id run concurrently. The pair keeps the kind 0 result first.
        val apiDeferred = scope.async(
            block = FetchMessagesTask(repository, cursor, null, 0) as suspend CoroutineScope.() -> Any?,
        )
        val sdkDeferred = scope.async(
            block = FetchMessagesTask(repository, groupId, null, 1) as suspend CoroutineScope.() -> Any?,
        )
        val apiMessages = apiDeferred.await() as List<*>
        val sdkMessages = sdkDeferred.await() as List<*>
        println("\u2705 GroupChatRepository: \u4ece API+SDK \u83b7\u53d6\u6700\u65b0\u6d88\u606f")
        return Pair(apiMessages, sdkMessages)
    }

    private suspend fun updateLatestTimestamp(): Any? {
        // The largest timestamp in the list is stored under the two string keys, and an empty list
        // stores 0. For example, timestamps 5, 9 and 7 store 9.
        val latest = (third as List<ChatMessage>).maxOfOrNull { it.timestamp } ?: 0L
        (primary as GroupChatRepository).saveLatestTimestamp(first as String, second as String, latest)
        return Unit
    }

    private suspend fun clearLocalData(): Any? {
        val database = (second as GroupRepository).database
        val groupId = first as String
        println("\ud83e\uddf9 \u958b\u59cb\u6e05\u7406\u672c\u5730\u6578\u64da: $groupId")
        // The group is deleted first. Its member rows are then read so their user ids can be
        // passed to deleteGroupMembers, and that delete is skipped when no rows are found.
        database.deleteGroup(groupId)
        println("\u2705 \u5df2\u522a\u9664\u7fa4\u7d44\u4fe1\u606f")
        val members = database.getGroupMembers(groupId)
        if (members.isNotEmpty()) {
            val memberIds = members.map { it.userId }
            database.deleteGroupMembers(groupId, memberIds)
            println("\u2705 \u5df2\u522a\u9664 ${memberIds.size} \u500b\u7fa4\u7d44\u6210\u54e1\u95dc\u4fc2")
        }
        // Messages are deleted next, and the conversation last. The conversation delete also needs
        // the string from third.
        database.deleteGroupMessages(groupId)
        println("\u2705 \u5df2\u522a\u9664\u7fa4\u7d44\u6d88\u606f")
        database.deleteConversation(groupId, third as String)
        println("\u2705 \u5df2\u522a\u9664\u6703\u8a71")
        println("\u2705 \u672c\u5730\u6578\u64da\u6e05\u7406\u5b8c\u6210: $groupId")
        return Unit
    }

    /** Runs a full sync when the remote list has members unknown locally, otherwise stores the list. */
    private suspend fun syncGroupMembers(): Any? {
        val repository = second as GroupMemberRepository
        val groupId = third as String
        val members = GroupMemberRepository.fetchRemoteMembers(groupId)
        val remoteIds = members.map { it.userId }.toSet()
        val localUsers = repository.database.findUsersByIds(remoteIds.toList())
        // Holds the remote ids that have no local user row. For example, remote ids {a, b, c} with
        // local users {a, c} give {b}, which triggers the full sync.
        val newIds = remoteIds - localUsers.map { it.userId }.toSet()
        if (newIds.isEmpty()) {
            println("\u2705 GroupMemberRepository: \u7121\u65b0\u6210\u54e1\uff0c\u76f4\u63a5\u66f4\u65b0\u6210\u54e1\u5217\u8868")
            // The list is saved first, then pushed to the group's flow if one is registered. The
            // push holds the lock on memberFlows.
            repository.saveMembers(groupId, members)
            synchronized(repository.memberFlows) {
                repository.memberFlows[groupId]?.value = members
            }
            println("\u2705 GroupMemberRepository: \u6210\u54e1\u8b8a\u5316\u5f8c\u66f4\u65b0\u6210\u54e1\u5217\u8868 - \u6210\u54e1\u6578=${members.size}")
            return Unit
        }
        println("\ud83d\udd04 GroupMemberRepository: \u767c\u73fe ${newIds.size} \u500b\u65b0\u6210\u54e1\uff0c\u89f8\u767c\u5b8c\u6574\u540c\u6b65")
        // The full sync uses the group key loaded from the database. saveMembers is not called on
        // this path.
        val key = repository.database.loadGroupKey(groupId)
        repository.fullSync(groupId, key)

        println("\u2705 GroupMemberRepository: \u5b8c\u6574\u540c\u6b65\u5b8c\u6210\uff08\u6210\u54e1\u52a0\u5165\uff09")
        return Unit
    }

    private suspend fun loadCurrentMember(): Any? {
        val syncKey = third as String
        val imUserId = first as String
        val groupId = second as String
        val repository = primary as GroupMemberRepository
        val cached = repository.database.getGroupMember(imUserId, groupId)
        // A cached row is returned at once. MemberRefresh of kind 0 is launched in the
        // repository's own scope, so it outlives this call and is never awaited.
        if (cached != null) {
            println("\u2705 GroupMemberRepository: \u4ece\u672c\u5730\u52a0\u8f7d\u5f53\u524d\u7528\u6237\u6210\u5458\u4fe1\u606f - imUserId=$imUserId")
            repository.scope.launch(
                block = MemberRefresh(repository, groupId, syncKey, null, 0) as suspend CoroutineScope.() -> Unit,
            )
            return cached
        }
        println("\u26a0\ufe0f GroupMemberRepository: \u672c\u5730\u65e0\u5f53\u524d\u7528\u6237\u6570\u636e\uff0c\u5f00\u59cb\u8fdc\u7a0b\u540c\u6b65\uff08\u5feb\u901f\u8d85\u65f6 + \u65e0\u9650\u91cd\u8bd5\uff09...")
        // Without a cached row, the call waits for syncFromRemote and then rereads the database.
        // It returns null if the member is still absent.
        repository.syncFromRemote(groupId, syncKey)
        val synced = repository.database.getGroupMember(imUserId, groupId)
        if (synced != null) {
            println("\u2705 GroupMemberRepository: \u540c\u6b65\u6210\u529f\uff0c\u83b7\u53d6\u5230\u5f53\u524d\u7528\u6237\u6210\u5458\u4fe1\u606f")
        } else {
            println("\u26a0\ufe0f GroupMemberRepository: \u540c\u6b65\u6210\u529f\u4f46\u672a\u627e\u5230\u5f53\u524d\u7528\u6237\u4fe1\u606f\uff08\u53ef\u80fd\u7528\u6237\u4e0d\u5728\u8be5\u7fa4\uff09")
        }
        return synced
    }
}
