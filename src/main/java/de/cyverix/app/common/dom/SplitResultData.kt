/*
 * Holds one participant's split result as a row of the splitresults table and converts it to and
 * from the API shape, SplitResult. On top of the stored values it derives two live values: a
 * current position extrapolated from the last reported position and speed, and a status that reads
 * TrackingGpsService.trackingMeetingId. That shared tracking state can make the status of the same
 * row differ from call to call. The conversion from SplitResult fills a missing participant id
 * with "" and a missing estimatedKm with 0.0, so those nulls do not come back on the way out.
 */
package de.cyverix.app.common.dom

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.cyverix.app.tracking.TrackingGpsService
import org.joda.time.DateTime

/**
 * The split result of one participant as stored in the splitresults table. The column order is the
 * constructor order, which SplitResultDao_Impl relies on. Re-inserting a participant replaces the
 * row.
 */
@Entity(tableName = "splitresults")
data class SplitResultData(
    @PrimaryKey
    val idParticipant: String,
    val idMeeting: String?,
    val meetingTitle: String?,
    val meetingDate: Long?,
    val idRace: String?,
    val raceTitle: String?,
    val idEvent: String?,
    val eventKey: String?,
    val eventTitle: String?,
    val startNo: String?,
    val gimmick02: String?,
    val firstname: String?,
    val lastname: String?,
    val title: String?,
    val addressCity: String?,
    val addressState: String?,
    val addressCountry: String?,
    val birthYear: Int?,
    val birthDate: Long?,
    val ageGroup: String?,
    val finishTimeNetSeconds: Double?,
    val finishTimeNet: String?,
    val finishTimeGrossSeconds: Double?,
    val finishTimeGross: String?,
    val placeNoSex: Int?,
    val place: Int?,
    val placeAgeGroup: Int?,
    val nationality: String?,
    val sex: String?,
    val club: String?,
    val company: String?,
    val splits: List<Split>?,
    val status: String?,
    val disqual: String?,
    val startTime: String?,
    val startTimeSeconds: Double?,
    val startTimeNet: String?,
    val startTimeNetSeconds: Double?,
    val startTimeGross: String?,
    val startTimeGrossSeconds: Double?,
    val estimatedFinishTime: String?,
    val estimatedKm: Double,
    val estimatedValidUntilKm: Double?,
    val estimatedMetersH: Double?,
    val estimatedPosDateTimeLastChange: String?,
    val estimatedPosSource: String?,
    val totalKmPerHour: Double?,
    val additionalFields: List<String>?,
    val idTrack: String?,
    val idPerson: String?,
    val rounds: Double?,
    val displayName: String?,
    val displayNameShort: String?,
    val startGroup: String?,
    val team: String?,
    val startDateTime: String?,
    val raceScheduledStartDateTime: String?,
    val raceScheduledEndDateTime: String?
) {
    /**
     * The estimated position in km, advanced from estimatedKm at estimatedMetersH (metres per hour)
     * for the time since estimatedPosDateTimeLastChange (ISO 8601), and stopped at
     * estimatedValidUntilKm. It never goes below estimatedKm; without a speed or a readable time it
     * is estimatedKm.
     */
    fun calculateCurrentEstimatedKm(): Double {
        // Without a speed the position stays at the last reported km.
        val metersPerHour = estimatedMetersH ?: return estimatedKm
        // runCatching catches the exception DateTime.parse throws on a malformed string, so a bad
        // timestamp returns estimatedKm instead of failing the caller.
        val lastChange = estimatedPosDateTimeLastChange
            ?.let { runCatching { DateTime.parse(it) }.getOrNull() }
            ?: return estimatedKm
        // This uses the device clock. Example: 90 minutes after the last change gives 5_400_000 /
        // 3_600_000.0 = 1.5 hours.
        val hours = (System.currentTimeMillis() - lastChange.millis) / MILLIS_PER_HOUR
        // A last change in the future, which happens when clocks differ, gives negative hours.
        // Returning here keeps the estimate from moving back behind estimatedKm.
        if (hours <= 0) {
            return estimatedKm
        }
        // Example: estimatedKm 10.0, 12000 m/h and 1.5 h give 10.0 + 12000 * 1.5 / 1000 = 28.0 km.
        val km = estimatedKm + metersPerHour * hours / 1000
        // The cap is the larger of estimatedValidUntilKm and estimatedKm. With validUntil 25 the
        // 28.0 becomes 25.0. With validUntil 8 and estimatedKm 10 the cap is 10, so a stale limit
        // cannot pull the result below estimatedKm.
        return estimatedValidUntilKm?.let { minOf(km, maxOf(it, estimatedKm)) } ?: km
    }

    /**
     * The status, except for the logged-in participant while the app tracks this meeting by GPS:
     * then the participant counts as active ("A") until the timing reports the finish ("F").
     */
    fun getStatusConsideringTracking(loginId: String?): String? {
        // A null status also passes the != "F" check. A row with a null idMeeting never matches,
        // even when no meeting is being tracked.
        if (loginId != null && loginId == idParticipant && status != STATUS_FINISHED
            && idMeeting != null && TrackingGpsService.trackingMeetingId == idMeeting
        ) {
            // Any status other than "F" is replaced here, including null.
            return STATUS_ACTIVE
        }
        // This is the stored value, possibly null, for every other participant or when this
        // meeting is not being tracked.
        return status
    }

    // The field order matches the constructor, so a new column must be added here, in
    // SplitResult.toSplitResultData and in the constructor.
    fun toSplitResult(): SplitResult = SplitResult(
        idParticipant = idParticipant,
        idMeeting = idMeeting,
        meetingTitle = meetingTitle,
        meetingDate = meetingDate,
        idRace = idRace,
        raceTitle = raceTitle,
        idEvent = idEvent,
        eventKey = eventKey,
        eventTitle = eventTitle,
        startNo = startNo,
        gimmick02 = gimmick02,
        firstname = firstname,
        lastname = lastname,
        title = title,
        addressCity = addressCity,
        addressState = addressState,
        addressCountry = addressCountry,
        birthYear = birthYear,
        birthDate = birthDate,
        ageGroup = ageGroup,
        finishTimeNetSeconds = finishTimeNetSeconds,
        finishTimeNet = finishTimeNet,
        finishTimeGrossSeconds = finishTimeGrossSeconds,
        finishTimeGross = finishTimeGross,
        placeNoSex = placeNoSex,
        place = place,
        placeAgeGroup = placeAgeGroup,
        nationality = nationality,
        sex = sex,
        club = club,
        company = company,
        splits = splits,
        status = status,
        disqual = disqual,
        startTime = startTime,
        startTimeSeconds = startTimeSeconds,
        startTimeNet = startTimeNet,
        startTimeNetSeconds = startTimeNetSeconds,
        startTimeGross = startTimeGross,
        startTimeGrossSeconds = startTimeGrossSeconds,
        estimatedFinishTime = estimatedFinishTime,
        estimatedKm = estimatedKm,
        estimatedValidUntilKm = estimatedValidUntilKm,
        estimatedMetersH = estimatedMetersH,
        estimatedPosDateTimeLastChange = estimatedPosDateTimeLastChange,
        estimatedPosSource = estimatedPosSource,
        totalKmPerHour = totalKmPerHour,
        additionalFields = additionalFields,
        idTrack = idTrack,
        idPerson = idPerson,
        rounds = rounds,
        displayName = displayName,
        displayNameShort = displayNameShort,
        startGroup = startGroup,
        team = team,
        startDateTime = startDateTime,
        raceScheduledStartDateTime = raceScheduledStartDateTime,
        raceScheduledEndDateTime = raceScheduledEndDateTime
    )

    companion object {
        // This is a Double so that the hours division keeps its fraction instead of truncating to
        // whole hours.
        private const val MILLIS_PER_HOUR = 3_600_000.0
        // These are the only two status codes this class interprets. Both are compared with status
        // as plain strings.
        private const val STATUS_ACTIVE = "A"
        private const val STATUS_FINISHED = "F"
    }
}
