/*
 * Splits incoming text into display units and releases them one at a time at a steady pace, so
 * text appears as a typing stream. appendSync places raw strings in an unbounded channel. An input
 * coroutine splits each string and appends the pieces to a mutex-guarded deque. An output
 * coroutine pops one unit, emits it on textOutput and then waits interval milliseconds, polling
 * every 10 ms while the deque is empty. finish closes the channel, and the output loop emits
 * finishSignal only after all queued text has been split and emitted; cleanup stops both loops
 * without emitting it.
 */
package com.selvedex.macaron.shared.utils

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 追字流处理器
 * 保持追字流连续性，处理包含标点符号的复杂文本
 */
class StreamingTextBuffer(
    private val interval: Long = 60L,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
) {
    // 输入队列 - 无界Channel
    private val inputChannel = Channel<String>(Channel.UNLIMITED)
    
    // 输出流
    private val outputFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /**
     * With no replay, units emitted while nobody collects are lost, so collectors must subscribe
     * before text is appended; a slow collector makes emit suspend once the single extra slot is
     * full.
     */
    val textOutput: Flow<String> = outputFlow.asSharedFlow()
    
    // 完成信号流
    private val finishFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Also has no replay, so a collector that subscribes after the signal has been emitted never
     * receives it.
     */
    val finishSignal: Flow<Unit> = finishFlow.asSharedFlow()
    
    // 内部缓冲队列
    private val buffer = ArrayDeque<String>()
    /**
     * The input and output coroutines both touch buffer, so every change to it goes through this
     * lock.
     */
    private val bufferMutex = Mutex()
    
    // 生命周期控制
    @Volatile
    private var isCleanedUp = false
    
    /**
     * Set by finish or cleanup; after that appendSync drops text, and the output loop may end.
     */
    @Volatile
    private var isFinished = false
    
    // 处理任务
    private var streamingJob: Job? = null
    
    /**
     * streamingJob's null initializer runs before this block because it is declared above it, so
     * the job assigned in startStreaming is kept.
     */
    init {
        startStreaming()
    }
    
    /**
     * 启动流处理
     */
    private fun startStreaming() {
        // Both loops are children of this one job, so cancelling it in cleanup stops both of them.
        streamingJob = scope.launch {
            // 输入处理协程
            val inputJob = launch {
                try {
                    // The loop ends only once the channel is closed and drained, which is what
                    // lets inputJob complete after finish.
                    for (text in inputChannel) {
                        if (isCleanedUp) break
                        
                        // For example, "Hi, you" becomes the four units "Hi", ",", " ", "you".
                        val splitResults = splitText(text)
                        
                        // 将拆分结果添加到缓冲区
                        bufferMutex.withLock {
                            buffer.addAll(splitResults)
                        }
                        
                        println("[StreamingTextBuffer] Added ${splitResults.size} units to buffer, total: ${buffer.size}")
                    }
                } catch (e: Exception) {
                    println("[StreamingTextBuffer] Input processing finished: ${e.message}")
                }
            }
            
            // 输出处理协程
            launch {
                // isActive turns false when cleanup cancels the job, which ends the loop even
                // between delays.
                while (isActive && !isCleanedUp) {
                    val unit = bufferMutex.withLock {
                        if (buffer.isNotEmpty()) buffer.removeFirst() else null
                    }
                    
                    if (unit != null) {
                        try {
                            // 发送到输出流
                            outputFlow.emit(unit)
                            
                            // 控制输出速率
                            delay(interval.toDuration(DurationUnit.MILLISECONDS))
                        } catch (e: Exception) {
                            println("[StreamingTextBuffer] Output flow error: ${e.message}")
                            break
                        }
                    } else {
                        // 检查是否应该结束
                        if (isFinished && inputJob.isCompleted && bufferMutex.withLock { buffer.isEmpty() }) {
                            try {
                                println("[StreamingTextBuffer] Emitting finish signal")
                                finishFlow.emit(Unit)
                            } catch (e: Exception) {
                                println("[StreamingTextBuffer] Finish flow error: ${e.message}")
                            }
                            // Leaving the loop here means the finish signal is emitted at most
                            // once.
                            break
                        }
                        
                        // 等待新数据
                        delay(10.toDuration(DurationUnit.MILLISECONDS))
                    }
                }
                
                println("[StreamingTextBuffer] Output processing finished")
            }
        }
    }
    
    /**
     * 添加文本数据 (同步版本)
     * @param text 原始文本
     */
    fun appendSync(text: String) {
        // Empty strings would split into no units, so they are ignored.
        if (text.isEmpty()) return
        
        // 如果已经结束或清理，不再接受新文本
        if (isFinished || isCleanedUp) return
        
        // On an unlimited channel trySend fails only when the channel is closed.
        val result = inputChannel.trySend(text)
        if (result.isFailure) {
            println("[StreamingTextBuffer] Failed to send text: ${result.exceptionOrNull()?.message}")
        }
    }
    
    /**
     * 同步清理资源
     */
    fun cleanup() {
        // Guarded so that repeated calls do nothing.
        if (!isCleanedUp) {
            println("[StreamingTextBuffer] Cleaning up resources...")
            isCleanedUp = true
            isFinished = true
            inputChannel.close()
            // The finish signal is not emitted on this path, even if text remained in the buffer.
            streamingJob?.cancel()
        }
    }
    
    /**
     * 完成文本输入
     * 发送剩余数据并发出完成信号
     */
    suspend fun finish() {
        // Returns without waiting; collectors learn of completion through finishSignal.
        if (isFinished || isCleanedUp) return
        
        println("[StreamingTextBuffer] Finishing input...")
        isFinished = true
        inputChannel.close()
        
        // Text may still sit in the channel, so the finish signal is left to the output loop,
        // which emits it once the input is drained and the buffer is empty.
        println("[StreamingTextBuffer] Buffer has ${buffer.size} items, waiting for completion")
    }

    /**
     * 文本拆分算法
     * 保持追字流的连续性
     *
     * @param text 输入文本
     * @return 拆分后的文本单元列表
     */
    private fun splitText(text: String): List<String> {
        // Runs of ordinary characters, including CJK characters, stay together as one unit, while
        // each separator becomes its own unit: "你好，世界\n" gives "你好", "，", "世界", "\n".
        val results = mutableListOf<String>()
        var index = 0
        val currentWord = StringBuilder()

        while (index < text.length) {
            val char = text[index]

            when {
                char == ' ' -> {
                    // 空格处理：先发送当前词，再发送空格
                    addCurrentWord(currentWord, results)
                    results.add(" ")
                }
                char in NEWLINE_CHARS -> {
                    // 换行符处理：先发送当前词，再发送换行符
                    addCurrentWord(currentWord, results)
                    results.add(char.toString())
                }
                char in PUNCTUATION_SET -> {
                    // 标点符号处理：先发送当前词，再发送标点符号
                    addCurrentWord(currentWord, results)
                    results.add(char.toString())
                }
                // Space and newline are tested first because they are also whitespace; this branch
                // catches the rest, such as tabs.
                char.isWhitespace() -> {
                    // 其他空白字符
                    addCurrentWord(currentWord, results)
                    results.add(char.toString())
                }
                else -> {
                    // 普通字符累积
                    currentWord.append(char)
                }
            }

            index++
        }

        // 发送最后的词
        addCurrentWord(currentWord, results)

        return results
    }

    /**
     * 添加当前累积的词到结果列表
     */
    private fun addCurrentWord(currentWord: StringBuilder, results: MutableList<String>) {
        // Adjacent separators therefore produce no empty units: ", " gives only "," and " ".
        if (currentWord.isNotEmpty()) {
            results.add(currentWord.toString())
            currentWord.clear()
        }
    }
    
    /**
     * Both sets are checked per character in splitText.
     */
    companion object {
        // 定义标点符号集合
        private val PUNCTUATION_SET = setOf(
            ',', '.', '!', '?', ';', ':', '(', ')', '[', ']', '{', '}', '"', '\'',
            '，', '。', '！', '？', '；', '：', '、', '（', '）', '【', '】', '《', '》',
            '\u201C', '\u201D', '\u2018', '\u2019'
        )

        // 换行符常量
        private val NEWLINE_CHARS = setOf('\n', '\r')

        /**
         * 工厂方法 - 创建追字流处理器
         * @param interval 输出间隔（毫秒）
         * @param scope 协程作用域
         */
        fun create(
            interval: Long = 60L,
            scope: CoroutineScope
        ): StreamingTextBuffer {
            // Unlike the constructor, this factory has no default scope, so the caller must supply
            // one.
            return StreamingTextBuffer(interval, scope)
        }
    }
}
