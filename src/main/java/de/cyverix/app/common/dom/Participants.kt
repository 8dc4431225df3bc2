/*
 * Gson model of one search result page. Every field is nullable with a null default, so a key
 * missing from the JSON leaves null instead of failing the parse.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of the participant search: the participants found and the total count of matches.
 */
class Participants(
    @Expose
    @SerializedName("participants")
    val participants: List<Participant>? = null,

    @Expose
    @SerializedName("count")
    val count: Int? = null
) {
    /**
     * eventKey can go to MeetingConfigGlobal.getEvent, which gives the "_default" event when it is
     * null or unknown.
     */
    class Participant(
        @Expose
        @SerializedName("participantId")
        val participantId: String? = null,

        @Expose
        @SerializedName("meetingId")
        val meetingId: String? = null,

        @Expose
        @SerializedName("displayName")
        val displayName: String? = null,

        @Expose
        @SerializedName("displayNameShort")
        val displayNameShort: String? = null,

        @Expose
        @SerializedName("club")
        val club: String? = null,

        @Expose
        @SerializedName("eventKey")
        val eventKey: String? = null
    )
}
