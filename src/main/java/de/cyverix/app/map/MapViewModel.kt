/*
 * Holds the map screen's state for the current meeting: map style, selected participant, premium
 * status, and mutable maps that the map UI fills with polylines, markers and activation flags. The
 * map style is read from and saved to the meeting preferences and exposed as a StateFlow.
 * Participant positions come from the polyline repository as a shared StateFlow. Track visibility
 * is applied only to polylines already stored in polylineMap, using the group's flag in
 * activationStatusMap.
 */
package de.cyverix.app.map

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.GeoPositionDataTuple
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.data.PolylineRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackGroup
import de.cyverix.app.common.util.InjectorUtils

import kotlinx.coroutines.MainScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch


class MapViewModel(application: Application) : AndroidViewModel(application) {
	companion object {
		const val TRACK_GROUP_PREFIX = "_trackgroups"
		const val OVERLAY_PREFIX = "_overlays"

		enum class PremiumStatus { DISABLED, PURCHASED, UNPURCHASED }
	}

	val mikaApplication = application as MikaApplication
	private val splitResultRepository: SplitResultRepository by lazy { InjectorUtils.getSplitResultRepository(application) }
	private val polylineRepository: PolylineRepository by lazy { InjectorUtils.getPolylineRepository(application) }

	private val meetingId = mikaApplication.meetingId ?: ""

	val participantIds = mutableSetOf<String>()

	var selectedParticipantId = MutableStateFlow<String?>(null)
	/**
	 * The initial style is the "_mapstyle" preference cast to String, or "map" when the
	 * preferences or the key are missing.
	 */
	private val _currentMapType = MutableStateFlow((mikaApplication.meetingPrefs?.mapPreferences?.get("_mapstyle") ?: "map") as String)
	val currentMapType: StateFlow<String> = _currentMapType
	val myLocationEnabled = MutableLiveData(false)
	val triggerMapOverviewZoom = MutableLiveData(false)
	var followParticipant: Boolean = true

	val splitResultsLiveData = splitResultRepository.getSplitResultsLiveData(meetingId)
	// Polylines maps
	val polylineOptionsMap = mutableMapOf<String, PolylineOptions>()
	val polylineMap = mutableMapOf<String, Pair<Int, Polyline>>()
	val trackPointToDistanceMap = mutableMapOf<String, List<Double>>()
	val activationStatusMap = mutableMapOf<String, Boolean>()
	// Markers maps
	val poiMarkerMap = mutableMapOf<String, MutableSet<Marker>>()
	val poiDefaultActive = mutableSetOf<String>()
	val poiFixedActive = mutableSetOf<String>()
	val listOfIapDisabledEvents = mutableSetOf<String>()
	val poiIconUrlMap = mutableMapOf<String, Triple<String, String, String>>()
	val premiumStatus = MutableLiveData(PremiumStatus.DISABLED)
	var initialMapPadding: Int = 0

	var isUserLocationModeActive: Boolean = false

	/**
	 * Returns true only when the item exists, belongs to someone other than the logged-in user,
	 * its event does not turn IAP off, and premiumStatus is UNPURCHASED. For example, another
	 * participant whose event has iapEnabled null, with status UNPURCHASED, is locked. A null item
	 * returns false.
	 */
	fun needPremiumLock(splitResultData: SplitResultData?): Boolean {
		var premiumLock = false
		splitResultData?.let { item ->
			if (item.idParticipant != mikaApplication.meetingPrefs?.loginId) {
				// The event's IAP setting only counts for participants with a non-blank id
				val iapDisabled = !item.idParticipant.isBlank() && (mikaApplication.meetingConfig?.global?.getEvent(item.eventKey)?.iapEnabled == false)
				if (!iapDisabled) {
					if (premiumStatus.value != PremiumStatus.DISABLED) {
						if (premiumStatus.value != PremiumStatus.PURCHASED) {
							premiumLock = true
						}
					}
				}
			}
		}
		return premiumLock
	}

	/**
	 * Each call builds a new StateFlow that starts as an empty list and stays active for 5 seconds
	 * after the last collector leaves.
	 */
	fun getGeoPosition(idMeeting: String, idParticipant: String): Flow<List<GeoPositionDataTuple>> {
		return polylineRepository.getBy(idParticipant, idMeeting)
			.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
	}

	/**
	 * The preference is saved on every call, even when the style does not change.
	 */
	fun setMapType(mapType: String) {
		mikaApplication.meetingPrefs?.mapPreferences?.set("_mapstyle", mapType)
		InjectorUtils.getMeetingPrefsRepository(mikaApplication).saveCurrentPrefs()
		if (currentMapType.value != mapType) {
			_currentMapType.value = mapType
		}
	}

	fun getOverlays(categoryId: String): List<OverlayData> {
		return mikaApplication.overlays.filter { it.meetingId == meetingId && it.categoryId == categoryId }
	}

	/**
	 * The activation key is the prefix plus the group key, so group "7" reads "_trackgroups7". A
	 * group with null tracks changes nothing.
	 */
	fun updateTracksForGroup(trackGroup: Map.Entry<String, TrackGroup>) {
		trackGroup.value.tracks?.run {
			forEach { track -> updateTrack(track, "$TRACK_GROUP_PREFIX${trackGroup.key}") }
		}
	}

	private fun updateTrack(track: String, activationStatusMapKey: String) {
		// Visibility is set on the main thread. Tracks with no stored polyline are skipped, and a
		// group with no flag is shown.
		MainScope().launch {
			val currentPolyLine = polylineMap[track]
			currentPolyLine?.second?.run {
				this.isVisible = activationStatusMap[activationStatusMapKey] ?: true
			}
		}
	}
}
