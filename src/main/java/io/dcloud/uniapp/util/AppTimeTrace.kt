/*
 * Keeps startup timing marks in memory, keyed per app and, inside each app, per page.
 * getAppTimeInfo and getPageTimeInfo create an empty record on first lookup and return that same
 * instance afterwards, so callers write fields straight into it. The clear methods drop a record,
 * so the next lookup starts again from zeros. recordTimeMethod always runs the given function but
 * times it only when isRecordMethod is set.
 */
package io.dcloud.uniapp.util

class AppTimeTrace {
    companion object {
        var isRecordMethod: Boolean = false


        /**
         * One record per appid, shared for the life of the process until clearTimeInfo removes it;
         * the map has no locking.
         */
        private val timeInfos = mutableMapOf<String, AppTimeInfo>()
        private fun initAppTimeInfo(appid: String): AppTimeInfo {
            val timeInfo = AppTimeInfo()
            timeInfos[appid] = timeInfo
            return timeInfo
        }

        fun getAppTimeInfo(appid: String): AppTimeInfo {
            return timeInfos[appid] ?: initAppTimeInfo(appid)
        }

        fun clearTimeInfo(appid: String) {
            timeInfos.remove(appid);
        }

        var apkStartTime: Long = 0
        var apkInitStartTime: Long = 0
        var apkInitAfterTime: Long = 0
        /**
         * timeMillis reads the wall clock, while nanoTime reads a monotonic clock and is the one
         * used for measuring durations.
         */
        val timeMillis: Long
            get() = System.currentTimeMillis()
        val nanoTime: Long
            get() = System.nanoTime()

        /**
         * 计算函数执行时间
         *
         * @param function 需要执行的函数
         * @return 执行耗时（毫秒），未开启记录时为 0
         */
        fun recordTimeMethod(function: () -> Unit): Double {
            if (isRecordMethod) {
                val startTime = nanoTime
                function()
                // Converts nanoseconds to milliseconds: a run of 2,500,000 ns returns 2.5.
                return (nanoTime - startTime) * 1e-6
            } else {
                function()
                return 0.0
            }
        }


    }

    class AppTimeInfo {
        var appActivityInitStartTime: Long = 0
        var appActivityInitAfterTime: Long = 0
        var appEngineInitStartTime: Long = 0
        var appEngineInitAfterTime: Long = 0
        var uniFrameWorkInitStartTime: Long = 0
        var uniFrameWorkInitAfterTime: Long = 0
        var uniAppOnLaunchStartTime: Long = 0

        /**
         * Belongs to this app's record only and is separate from the companion's per-app map.
         */
        private val timeInfos: MutableMap<String, PageTimeInfo> = mutableMapOf()

        fun getPageTimeInfo(pageId: String): PageTimeInfo {
            return timeInfos[pageId] ?: initPageTimeInfo(pageId)
        }

        private fun initPageTimeInfo(pageId: String): PageTimeInfo {
            val timeInfo = PageTimeInfo(pageId)
            timeInfos [pageId] = timeInfo
            return timeInfo
        }

        fun clearPageTimeInfo(pageId: String) {
            timeInfos.remove(pageId)
        }
    }

    /**
     * Created through getPageTimeInfo, which stores it under the same pageId it carries.
     */
    class PageTimeInfo(var pageId: String) {
        var pageCreateTime: Long = 0
        var pageCreateAfterTime: Long = 0
        var pageFirstRenderFinshTime: Long = 0
        var pageBatchTime: Long = 0
        var pageBatchCount: Int = 0
        var pageRenderTime: Long = 0
        var pageRenderCount: Int = 0
        var startRenderTime: Long = 0
        var firstPageRenderTime: Long = 0
        var firstPageBatchTime: Long = 0
        var firstRenderStartTime: Long = 0
        var firstLayoutStartTime : Long = 0
    }
}
