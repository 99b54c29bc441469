/*
 * Serializable request model holding paging, title-initial and date filters, with snake_case wire
 * names for the page size and first-letter fields.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding tolerates missing keys, and default Json settings leave
 * default-valued fields out when encoding.
 */
@Serializable
data class GetBlogListRequest(
    // 页码
    val page: Long = 0,
    // 每页显示数量
    @SerialName("page_size")
    val pageSize: Long = 0,
    // 根据标题首字母进行过滤
    @SerialName("title_first_letter")
    val titleFirstLetter: String = "",
    // 年份
    val year: Long = 0,
    // 月份
    val month: Long = 0,
    // 具体日期
    val day: Long = 0,
    val other: Boolean = false
)
