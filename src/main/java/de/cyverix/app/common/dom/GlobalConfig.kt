package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app-wide config (key "mtappConfigGlobal"). nextReloadTime is set by GlobalConfigWorker, in
 * milliseconds since the epoch.
 */
class GlobalConfig(
    @Expose
    @SerializedName("global")
    val global: GlobalConfigGlobal = GlobalConfigGlobal(),

    @Expose
    @SerializedName("nextReloadTime")
    var nextReloadTime: Long = 0
)
