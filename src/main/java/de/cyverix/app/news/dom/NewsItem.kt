package de.cyverix.app.news.dom

/**
 * One entry of a news list: either a category header (isHeaderItem, with the category's title) or
 * an item of an RSS feed.
 */
data class NewsItem @JvmOverloads constructor(
    var isHeaderItem: Boolean = false,
    var title: String? = null,
    var categoryId: Int = 0,
    var categoryTitle: String? = null,
    var description: String? = null,
    var shortDescription: String? = null,
    var fullDescription: String? = null,
    var link: String? = null,
    var imageUrl: String? = null,
    var pubdate: String? = null,
    var guId: String? = null
)
