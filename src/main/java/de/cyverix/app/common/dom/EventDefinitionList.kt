package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the event definitions call: the events the meeting really has. Only these are merged
 * with the "_default" event of the config.
 */
class EventDefinitionList(
    @Expose
    @SerializedName("events")
    val events: List<EventDefinition> = emptyList()
) {
    class EventDefinition(
        @Expose
        @SerializedName("key")
        val key: String = "",

        @Expose
        @SerializedName("nameText")
        val nameText: String? = null
    )
}
