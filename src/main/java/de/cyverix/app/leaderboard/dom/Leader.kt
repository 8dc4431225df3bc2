package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One row of a leaderboard: a participant with the time and the gap to the first at the chosen
 * split. It is the payload of the row's click listener, hence Serializable.
 */
data class Leader(
    @Expose
    @SerializedName("idParticipant")
    val idParticipant: String? = null,

    @Expose
    @SerializedName("displayName")
    val displayName: String? = null,

    @Expose
    @SerializedName("eventKey")
    val eventKey: String? = null,

    @Expose
    @SerializedName("splitTime")
    val splitTime: String? = null,

    @Expose
    @SerializedName("splitDiff")
    val splitDiff: String? = null
) : Serializable
