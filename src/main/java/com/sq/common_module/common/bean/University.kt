/*
 * Holds one page of school entries in lists, while pageInfo carries the current page, page size,
 * total items and total pages for paging.
 */
package com.sq.common_module.common.bean

data class University(
    val lists: List<Lists>,
    val pageInfo: PageInfo
) {
    data class Lists(
        val levelName: String,
        val logoUrl: String,
        val provinceName: String,
        val rank: Int,
        val schoolId: Int,
        val schoolName: String,
        val tags: List<String>
    )
    data class PageInfo(
        val currentPage: Int,
        val pageSize: Int,
        val totalNums: Int,
        val totalPage: Int
    )
}
