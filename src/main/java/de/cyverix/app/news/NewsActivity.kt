package de.cyverix.app.news

import android.util.Pair

import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.NewsCategory
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.news.dom.NewsItem

/**
 * The former news screen. No intent starts it any more (NewsFragment took its place); only the
 * callback of NewsRssFeedAsyncTask is left.
 */
class NewsActivity : MeetingBaseActivity() {

    override fun getScreenName(): String {
        return "News"
    }

    /**
     * One loaded feed of the module (INTENT_KEY_MODULE_NAME), as NewsRssFeedAsyncTask parsed it:
     * its items go to the application's feed of their category, where the news screens read them.
     * The parser's channel headers are left out, as the screens add their own.
     */
    fun addNewsItems(firstInTab: Boolean, items: List<Pair<NewsItem, NewsCategory>>) {
        val meetingId = meetingId ?: return
        val moduleName = moduleName ?: return
        val categories = (meetingConfig?.getModuleByName(moduleName) as? NewsModule)?.newsCategories ?: return
        items.groupBy({ it.second }, { it.first }).forEach { (category, newsItems) ->
            val categoryIndex = categories.indexOf(category)
            if (categoryIndex < 0) return@forEach
            val feedItems = newsItems.filter { !it.isHeaderItem }
            feedItems.forEach { it.categoryId = categoryIndex }
            mikaApplication.setRssFeeds(meetingId, moduleName, categoryIndex, feedItems)
        }
    }
}
