/*
 * Turns serializable objects into string maps for URL query parameters by going through a
 * kotlinx.serialization JSON tree. convertToQueryParameters encodes the whole object and hands the
 * tree to jsonElementToQueryParams, which recurses and builds bracketed keys.
 * convertToSimpleQueryParameters keeps only top-level primitives. Both catch any exception and
 * return an empty map.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement

/**
 * 将任意可序列化对象转换为 URL 查询参数 Map。
 *
 * 使用 kotlinx.serialization JSON 作为中间格式，出错时返回空 Map。
 */
inline fun <reified T : Any> convertToQueryParameters(obj: T): Map<String, String> {
    return try {
        // With encodeDefaults set, fields still at their default values are emitted as keys.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = true
        }
        val jsonElement = json.encodeToJsonElement(obj)
        // Example: {"a":{"b":"x"}} flattens to "a[b]" -> "x".
        jsonElementToQueryParams(jsonElement)
    } catch (_: Exception) {
        emptyMap()
    }
}

/**
 * 将对象转换为 URL 查询参数 Map（简化 key 格式）。
 * 只取顶层基本类型字段，值中的空格替换为下划线。
 */
inline fun <reified T : Any> convertToSimpleQueryParameters(obj: T): Map<String, String> {
    return try {
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = true
        }
        val jsonObj = json.encodeToJsonElement(obj) as? JsonObject
            ?: return emptyMap()

        val result = mutableMapOf<String, String>()
        for ((key, value) in jsonObj) {
            // Nested objects and arrays are skipped, not flattened.
            val primitive = value as? JsonPrimitive ?: continue
            // Strings use their raw content without quotes; numbers, booleans and null use their
            // JSON text, e.g. true -> "true".
            val strValue = if (primitive.isString) primitive.content else primitive.toString()
            result[key] = strValue.replace(" ", "_")
        }
        result
    } catch (_: Exception) {
        emptyMap()
    }
}

/**
 * 递归展平 JSON 对象为嵌套查询参数。
 * 嵌套对象使用 `parent[child]` 格式，空字符串值会被跳过。
 */
fun jsonElementToQueryParams(element: JsonElement, prefix: String = ""): Map<String, String> {
    val result = mutableMapOf<String, String>()

    when (element) {
        is JsonObject -> {
            for ((key, value) in element) {
                // Example: prefix "a" with key "b" gives "a[b]", while top-level keys stay bare.
                val fullKey = if (prefix.isEmpty()) key else "$prefix[$key]"
                result.putAll(jsonElementToQueryParams(value, fullKey))
            }
        }
        is JsonPrimitive -> {
            if (element.isString) {
                val value = element.content
                // Empty strings are dropped, but non-string primitives, null included, are kept.
                if (value.isNotEmpty()) {
                    result[prefix] = value
                }
            } else {
                result[prefix] = element.content
            }
        }
        else -> {
            // Arrays are not expanded; the whole array is stored as JSON text, e.g. "[1,2]".
            result[prefix] = element.toString()
        }
    }

    return result
}
