package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The split result of one participant as the API sends it, under the same names as the columns of
 * SplitResultData.
 */
class SplitResult(
    @Expose
    @SerializedName("idParticipant")
    val idParticipant: String? = null,

    @Expose
    @SerializedName("idMeeting")
    val idMeeting: String? = null,

    @Expose
    @SerializedName("meetingTitle")
    val meetingTitle: String? = null,

    @Expose
    @SerializedName("meetingDate")
    val meetingDate: Long? = null,

    @Expose
    @SerializedName("idRace")
    val idRace: String? = null,

    @Expose
    @SerializedName("raceTitle")
    val raceTitle: String? = null,

    @Expose
    @SerializedName("idEvent")
    val idEvent: String? = null,

    @Expose
    @SerializedName("eventKey")
    val eventKey: String? = null,

    @Expose
    @SerializedName("eventTitle")
    val eventTitle: String? = null,

    @Expose
    @SerializedName("startNo")
    val startNo: String? = null,

    @Expose
    @SerializedName("gimmick02")
    val gimmick02: String? = null,

    @Expose
    @SerializedName("firstname")
    val firstname: String? = null,

    @Expose
    @SerializedName("lastname")
    val lastname: String? = null,

    @Expose
    @SerializedName("title")
    val title: String? = null,

    @Expose
    @SerializedName("addressCity")
    val addressCity: String? = null,

    @Expose
    @SerializedName("addressState")
    val addressState: String? = null,

    @Expose
    @SerializedName("addressCountry")
    val addressCountry: String? = null,

    @Expose
    @SerializedName("birthYear")
    val birthYear: Int? = null,

    @Expose
    @SerializedName("birthDate")
    val birthDate: Long? = null,

    @Expose
    @SerializedName("ageGroup")
    val ageGroup: String? = null,

    @Expose
    @SerializedName("finishTimeNetSeconds")
    val finishTimeNetSeconds: Double? = null,

    @Expose
    @SerializedName("finishTimeNet")
    val finishTimeNet: String? = null,

    @Expose
    @SerializedName("finishTimeGrossSeconds")
    val finishTimeGrossSeconds: Double? = null,

    @Expose
    @SerializedName("finishTimeGross")
    val finishTimeGross: String? = null,

    @Expose
    @SerializedName("placeNoSex")
    val placeNoSex: Int? = null,

    @Expose
    @SerializedName("place")
    val place: Int? = null,

    @Expose
    @SerializedName("placeAgeGroup")
    val placeAgeGroup: Int? = null,

    @Expose
    @SerializedName("nationality")
    val nationality: String? = null,

    @Expose
    @SerializedName("sex")
    val sex: String? = null,

    @Expose
    @SerializedName("club")
    val club: String? = null,

    @Expose
    @SerializedName("company")
    val company: String? = null,

    @Expose
    @SerializedName("splits")
    val splits: List<Split>? = null,

    @Expose
    @SerializedName("status")
    val status: String? = null,

    @Expose
    @SerializedName("disqual")
    val disqual: String? = null,

    @Expose
    @SerializedName("startTime")
    val startTime: String? = null,

    @Expose
    @SerializedName("startTimeSeconds")
    val startTimeSeconds: Double? = null,

    @Expose
    @SerializedName("startTimeNet")
    val startTimeNet: String? = null,

    @Expose
    @SerializedName("startTimeNetSeconds")
    val startTimeNetSeconds: Double? = null,

    @Expose
    @SerializedName("startTimeGross")
    val startTimeGross: String? = null,

    @Expose
    @SerializedName("startTimeGrossSeconds")
    val startTimeGrossSeconds: Double? = null,

    @Expose
    @SerializedName("estimatedFinishTime")
    val estimatedFinishTime: String? = null,

    @Expose
    @SerializedName("estimatedKm")
    val estimatedKm: Double? = null,

    @Expose
    @SerializedName("estimatedValidUntilKm")
    val estimatedValidUntilKm: Double? = null,

    @Expose
    @SerializedName("estimatedMetersH")
    val estimatedMetersH: Double? = null,

    @Expose
    @SerializedName("estimatedPosDateTimeLastChange")
    val estimatedPosDateTimeLastChange: String? = null,

    @Expose
    @SerializedName("estimatedPosSource")
    val estimatedPosSource: String? = null,

    @Expose
    @SerializedName("totalKmPerHour")
    val totalKmPerHour: Double? = null,

    @Expose
    @SerializedName("additionalFields")
    val additionalFields: List<String>? = null,

    @Expose
    @SerializedName("idTrack")
    val idTrack: String? = null,

    @Expose
    @SerializedName("idPerson")
    val idPerson: String? = null,

    @Expose
    @SerializedName("rounds")
    val rounds: Double? = null,

    @Expose
    @SerializedName("displayName")
    val displayName: String? = null,

    @Expose
    @SerializedName("displayNameShort")
    val displayNameShort: String? = null,

    @Expose
    @SerializedName("startGroup")
    val startGroup: String? = null,

    @Expose
    @SerializedName("team")
    val team: String? = null,

    @Expose
    @SerializedName("startDateTime")
    val startDateTime: String? = null,

    @Expose
    @SerializedName("raceScheduledStartDateTime")
    val raceScheduledStartDateTime: String? = null,

    @Expose
    @SerializedName("raceScheduledEndDateTime")
    val raceScheduledEndDateTime: String? = null
) {
    /**
     * A result without a participant id is stored under "", one without an estimated position at
     * 0 km.
     */
    fun toSplitResultData(): SplitResultData = SplitResultData(
        idParticipant = idParticipant ?: "",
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
        estimatedKm = estimatedKm ?: 0.0,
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
}
