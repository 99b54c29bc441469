/*
 * Loads per-locale JSON language packs from the i18n folder in the Android assets, naming each
 * file by its locale code plus ".json". Files are parsed with a lenient parser that ignores
 * unknown fields. A missing file, malformed JSON or a non-object root yields null instead of an
 * exception, and listing or existence checks fall back to an empty list or false.
 */
package com.selvedex.macaron.shared.i18n

import android.content.Context
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.io.IOException

/**
 * Android 平台的资源读取器实现
 *
 * 从 Android assets 目录读取 i18n JSON 文件
 *
 * @param context Android Context
 */
class AssetReader(private val context: Context) : I18nResourceReader {
    private val json = Json {
        ignoreUnknownKeys = true  // 忽略未知字段
        isLenient = true          // 允许宽松的 JSON 解析
    }

    override fun resourceExists(locale: String): Boolean {
        return assetExists("$locale.json")
    }

    override fun readJsonResource(locale: String): JsonObject? {
        return readJsonFromAssets("$locale.json")
    }

    override fun getAvailableLocales(): List<String> {
        return getAvailableLanguages()
    }

    /**
     * 从 assets 目录读取 JSON 文件
     *
     * @param fileName 文件名（位于 i18n/ 目录下）
     * @return JsonObject 或 null（如果读取失败）
     */
    private fun readJsonFromAssets(fileName: String): JsonObject? {
        return try {
            val inputStream = context.assets.open("i18n/$fileName")
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            inputStream.close()
            // The as? cast returns null when the root is an array or a primitive, so such files
            // count as unreadable instead of throwing.
            json.parseToJsonElement(jsonString) as? JsonObject
        } catch (e: IOException) {
            println("Failed to read asset file: $fileName, error: ${e.message}")
            null
        } catch (e: Exception) {
            println("Failed to parse JSON file: $fileName, error: ${e.message}")
            null
        }
    }

    /**
     * 检查 assets 文件是否存在
     */
    fun assetExists(fileName: String): Boolean {
        return try {
            // Opening the stream is itself the existence test, and use closes it immediately so
            // the check holds no open handle.
            context.assets.open("i18n/$fileName").use { true }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 获取所有可用的语言代码
     *
     * @return 语言代码列表
     */
    fun getAvailableLanguages(): List<String> {
        return try {
            // Because list may return null, that case is treated as having no locales. For
            // example, files en.json and zh-CN.json yield en and zh-CN, and any other files are
            // skipped.
            val files = context.assets.list("i18n") ?: return emptyList()
            files.filter { it.endsWith(".json") }
                .map { it.removeSuffix(".json") }
        } catch (e: IOException) {
            println("Failed to list i18n assets: ${e.message}")
            emptyList()
        }
    }
}
