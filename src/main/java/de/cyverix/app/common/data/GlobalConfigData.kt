package de.cyverix.app.common.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.cyverix.app.common.dom.GlobalConfig

/**
 * The global config JSON as downloaded for one API key, with the time it was stored (milliseconds
 * since the epoch).
 */
@Entity(tableName = "globalconfig")
class GlobalConfigData(
    @PrimaryKey
    val apiKey: String,
    val timestamp: Long,
    val globalConfigJson: String
) {
    /**
     * Parsed once, on first use.
     */
    @delegate:Ignore
    val globalConfig: GlobalConfig by lazy { Converters.gson.fromJson(globalConfigJson, GlobalConfig::class.java) }
}
