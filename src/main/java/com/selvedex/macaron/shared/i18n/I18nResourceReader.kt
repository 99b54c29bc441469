package com.selvedex.macaron.shared.i18n

import kotlinx.serialization.json.JsonObject

/**
 * 国际化资源读取接口
 *
 * 提供统一的资源加载抽象，支持不同平台的资源读取实现。
 */
interface I18nResourceReader {
    /**
     * 检查语言包资源是否存在
     *
     * @param locale 语言代码
     * @return 如果资源存在返回 true
     */
    fun resourceExists(locale: String): Boolean

    /**
     * 读取 JSON 资源内容
     *
     * @param locale 语言代码
     * @return JsonObject 或 null（如果读取失败）
     */
    fun readJsonResource(locale: String): JsonObject?

    /**
     * 获取可用的语言列表
     *
     * @return 可用语言代码列表
     */
    fun getAvailableLocales(): List<String>
}
