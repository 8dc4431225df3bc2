/*
 * Shows a Google map with the meeting's track polylines, POI markers and up to two markers per
 * participant: an event location marker placed along the track from the split's estimated
 * distance, and a user location marker at a reported position. Setup runs in a fixed order:
 * onCreateView calls initTheme and MapsInitializer, whose callback reaches getMapAsync and
 * onMapReadyInternal, which registers listeners and LiveData observers. onResume starts the
 * workers, and onPause cancels them. The map update timer calls updateOrGenerateEventMarker on
 * Main, which relies on the polylines and cumulative distance lists in MapViewModel.
 * participantMarkers, googleMap and the inCameraAnimation guard are shared by all of these paths,
 * and googleMap is null again after onDestroyView.
 */
package de.cyverix.app.map.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope

import coil.imageLoader
import coil.request.ImageRequest

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.GeoPositionDataTuple
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.data.TrackData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.ScreenAthleteDetail
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.databinding.FragmentGoogleMapsBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.MeetingViewModel
import de.cyverix.app.map.MapViewModel
import de.cyverix.app.map.widget.AthleteDetailFragment

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Must be hosted as a child of AthleteDetailFragment inside a MeetingActivity, because the lazy
 * casts in activity and athleteDetailFragment fail on first use otherwise.
 */
class GoogleMapsFragment : Fragment() {

    internal val tag = "RACE-APP-1879-GoogleMapsFragment"

    internal val mikaApplication : MikaApplication by lazy { this.requireActivity().application as MikaApplication }

    internal val activity : MeetingActivity by lazy { this.requireActivity() as MeetingActivity }

    private lateinit var locationProviderClient: FusedLocationProviderClient

    private val athleteDetailFragment : AthleteDetailFragment by lazy {
        // AthleteDetailFragment adds the map fragment to its own child fragments.
        this.parentFragment as AthleteDetailFragment
    }

    /**
     * Both view models are scoped to the activity, so selection, polylines, distance lists and POI
     * markers outlive this fragment's view and are shared with anything else in the activity that
     * uses them.
     */
    internal val viewModel : MeetingViewModel by activityViewModels()

    internal val mapViewModel : MapViewModel by activityViewModels()

    private var _binding : FragmentGoogleMapsBinding? = null

    /**
     * Throws NullPointerException between onDestroyView and the next onCreateView; refreshPadding
     * relies on that exception, and setLocationSwitchVisibility checks _binding before use.
     */
    internal val binding get() = _binding!!

    //list of all async jobs
    private val jobList: MutableList<Job> = mutableListOf()

    /**
     * Set in onMapReadyInternal and reset to null in onDestroyView, so map calls go through ?. and
     * coroutines check it again before drawing.
     */
    internal var googleMap : GoogleMap? = null

    /**
     * Set after the first automatic zoom to the selected participant in createEventMarker or
     * createUserLocationMarker, so later marker creations leave the camera alone; nothing here
     * resets it.
     */
    private var initialZoomPerformed : Boolean = false

    /**
     * Ground overlays from the last setGroundOverlay call; an entry is null when addGroundOverlay
     * ran without a map.
     */
    private var overlays = mutableListOf<GroundOverlay?>()

    /**
     * Event key to a map from asset name, such as imgLabelMap or imgCircleMap, to URL; filled in
     * initTheme, with missing assets stored as empty strings.
     */
    internal val eventAssetsMap = mutableMapOf<String, Map<String, String>>()

    //participant marker cache: event location marker and user location marker
    internal val participantMarkers = mutableMapOf<String, Pair<Marker?, Marker?>>()

    /**
     * Guard shared by zoomTo and zoomToBounds: true while an animateCamera call runs, and cleared
     * by its finish or cancel callback.
     */
    internal var inCameraAnimation = false

    /**
     * Returns the index of the track point at or before the estimated position, by searching the
     * cumulative distance list in meters built by generateTrackDistance. With distances [0, 100,
     * 250, 400] and an estimate of 0.18 km, binarySearch(180.0) misses with -(2)-1 = -3, and
     * abs(-3)-2 = 1 selects the segment from point 1 to point 2. An exact hit on 250 m returns 2.
     * Without a list, or when the estimate does not exceed the first entry, the result is 0.
     */
    private fun calculateCurrentPositionIndex(
        split: SplitResultData,
        amountTrackPoints : Int,
    ) : Int {
        //current estimated km
        val estKmMeter = split.calculateCurrentEstimatedKm()

        var index = 0
        //check if there is an entry with matching est
        if (!mapViewModel.trackPointToDistanceMap[
                split.idTrack
            ].isNullOrEmpty())
        {
            //check if the est (km) is smaller than the first entry
            if (estKmMeter > (mapViewModel.trackPointToDistanceMap[split.idTrack]?.get(0) ?: 0.0)) {
                // binarySearch needs an ascending list, which holds because each entry adds a
                // non-negative segment length to the one before.
                index = mapViewModel
                        .trackPointToDistanceMap[
                            split.idTrack
                        ]?.binarySearch(estKmMeter * 1000) ?: 0
                //fix negative index
                if (abs(index) > amountTrackPoints) {
                    // Past the end of the track: 0.5 km gives binarySearch(500.0) = -(4)-1 = -5,
                    // and abs 5 exceeds the 4 points, so the last index 3 is used.
                    index = amountTrackPoints - 1
                } else {
                    // A miss returns -(insertionPoint)-1, so abs(index)-2 is the insertion point
                    // minus one, the last point before the estimate.
                    if (index < 0) index = abs(index) - 2
                }
            }
        }
        return index
    }

    /**
     * Maps the split status to a position on its track from polylineOptionsMap. A interpolates
     * between track points, and S uses the first point. For a and F, the first or the last point
     * is used unless setFinishMarkerToTrackLength is false, in which case the point found by
     * calculateCurrentPositionIndex is used. A missing track, an empty polyline or any other
     * status ends at the log below with DEFAULT_LAT_LNG.
     */
    internal fun calculateFavoriteEventLocation(split : SplitResultData) : LatLng  {
        if (mapViewModel.polylineOptionsMap.containsKey(split.idTrack)) {
            val polylineOptions = mapViewModel.polylineOptionsMap[split.idTrack]
            if (polylineOptions?.points?.isNotEmpty() == true) {
                    when(split.status) {
                        "A" -> {
                            val index = calculateCurrentPositionIndex(
                                split,
                                polylineOptions.points.size
                            )
                            // The index comes from the distance list, and interpolatePosition
                            // places the marker inside that segment.
                            return interpolatePosition(index, split, polylineOptions.points)
                        }

                        "S" -> return polylineOptions.points[0] ?: DEFAULT_LAT_LNG

                        "a" -> {
                            // A missing config or flag counts as true because of != false.
                            val setFinishMarkerToTrackLength =
                                activity.meetingConfig?.global?.screenAthleteDetail?.setFinishMarkerToTrackLength != false

                            return if (setFinishMarkerToTrackLength) {
                                polylineOptions.points[0] ?: DEFAULT_LAT_LNG
                            } else {
                                polylineOptions.points.
                                get(
                                    calculateCurrentPositionIndex(
                                    split,
                                    polylineOptions.points.size
                                    )
                                ) ?: DEFAULT_LAT_LNG
                            }
                        }

                        "F" -> {
                            val setFinishMarkerToTrackLength =
                                activity.meetingConfig?.global?.screenAthleteDetail?.setFinishMarkerToTrackLength != false

                            return if (setFinishMarkerToTrackLength) {
                                // With the flag set, the marker sits on the track's final point.
                                polylineOptions.points[polylineOptions.points.size - 1] ?: DEFAULT_LAT_LNG
                            } else {
                                polylineOptions.points.
                                get(
                                    calculateCurrentPositionIndex(
                                    split,
                                    polylineOptions.points.size
                                    )
                                ) ?: DEFAULT_LAT_LNG
                            }

                        }
                    }
            }
        }
        Log.d(tag, "Did not find track with idTrack: ${split.idTrack}")
        return DEFAULT_LAT_LNG
    }

    /**
     * Returns bounds that fit every participant's event location marker. With no markers, or as
     * soon as one entry lacks an event marker, it returns getTrackBounds() instead, so a single
     * incomplete entry switches the view to the whole track.
     */
    private fun calculateZoomForAllFavorites() : LatLngBounds {
        val latLongBounds = LatLngBounds.Builder()

        if (participantMarkers.isEmpty()) {
            return getTrackBounds()
        }

        participantMarkers.forEach {
            val eventMarker = it.value.first

            if (eventMarker != null) {
                latLongBounds.include(eventMarker.position)
            } else {
                Log.w(tag, "eventLocationMarker missing (${it.key})")
                FirebaseCrashlytics.getInstance().log("favoriteMarker ${it.key} does not have an eventLocationMarker")

                return getTrackBounds()
            }
        }

        return latLongBounds.build()
    }

    private fun checkAndUpdateLocationMode(
        mode: Boolean
    ) {
        // Runs applyLocationMode on Main with the requested mode. Nothing happens when the meeting
        // config has no screenAthleteDetail, and the coroutine uses its own CoroutineScope rather
        // than lifecycleScope.
        activity.meetingConfig?.global?.screenAthleteDetail?.let { screenAthleteDetail ->
            CoroutineScope(Dispatchers.Main).launch {
                applyLocationMode(screenAthleteDetail, mode)
            }
        }
    }

    /**
     * Draws the uppercased short name centred on a copy of the loaded marker image, in the event's
     * color or white when the event or its color is missing. The copy is mutable ARGB_8888 because
     * a Canvas can only draw into a mutable bitmap. For horizontal centring, a 100 px wide image
     * with 40 px wide text starts the text at x = 30.
     */
    internal fun createBitmapWithInitials(
        result: Drawable,
        displayNameShort: String?,
        eventKey: String?
    ): Bitmap {
        val event: Event? = if (eventKey != null) {
            activity.meetingConfig?.global?.events?.get(eventKey)
        } else { null }

        val textColor = event?.getColor(
            25,
            Color.WHITE
        ) ?: Color.WHITE

        val baseMarker = result.toBitmap().copy(Bitmap.Config.ARGB_8888, true)

        //create a canvas that we can draw on
        val canvas = Canvas(baseMarker)


        canvas.drawBitmap(baseMarker, 0f, 0f, null)

        val paint = Paint()

        paint.color = textColor
        paint.textSize =  MARKER_TEXT_SIZE_INITIALS_PX.toFloat()
        paint.typeface = Typeface.create(paint.typeface, Typeface.BOLD)

        paint.isAntiAlias = true
        // A null short name draws an empty string, so only the base image remains.
        val text = displayNameShort?.uppercase() ?: String()

        //Initial Text
        val textWidth = paint.measureText(text)
        val textHeight = paint.descent() - paint.ascent()
        // The vertical box adds a 4 dp gap (4 × density) to the font's line height, and the
        // baseline is the box top minus ascent plus 2 dp. With a 100 px tall image, a 40 px line
        // height and density 2, the box is 48 px high and its top is at 26 px.
        val totalTextHeight = 4 * AppUtils.DENSITY + textHeight

        val textX : Float = (baseMarker.width - textWidth) / 2f
        val textY : Float = (baseMarker.height - totalTextHeight) / 2f

        canvas.drawText(
            displayNameShort?.uppercase() ?: String(),
            textX,
            textY - paint.ascent() + AppUtils.convertDpToPixel(2),
            paint
        )
        return baseMarker
    }

    /**
     * Works like createBitmapWithInitials, but for the selected participant's label image. The
     * initials move 23 dp left of centre, and a smaller distance label is drawn 25 dp right of
     * centre. Both texts share the event color and the same vertical centring rule.
     */
    internal fun createBitmapWithInitialsAndLabel(
        result: Drawable,
        estimatedKm: Double,
        displayNameShort : String?,
        eventKey : String?
    ): Bitmap {

        val event: Event? = if (eventKey != null) {
            activity.meetingConfig?.global?.events?.get(eventKey)
        } else { null }

        val textColor = event?.getColor(
            25,
            Color.WHITE
        ) ?: Color.WHITE

        val baseMarker = result.toBitmap().copy(Bitmap.Config.ARGB_8888, true)

        //create a canvas that we can draw on
        val canvas = Canvas(baseMarker)

        canvas.drawBitmap(baseMarker, 0f, 0f, null)

        val paint = Paint()

        paint.color = textColor
        paint.textSize =  MARKER_TEXT_SIZE_INITIALS_PX.toFloat()
        paint.typeface = Typeface.create(paint.typeface, Typeface.BOLD)

        paint.isAntiAlias = true

        //Initial Text
        val text = displayNameShort?.uppercase() ?: String()
        val textWidth = paint.measureText(text)
        val textHeight = paint.descent() - paint.ascent()
        val topLeftGap = 4 * AppUtils.DENSITY
        val totalTextHeight = textHeight + topLeftGap

        val textX : Float = (baseMarker.width - textWidth) / 2f
        val textY : Float = (baseMarker.height - totalTextHeight) / 2f
        canvas.drawText(
            displayNameShort?.uppercase() ?: String(),
            textX - AppUtils.convertDpToPixel(23),
            textY - paint.ascent() + AppUtils.convertDpToPixel(2),
            paint
        )

        // Kilometres are used unless the stored preference is false; the default argument compares
        // two different literals and is therefore true.
        val metricUnits = SharedPrefsManager.get(
            requireContext(),
            SharedPrefsManager.Key.METRIC_UNITS,
            "com.example.cityrun" != "com.example.cityride"
        ) != false

        // Kilometres are truncated, not rounded, so 12.349 becomes 12.34 km through BigDecimal
        // with RoundingMode.DOWN. Miles divide by 1.609344 and %.2f rounds, so 10 km gives 6.21
        // mi. Locale.US keeps the decimal point whatever the device locale is.
        val distance = if (metricUnits) {
            String.format(Locale.US, "%.2f km", BigDecimal(estimatedKm.toString()).setScale(2, RoundingMode.DOWN))
        } else {
            String.format(Locale.US, "%.2f mi", estimatedKm / 1.609344)
        }

        //Distance Text
        val paintDistance = Paint()

        paintDistance.color = textColor
        paintDistance.textSize =  MARKER_TEXT_SIZE_DISTANCE_PX.toFloat()
        paintDistance.typeface = Typeface.create(paintDistance.typeface, Typeface.BOLD)

        paintDistance.isAntiAlias = true

        val distanceWidth = paintDistance.measureText(distance, 0, distance.length)
        val distanceHeight = paintDistance.descent() - paintDistance.ascent()
        val totalTextHeightDistance = distanceHeight + topLeftGap

        // Centred like the initials, then shifted right by 25 dp so the two texts sit side by side
        // on the label image.
        val distanceX : Float = (baseMarker.width - distanceWidth) / 2f
        val distanceY : Float = (baseMarker.height - totalTextHeightDistance) / 2f
        canvas.drawText(
            distance,
            distanceX + AppUtils.convertDpToPixel(25),
            distanceY - paintDistance.ascent() + AppUtils.convertDpToPixel(2),
            paintDistance
        )

        return baseMarker
    }

    /**
     * Adds an event location marker titled with the participant id, which onMarkerClickInternal
     * uses to recognise participant markers. The marker is stored as the first half of the entry.
     * The camera moves to it once per fragment instance, and only for the selected participant
     * when no premium lock applies and eventLocation.default is set.
     */
    private fun createEventMarker(
        split: SplitResultData,
        location : LatLng
    ) : Marker?  {

        val markerOptions = MarkerOptions()
            .position(location)
            .title(split.idParticipant)

        googleMap?.addMarker(markerOptions)?.let {

            // The icon loads asynchronously, so the marker shows the map's default pin until Coil
            // delivers the image.
            createMarkerIcon(split, it)

            // The old event marker is removed from the map before its reference is replaced, and
            // the user location marker is carried over unchanged.
            participantMarkers[split.idParticipant]?.first?.remove()
            participantMarkers[split.idParticipant] = Pair(it, participantMarkers[split.idParticipant]?.second)

            if (!initialZoomPerformed && !mapViewModel.needPremiumLock(split)) {
                if (split.idParticipant == mapViewModel.selectedParticipantId.value) {
                    val eventMap = activity.meetingConfig?.global?.
                    screenAthleteDetail?.eventLocation
                    if (eventMap?.default == true) {
                        tryZoomToParticipant(split.idParticipant)
                        initialZoomPerformed = true
                    }
                }
            }

            return it
        }

        // Reached only when addMarker yielded no marker; this marker is returned but not stored in
        // participantMarkers.
        val marker = googleMap?.addMarker(
            MarkerOptions()
                .position(DEFAULT_LAT_LNG)
                .visible(!mapViewModel.needPremiumLock(split))
        )

        return marker
    }

    /**
     * Chooses imgLabelMap for the selected participant and imgCircleMap for others, and renders
     * the matching bitmap once Coil has loaded the image. The selection is read when the request
     * is built, so updateFavoriteSelection calls this again for each marker after the selection
     * changes.
     */
    private fun createMarkerIcon(
        split: SplitResultData,
        marker: Marker,
    ) {
        val selectedParticipantId = mapViewModel.selectedParticipantId.value

        val isSelected = (selectedParticipantId == split.idParticipant)

        val imageUrl = if (isSelected) {
            eventAssetsMap[
                split.eventKey
            ]?.get("imgLabelMap")
        } else {
            eventAssetsMap[
                split.eventKey
            ]?.get("imgCircleMap")
        }

        // The lambda runs only on a successful load; with no URL the request has no data and the
        // marker keeps its current icon.
        val imageRequest = ImageRequest.Builder(requireContext())
            .data(if (imageUrl != null) AppUtils.getImageUrl(imageUrl) else null)
            .target { result ->
                val icon = if (isSelected) {
                    createBitmapWithInitialsAndLabel(result, split.estimatedKm, split.displayNameShort, split.eventKey)
                } else {
                    createBitmapWithInitials(result, split.displayNameShort, split.eventKey)
                }
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
            }
            .build()

        //Load and process the image
        val imageLoader = requireContext().imageLoader
        imageLoader.enqueue(imageRequest)
    }

    /**
     * Adds a user location marker and stores it as the second half of the entry. It needs the
     * participant's latest split to draw the icon and returns null without one. The initial zoom
     * applies only to the selected participant, with no lock, with userLocation.default set, and
     * when the participant is the logged-in user or loggedInOnly is false.
     */
    private fun createUserLocationMarker(participantId : String, latlng : LatLng) : Marker? {

        val latestSplitResult = viewModel.getLatestSplitResult(participantId) ?:
        run {
            Log.w(tag,
                "missing SplitResult[$participantId]: cannot create UserLocationMarker")
            return null
        }

        Log.d(tag, "createUserLocationMarker with: $participantId, $latlng")

        val markerOptions = MarkerOptions()
            .position(latlng)

        googleMap?.addMarker(markerOptions)?.let {

            createMarkerIcon(
                latestSplitResult,
                it
            )

            // The previous user location marker is removed first, and the event location marker is
            // kept.
            participantMarkers[participantId]?.second?.remove()
            participantMarkers[participantId] =
                Pair(participantMarkers[participantId]?.first, it)

            if (!initialZoomPerformed && !mapViewModel.needPremiumLock(latestSplitResult)) {
                if (participantId == mapViewModel.selectedParticipantId.value) {
                    val userLocation = activity.meetingConfig?.global?.
                    screenAthleteDetail?.userLocation
                    if (userLocation?.default == true) {
                        if(participantId == viewModel.loginId ||
                            activity.meetingConfig?.global?.
                            screenAthleteDetail?.userLocation?.loggedInOnly == false) {

                            tryZoomToParticipant(participantId)
                            initialZoomPerformed = true
                        }
                    }
                }
            }
            return it
        }
        // Fallback when addMarker yielded nothing; the result is not stored in participantMarkers.
        return googleMap?.addMarker(
            MarkerOptions().position(
                DEFAULT_LAT_LNG
            )
        )
    }

    /**
     * Hides the markers of each POI category not listed in poiFixedActive; used while the premium
     * lock is enforced.
     */
    private fun disableActivePoiMarkerExceptFixed() {
        mapViewModel.poiMarkerMap.forEach {
            if (!mapViewModel.poiFixedActive.contains(it.key)) {
                it.value.forEach { poiMarker ->
                    poiMarker.isVisible = false
                }
            }
        }
    }

    /**
     * Redraws the selected participant's event marker with the label image and distance text, and
     * does nothing for others. A and a use calculateCurrentEstimatedKm. F does so only when
     * setFinishMarkerToTrackLength is false and uses estimatedKm otherwise. Every other status
     * uses estimatedKm.
     */
    internal fun drawSelectedFavoriteMarker(
        eventLocationMarker: Marker,
        result: SplitResultData,
    ) {

        if (mapViewModel.selectedParticipantId.value == result.idParticipant) {

            val estimatedKm =
                when (result.getStatusConsideringTracking(viewModel.loginId)) {
                    "A" -> {
                        result.calculateCurrentEstimatedKm()
                    }

                    "F" -> {
                        if (activity.meetingConfig?.global?.screenAthleteDetail?.
                            setFinishMarkerToTrackLength == false) {
                            result.calculateCurrentEstimatedKm()
                        } else {
                            result.estimatedKm
                        }
                    }

                    "a" -> {
                        result.calculateCurrentEstimatedKm()
                    }

                    else -> {
                        result.estimatedKm
                    }
                }

            val imageRequest = ImageRequest.Builder(requireContext())
                .data(eventAssetsMap[result.eventKey]?.get("imgLabelMap")?.let { AppUtils.getImageUrl(it) })
                .target { drawable ->
                    eventLocationMarker.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            createBitmapWithInitialsAndLabel(
                                drawable,
                                estimatedKm,
                                result.displayNameShort,
                                result.eventKey
                            )
                        )
                    )
                }
                .build()

            //Load and process the image
            val imageLoader = requireContext().imageLoader
            imageLoader.enqueue(imageRequest)

            // Markers default to zIndex 0, so 1 places this marker above the rest.
            lifecycleScope.launch(Dispatchers.Main) {
                //bring the selected marker to the front
                eventLocationMarker.zIndex = 1f
            }
        }
    }

    /**
     * Shows the markers of each category in poiDefaultActive; categories without markers in
     * poiMarkerMap are skipped.
     */
    private fun enableDefaultActivePoiMarker() {
        mapViewModel.poiDefaultActive.forEach {
            mapViewModel.poiMarkerMap[it]?.forEach {
                it.isVisible = true
            }
        }
    }

    /**
     * check if premium or subscription lock is necessary and if so, lock the map properly
     */
    private fun enforcePremiumLock() {
        //edge case: if not using premium in this meeting and not using any other IAP, dont lock anything
        if (activity.globalConfig?.iapEnabled == true) {
            // The lock disables all gestures, fits the camera to all tracks, hides every
            // participant's markers except the logged-in user's, and leaves only fixed POI
            // categories visible.
            googleMap?.uiSettings?.setAllGesturesEnabled(false)
            zoomToBounds(getTrackBounds())
            hideAllFavoriteMarkerExceptPersonal()
            disableActivePoiMarkerExceptFixed()
        }
    }

    /**
     * Returns the URL of the first icon keyed marker, with the text from the last dot on removed
     * before AppUtils.getImageUrl. For example, icons/pin.png becomes icons/pin. A missing url
     * gives getImageUrl(""), and an overlay without a marker icon gives an empty string.
     */
    internal fun extractPoiMarkerIconUrl(
        overlay : OverlayData
    ) : String {
        for (icon in overlay.icons) {
            val dotIndex = icon.url?.lastIndexOf('.')
            if (icon.key == "marker") {
                return AppUtils.getImageUrl(icon.url?.substring(0,dotIndex ?: 0) ?: "")
            }
        }
        return ""
    }

    /**
     * Decodes the encoded polyline of trackData, builds PolylineOptions colored from the
     * userLocation config, and hands them with the points to cachePolyline on Main. The previous
     * polyline is passed along to be replaced, and an empty decode does nothing.
     */
    internal fun generateAndCachePolyline(
        trackData: GeoPositionDataTuple,
        polyHash : Int,
        polyline : Polyline? = null
    ) {
        Log.d(tag, "generateAndCachePolyline")
        // PolyUtil.decode turns the encoded polyline format into LatLng points in track order.
        val points: List<LatLng> = PolyUtil.decode(trackData.encodedPolyline)

        if (points.size > 0) {

            val polylineOptions = PolylineOptions()

            activity.meetingConfig?.global?.screenAthleteDetail?.
            userLocation?.let {
                polylineOptions.color(it.getColor(1, Color.YELLOW))
            }

            points.forEach {
                polylineOptions.add(it)
            }

            if (googleMap != null) {
                // The map can be released between this check and the coroutine running, so
                // googleMap is checked again inside it.
                lifecycleScope.launch(Dispatchers.Main) {
                    //replace the previous polyline
                    if (googleMap != null) cachePolyline(polyline, points.toMutableList(), trackData, polyHash, polylineOptions)
                }
            }
        }
    }

    /**
     * Builds the cumulative distance in meters from the first point to each polyline point and
     * stores it under the track id. Points A, B and C, with 100 m from A to B and 150 m from B to
     * C, give [0.0, 100.0, 250.0]. Indexes found in this list are used on the points in
     * polylineOptionsMap by calculateFavoriteEventLocation and interpolatePosition.
     */
    internal fun generateTrackDistance(
        trackData: TrackData, polylineOptions: PolylineOptions
    ) {
        var sum = 0.0
        val trackPointToDistanceMap = mutableListOf<Double>()

        polylineOptions.points.forEachIndexed { index, item ->
            sum = if(index == 0) {
                //start distance is always 0 meters
                trackPointToDistanceMap.add(index, sum)
                sum
            } else {
                //add the distance to the previous position to the sum
                sum += SphericalUtil.computeDistanceBetween(item, polylineOptions.points[index - 1])
                //add the entry to the list
                trackPointToDistanceMap.add(index, sum)
                //return the new sum
                sum
            }
        }

        Log.d(tag, "total calculated distance for track ${trackData.trackId} is $sum")

        //add trackPointToDistanceMap entry to an id and the current entry
        mapViewModel.trackPointToDistanceMap[trackData.trackId] = trackPointToDistanceMap
    }

    /**
     * Reads the Triple stored by initOrUpdatePoiIconUrlMap, in the order settings_active,
     * settings, marker. An unknown category or key yields an empty string.
     */
    internal fun getPoiIconUrl(
        id : String,
        keyMarker: String = "marker"
    ) : String {
        var result = ""

        mapViewModel.poiIconUrlMap[id].let {
            if (it != null) {
                when(keyMarker) {
                    "marker" -> result = it.third
                    "settings" -> result = it.second
                    "settings_active" -> result = it.first
                    else -> Log.d(tag, "POI icon key $keyMarker not defined")
                }
            } else {
                Log.d(tag, "POI category $id not initialized")
            }
        }
        return result
    }

    /**
     * Returns the union of all points of every cached polyline. With no polylines at all, the
     * bounds hold only DEFAULT_LAT_LNG.
     */
    internal fun getTrackBounds() : LatLngBounds {

        val polyPoints = mapViewModel.polylineOptionsMap.values.map {
            polylineOptions -> polylineOptions.points
        }

        val latLongBounds = LatLngBounds.Builder()

        if (polyPoints.isEmpty()) {
            Log.d(tag, "No points on any map, cannot get track bounds!")
            latLongBounds.include(DEFAULT_LAT_LNG)
            return latLongBounds.build()
        }

        polyPoints.forEach { eachList ->
            eachList.forEach {
                latLongBounds.include(it)
            }
        }

        return latLongBounds.build()
    }

    private fun hideAllFavoriteMarkerExceptPersonal() {
        // The markers are filtered and hidden on Main, where the update timer changes the map and
        // where Maps objects must be used.
        lifecycleScope.launch(Dispatchers.Main) {
            // The logged-in participant's entry stays visible; both markers of each other entry
            // are hidden.
            val otherMarkers = participantMarkers.filter {
                it.key != viewModel.loginId
            }
            otherMarkers.forEach {
                it.value.first?.isVisible = false
                it.value.second?.isVisible = false
            }
        }
    }

    /**
     * Stores the three icon URLs of a POI category, each with its extension removed, in the order
     * settings_active, settings, marker. Icons without a URL are skipped and unknown keys are
     * ignored. A later icon with the same key replaces an earlier one, and a missing key stays an
     * empty string. Calling it again for a category id overwrites the entry.
     */
    internal fun initOrUpdatePoiIconUrlMap(
        category : OverlayCategoryData
    ) {
        var urlSettingsActive = String()
        var urlSettings = String()
        var urlMarker = String()

        for (icon in category.icons) {
            val url = icon.url ?: continue
            val dotIndex = url.lastIndexOf('.')
            when(icon.key) {
                "marker" -> urlMarker =
                    AppUtils.getImageUrl(url.substring(0, dotIndex))
                "settings_active" -> urlSettingsActive =
                    AppUtils.getImageUrl(url.substring(0, dotIndex))
                "settings" -> urlSettings =
                    AppUtils.getImageUrl(url.substring(0, dotIndex))
            }
        }

        mapViewModel.poiIconUrlMap[category.id] =
            Triple(
                urlSettingsActive,
                urlSettings,
                urlMarker
            )
    }

    /**
     * According to config, the map might be hidden from view depending on the logged in status.
     * Also caches the asset urls of all events.
     */
    private fun initTheme() {
        // check if map should be invisible
        // If map visibility is PUBLIC -> Unlock
        // If logged in and map visibility is LOGGED_IN -> Unlock
        if ((activity.meetingConfig?.global?.screenAthleteDetail?.mapVisibility
                    != ScreenAthleteDetail.MapVisibilityState.PUBLIC)
            &&
            (viewModel.loginId.isNullOrBlank() ||
                    activity.meetingConfig?.global?.screenAthleteDetail?.
                    mapVisibility != ScreenAthleteDetail.MapVisibilityState.LOGGED_IN
                    )
        ){
            // The map is hidden unless mapVisibility is PUBLIC, or it is LOGGED_IN and loginId is
            // not blank. A missing config matches neither, so the map is hidden then too.
            Log.d(tag, "Map not Public")
            binding.map.visibility = View.GONE
        } else {
            locationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext())
        }

        activity.meetingConfig?.global?.events?.forEach {
            // Each event gets all six asset entries, empty when absent, so a known event key
            // always yields a string for these names.
            val imageList = mapOf(
                "imgSwitchMapEvent" to 
                        (it.value.getAssetUrl("imgSwitchMapEvent") ?: String()),
                "imgSwitchMapUser" to 
                        (it.value.getAssetUrl("imgSwitchMapUser") ?: String()),
                "imgCircleList" to 
                        (it.value.getAssetUrl("imgCircleList") ?: String()),
                "imgCircleMap" to 
                        (it.value.getAssetUrl("imgCircleMap") ?: String()),
                "imgCircleMapActive" to 
                        (it.value.getAssetUrl("imgCircleMapActive") ?: String()),
                "imgLabelMap" to 
                        (it.value.getAssetUrl("imgLabelMap") ?: String()),
            )
            eventAssetsMap[it.key] = imageList
        }
    }

    /**
     * Places the marker between points index and index+1 in proportion to how far the estimate
     * lies past the start point. With the start point at 100 m, an estimate of 0.18 km and a 150 m
     * segment, the factor is 80 / 150 ≈ 0.53. At or beyond the second-to-last index, the last
     * point is returned.
     */
    private fun interpolatePosition(
        index : Int,
        split: SplitResultData,
        points : List<LatLng>,
    ) : LatLng {
        if (index >= points.size - 1) {
            return points.last()
        }
        val endPoint = points[index + 1]
        val startPoint = points[index]

        val distanceToStartPointMeter = mapViewModel.trackPointToDistanceMap[split.idTrack]?.get(index) ?: 0.0
        val estimationDistanceMeter = split.calculateCurrentEstimatedKm() * 1000        //current position in meters on track
        val betweenDistance = (estimationDistanceMeter - distanceToStartPointMeter)     //distance between points in meters
        val segmentDistanceMeter = SphericalUtil.computeDistanceBetween(startPoint, endPoint)
        // 100 / segment × between × 0.01 reduces to between / segment.
        val factor = 100 / segmentDistanceMeter * betweenDistance * 0.01   // 0.0 is the start point, 1.0 the end point of the segment

        // interpolate along the great circle between both points
        return SphericalUtil.interpolate(startPoint, endPoint, factor)
    }

    /**
     * True for a participant who is neither a favourite nor the logged-in user.
     */
    internal fun isTemporaryParticipant(participantId : String) : Boolean {
        return !viewModel.favoriteIds.contains(participantId) &&
                viewModel.loginId != participantId
    }

    /**
     * Main Update loop in charge of drawing markers while they are not moving and keeping the splits updated
     */
    private fun mapUpdateTimer(interval: Long): Job = CoroutineScope(Dispatchers.Default).launch {
        // Each pass updates, on Main, the event marker of each id in participantIds that has a
        // latest split, then waits interval ms on Default. The job lives in its own scope, not
        // lifecycleScope, and stopWorker cancels it.
        while (isActive) {
            withContext(Dispatchers.Main) {
                mapViewModel.participantIds.forEach { participantId ->
                    viewModel.getLatestSplitResult(participantId)?.let {
                        updateOrGenerateEventMarker(it)
                    }
                }
            }
            delay(interval)
        }
    }

    private fun needMarkerUpdate(
        marker: Marker?,
        location: LatLng
    ) : Boolean {
        Log.d(tag, "needMarkerUpdate with $marker, $location")
        // LatLng equality compares both coordinates, so any change in position triggers an update.
        return (marker == null || marker.position != location)
    }

    /**
     * Returning true consumes the click, so the map's default centring and info window do not run.
     * Participant markers select the participant in the parent fragment and open their info
     * window. Other markers with a non-blank title hide theirs.
     */
    private fun onMarkerClickInternal(marker : Marker): Boolean {
        //the title of a participant marker is the participant id
        if (participantMarkers.containsKey(marker.title)) {
            //answer the click
            athleteDetailFragment.selectParticipant(marker.title!!)

            //show infoWindow
            marker.showInfoWindow()
        } else {
            //empty string is marker for info window
            if (marker.title.isNullOrBlank().not()) {
                marker.hideInfoWindow()
            }
        }

        return true
    }

    /**
     * Replaces the tint overlays with two overlays stretched from a single pixel of colorInt. The
     * alpha is the top byte of the ARGB value: 0x80FF0000 gives 0x80 = 128, so overlays are drawn,
     * while an alpha of 0 only removes the old ones. Each overlay adds 50 % transparency to the
     * pixel's own alpha.
     */
    internal fun setGroundOverlay(colorInt: Int) {

        //remove overlays (null where the map was not ready)
        for (it in this.overlays) {
            it?.remove()
        }
        this.overlays.clear()

        val alpha = (colorInt shr 24) and 0xff

        if (alpha > 0) {

            val groundOverlayOptions = GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(intArrayOf(colorInt), 1, 1, Bitmap.Config.ARGB_8888)))
                .positionFromBounds(LatLngBounds(LatLng(-89.0,-27.0), LatLng(89.9,-172.0)))
                .transparency(0.5f)
            this.overlays.add(this.googleMap?.addGroundOverlay(groundOverlayOptions))

            //and opposite
            val groundOverlayOptions2 = GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(intArrayOf(colorInt), 1, 1, Bitmap.Config.ARGB_8888)))
                .positionFromBounds(LatLngBounds(LatLng(-89.0,-172.0), LatLng(89.9,-27.0)))
                .transparency(0.5f)
            this.overlays.add(this.googleMap?.addGroundOverlay(groundOverlayOptions2))
        }
    }

    /**
     * Decides whether the location mode switch is shown. While user location mode is on, it shows
     * when event locations are enabled. While it is off, it shows when user location is enabled
     * for the event, and either loggedInOnly is off or the participant is the logged-in user with
     * an active login. The event setting falls back to the _default event and then to the screen
     * config.
     */
    internal fun setLocationSwitchVisibility(
        participantId : String?,
        eventKey: String
    ) {

        val screenAthleteDetail = activity.meetingConfig?.global?.screenAthleteDetail ?: return

        var switchVisible = mapViewModel.isUserLocationModeActive
                && screenAthleteDetail.eventLocation.enabled

        val userLocation = ((activity.meetingConfig?.
        global?.events?.get(eventKey)?.userLocationEnabled) ?:
                            activity.meetingConfig?.
                            global?.getEvent("_default")?.userLocationEnabled) ?:
                            screenAthleteDetail.userLocation.enabled

        if (!mapViewModel.isUserLocationModeActive &&
            userLocation &&
                (!screenAthleteDetail.userLocation.loggedInOnly ||
                        (participantId == viewModel.loginId && viewModel.isLoggedIn))
        ) {
            switchVisible = true
        }

        // The change is posted through LocationSwitchVisibilityUpdate only while the view exists.
        if (_binding != null) lifecycleScope.launch(block = LocationSwitchVisibilityUpdate(this, switchVisible, eventKey))

    }

    internal fun showPolylines(key: String) {
        // Each call launches its own ShowPolylinesLoader coroutine for that track key.
        lifecycleScope.launch(block = ShowPolylinesLoader(this, key))
    }

    /**
     * Worker to fetch current positions in an interval specified by settings
     */
    private fun startRealPolylineWorker(interval: Long) : Job {
        Log.d(tag, "Starting User Location Worker with interval $interval")
        // Runs on Default in lifecycleScope; the returned job is kept in jobList so stopWorker can
        // cancel it.
        return lifecycleScope.launch(Dispatchers.Default) {
            requestPolylinesRepeatedly(interval)
        }
    }

    /**
     * Starts the position worker only when user location is enabled, and the map update timer
     * whenever a screen config exists, both with intervals from the config. Called from onResume
     * and paired with stopWorker in onPause.
     */
    private fun startWorker() {
        activity.meetingConfig?.global?.screenAthleteDetail?.let {
            if (it.userLocation.enabled) {
                jobList.add(startRealPolylineWorker(it.intervals.updateUserLocationMs))
            }
            jobList.add(mapUpdateTimer(it.intervals.updateRaceMapAndroid))
        }
    }

    /**
     * Cancelling a finished or already cancelled job has no effect.
     */
    private fun stopWorker() {
        jobList.forEach {
            it.cancel()
        }
    }

    private fun subscribeUi() {
        //Asynchronously get the Google Maps object
        binding.map.getMapAsync { onMapReadyInternal(it) }
    }

    /**
     * Prefers the fused provider's location and falls back to the GPS last known location. Only
     * when a position exists are the my-location layer and button switched on and the camera moved
     * there. Setting isMyLocationEnabled throws SecurityException without location permission.
     */
    private fun onCurrentLocationInternal(location: Location?, map: GoogleMap, lastKnownLocation: Location?) {
        //Get current location if possible
        if (location == null) {
            Log.d(tag, "Could not get current location, tries to use lastKnownLocation: $lastKnownLocation")
        }
        val myLocation = location ?: lastKnownLocation

        if (myLocation != null) {
            map.uiSettings.isMyLocationButtonEnabled = true
            map.isMyLocationEnabled = true
            val latLng = LatLng(myLocation.latitude, myLocation.longitude)
            Log.v(tag, "CAMERA ZOOM TO MY LOCATION ($latLng)")
            zoomTo(latLng)
        } else {
            Log.w(tag, "Could not get current location")
        }
    }

    /**
     * Runs once getMapAsync delivers the map. It starts MapReadyCollector and registers the
     * camera-move and marker-click listeners. It then restores the selection, the polylines and
     * the selected participant's event marker, and observes my-location, overview-zoom and
     * premium-status LiveData with the view lifecycle.
     */
    private fun onMapReadyInternal(googleMapInternal : GoogleMap) {

        // Set the local map variable for later use.
        googleMap = googleMapInternal

        // Without a config only the map reference is kept; no listeners, observers or markers are
        // set up.
        if(activity.missingConfig) return

        lifecycleScope.launch { MapReadyCollector(this@GoogleMapsFragment, googleMapInternal).run() }

        //stop following the participant when the map is dragged
        googleMapInternal.setOnCameraMoveStartedListener { reason -> onFollowModeChanged(reason) }
        //enable zoom controls
        googleMapInternal.uiSettings.isZoomControlsEnabled = true
        googleMapInternal.setOnMarkerClickListener { m -> onMarkerClickInternal(m) }

        activity.meetingConfig?.global?.screenAthleteDetail?.let { screenAthleteDetail ->

            if (screenAthleteDetail.userLocation.enabled && screenAthleteDetail.userLocation.default) {
                // User location mode starts active only when the config both enables it and makes
                // it the default.
                mapViewModel.isUserLocationModeActive = true
            }

            binding.switchLocationMode.setOnClickListener {
                // The switch toggles between event location mode and user location mode.
                checkAndUpdateLocationMode(!mapViewModel.isUserLocationModeActive)
            }

            lifecycleScope.launch {
                mapViewModel.selectedParticipantId.value?.let { updateParticipantSelection(it) }
            }

            lifecycleScope.launch {
                mapViewModel.polylineOptionsMap.keys.forEach { showPolylines(it) }
            }

            lifecycleScope.launch {
                // Waits until the map has finished loading before fitting the camera to all
                // tracks.
                googleMapInternal.setOnMapLoadedCallback { zoomToBounds(getTrackBounds()) }
            }

            lifecycleScope.launch(Dispatchers.Default) {
                // Reads the selected participant's latest split off the main thread and returns
                // quietly when there is none; the marker itself is created on Main.
                val selectedParticipantId = mapViewModel.selectedParticipantId.value ?: return@launch
                val latestSplitResult = viewModel.getLatestSplitResult(selectedParticipantId) ?: return@launch
                withContext(Dispatchers.Main) {
                    if (screenAthleteDetail.eventLocation.enabled) {
                        updateOrGenerateEventMarker(latestSplitResult)
                    }
                }
            }

            //load all POI categories etc here.
            mikaApplication.overlayCategories.forEach { category ->
                initOrUpdatePoiIconUrlMap(category)
            }
        }

        //Is My Location Enabled?
        this.mapViewModel.myLocationEnabled.observe (viewLifecycleOwner) {
            onMyLocationEnabledInternal(googleMapInternal, it)
        }

        mapViewModel.triggerMapOverviewZoom.observe (viewLifecycleOwner) {
            zoomToBounds(getTrackBounds())
        }

        //only react to actual changes of the premium status
        mapViewModel.premiumStatus.distinctUntilChanged().observe(viewLifecycleOwner) {
            onPremiumStatusChanged(googleMapInternal, it)
        }
    }

    // Map ready and started: the meeting's tracks and POIs, then follow type, selection, splits.
    internal fun observeMapOnStart(googleMap: GoogleMap) {
        // Returns without setup when the config has no screenAthleteDetail.
        // TrackAndOverlaySetup.run() is called first, so the three collectors start only
        // afterwards. Each collector runs in its own child coroutine of the view lifecycle scope
        // and stops when the view is destroyed.
        val screenAthleteDetail = activity.meetingConfig?.global?.screenAthleteDetail ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            TrackAndOverlaySetup(this@GoogleMapsFragment, screenAthleteDetail, googleMap).run()
            launch { collectMapType(googleMap) }
            launch { collectSelectedParticipant() }
            launch { collectSplitResults() }
        }
    }

    /**
     * Applies the lock based on the selected participant's latest split, or undoes it. Undoing
     * turns gestures back on, shows the other participants' markers and the default POI
     * categories, and moves the camera to the selected participant. The return if yields only
     * Unit.
     */
    private fun onPremiumStatusChanged(it: GoogleMap, status: MapViewModel.Companion.PremiumStatus) {
        Log.d(tag, "PremiumStatus: $status")
        return if (mapViewModel.needPremiumLock(
                viewModel.getLatestSplitResult(mapViewModel.selectedParticipantId.value)
            )
        ) {
            enforcePremiumLock()
        } else {
            it.uiSettings.setAllGesturesEnabled(true)

            participantMarkers.filter {
                it.key != viewModel.loginId
            }.map {
                it.value.first?.isVisible = true
                it.value.second?.isVisible = true
            }
            //enable all poi marker that are default active
            enableDefaultActivePoiMarker()

            tryZoomToParticipant(mapViewModel.selectedParticipantId.value)
        }
    }

    /**
     * When enabled, reads the GPS last known location and asks the fused client for its last
     * location, handing both to onCurrentLocationInternal. getLastKnownLocation throws
     * SecurityException without permission, which is logged. When disabled, the my-location layer
     * is switched off.
     */
    private fun onMyLocationEnabledInternal(map: GoogleMap, enabled: Boolean) {
        if (enabled) {
            try {
                val locationManager =
                    requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val lastKnownLocationGPS: Location? =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

                // The client exists only while the map is shown.
                if (::locationProviderClient.isInitialized) {
                    locationProviderClient.lastLocation.addOnSuccessListener { location ->
                        onCurrentLocationInternal(location, map, lastKnownLocationGPS)
                    }
                }

            } catch (e: SecurityException) {
                Log.w(tag, "Access location is not allowed")
            }
        }
        else {
            try {
                map.isMyLocationEnabled = false
            } catch (e: SecurityException) {
                Log.e(tag, e.stackTraceToString())
            }
        }
    }

    private fun onFollowModeChanged(followMode: Int) {
        // Only user gestures end follow mode; camera moves started by the app keep it.
        if (followMode == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mapViewModel.followParticipant = false
        }
    }

    fun refreshPadding(
        bottom: Int,
        top: Int = 0
    ) {
        // When the view is gone, binding throws NullPointerException; then only the bottom padding
        // is saved in initialMapPadding, and top is dropped.
        try {
            binding.map.setPadding(0, top, 0, bottom)
        } catch (e: NullPointerException) {
            mapViewModel.initialMapPadding = bottom
        }
    }

    /**
     * In user location mode the user location marker is preferred, with the event marker as
     * fallback; otherwise only the event marker counts. Without a marker, or with a null id, the
     * camera fits all favourites. zoomTo skips the move while another camera animation runs.
     */
    internal fun tryZoomToParticipant(participantId: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            val markers = participantId?.let { participantMarkers[it] }
            val marker = if (mapViewModel.isUserLocationModeActive) {
                markers?.second ?: markers?.first
            } else {
                markers?.first
            }
            if (marker != null) {
                zoomTo(marker.position)
            } else {
                zoomToBounds(calculateZoomForAllFavorites())
            }
        }
    }

    /**
     * Moves the event location marker to the given location and redraws it if it is selected
     */
    internal fun updateEventLocationMarker(
        split : SplitResultData,
        eventLocationMarker : Marker?,
        location: LatLng
    ) : Marker? {

        // Without an event marker, nothing is moved or redrawn and null is returned.
        if (eventLocationMarker == null) {
            return null
        }
        //Update main marker
        lifecycleScope.launch(Dispatchers.Main) {
            eventLocationMarker.position = location
        }

        drawSelectedFavoriteMarker(eventLocationMarker, split)

        return eventLocationMarker
    }

    /**
     * Redraws both markers of each participant that has a split, so the new selection gets the
     * label image and the previous one the circle image, then moves the camera to the selection.
     */
    private fun updateFavoriteSelection(participantId : String) {
        lifecycleScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                participantMarkers.forEach { (id, markers) ->
                    viewModel.getLatestSplitResult(id)?.let { split ->
                        markers.first?.let { createMarkerIcon(split, it) }
                        markers.second?.let { createMarkerIcon(split, it) }
                    }
                }
                tryZoomToParticipant(participantId)
            }
        }
    }

    /**
     * Updates the event location marker of a participant or creates it if it is missing
     */
    internal fun updateOrGenerateEventMarker(it: SplitResultData) {

        // A participant no longer in participantIds that still has an entry loses its event
        // marker, and nothing else happens; the user location marker and the entry stay. Without
        // an entry, the method goes on as for a tracked participant.
        if (!mapViewModel.participantIds.contains(it.idParticipant)) {
            participantMarkers[it.idParticipant]?.let {
                it.first?.remove()
                return
            }
        }

        var marker: Marker? = null
        if (participantMarkers.containsKey(it.idParticipant)) {
            participantMarkers[it.idParticipant]?.let { markers ->
                marker = updateEventLocationMarker(it, markers.first, calculateFavoriteEventLocation(it))
            }
        } else {

            // New event markers need eventLocation enabled or unset in the config.
            if (activity.meetingConfig?.global?.screenAthleteDetail?.eventLocation?.enabled != false){
                //skip if the map is only shown to the logged in participant and another one is given
                if (activity.meetingConfig?.global?.screenAthleteDetail?.
                    mapVisibility != ScreenAthleteDetail.MapVisibilityState.LOGGED_IN ||
                    it.idParticipant == viewModel.loginId
                ) {
                    marker = createEventMarker(it, calculateFavoriteEventLocation(it))
                }
            }
        }

        // While the premium lock applies to this participant, the marker is hidden rather than
        // removed.
        marker?.isVisible = !mapViewModel.needPremiumLock(it)
    }

    internal fun updateOrGenerateUserLocationMarker(participantId : String, latlng : LatLng) {
        Log.d(tag, "updateOrGenerateUserLocationMarker with $participantId, $latlng")

        // Only an existing user location marker is moved; an event marker alone leads to the
        // checks below before a user location marker is created.
        if (participantMarkers[participantId]?.second != null) {
            // get usermarker as secondary icon
            participantMarkers[participantId]?.let {
                // Nothing happens when the marker already sits at latlng.
                if (!needMarkerUpdate(it.second, latlng)) return
                updateUserLocationMarker(
                    it.second,
                    participantId,
                    latlng
                )
                // The camera follows only in user location mode while followParticipant is set; a
                // user drag or zoomToBounds clears that flag.
                if (mapViewModel.isUserLocationModeActive) {
                    if (mapViewModel.followParticipant) {
                        Log.v(tag, "CAMERA ZOOM TO MARKER: $participantId ($latlng)")
                        zoomTo(latlng)
                    }
                }
            }
        } else {
            // A missing config counts as enabled. For anyone but the logged-in user, a marker is
            // created only when loggedInOnly is explicitly false.
            if (activity.meetingConfig?.global?.screenAthleteDetail?.userLocation?.enabled != false){
                if(participantId != viewModel.loginId) {
                    if (activity.meetingConfig?.global?.screenAthleteDetail?.
                        userLocation?.loggedInOnly != false) {
                        return
                    }
                }
                createUserLocationMarker(participantId, latlng)
            }
        }
    }

    /**
     * Ignored until the map exists. If the participant needs the premium lock, the lock is
     * applied. Otherwise gestures are enabled, marker icons are redrawn for the new selection, and
     * the location mode is reset to the config's userLocation.default.
     */
    internal fun updateParticipantSelection(participantId: String) {
        if (googleMap == null) {
            Log.d(tag, "Map not initialized, cannot select participant $participantId")
            return
        }
        if (mapViewModel.needPremiumLock(
                viewModel.getLatestSplitResult(participantId)
            )
        ) {
            hideAllFavoriteMarkerExceptPersonal()
            enforcePremiumLock()
        } else {
            googleMap!!.uiSettings.setAllGesturesEnabled(true)

            updateFavoriteSelection(participantId)

            val default = activity.meetingConfig?.
            global?.screenAthleteDetail?.userLocation?.default == true

            checkAndUpdateLocationMode(default)
        }
    }

    /**
     * A missing marker is created instead of moved.
     */
    private fun updateUserLocationMarker(marker : Marker?, participantId: String, latLng : LatLng) {
        Log.d(tag, "updateUserLocationMarker with $marker, $participantId, $latLng")
        if (marker != null) {
            marker.position = latLng
        } else {
            createUserLocationMarker(participantId, latLng)
        }
    }

    /**
     * Pans to latLng without changing the zoom level. Requests made while the guard is set are
     * dropped, not queued, and the guard clears in either animation callback.
     */
    internal fun zoomTo(latLng: LatLng) {
        //Do not move if already latLng
        if (googleMap?.cameraPosition?.target == latLng) {
            return
        }

        //Set Zoom Guard
        if (!inCameraAnimation) {
            inCameraAnimation = true
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLng(latLng),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        inCameraAnimation = false
                    }

                    override fun onCancel() {
                        inCameraAnimation = false
                    }
                }
            )
        }
    }

    internal fun zoomToBounds(
        bounds : LatLngBounds
    ) {
        Log.v(tag, "ZOOM TO BOUNDS")

        // Unlike zoomTo, this ignores the guard and always animates. Setting the flag blocks
        // zoomTo until the bounds animation ends; without a map no animation runs to clear it,
        // so it is not set.
        inCameraAnimation = googleMap != null

        // Fitting the view ends follow mode, so later user location updates no longer move the
        // camera.
        mapViewModel.followParticipant = false

        googleMap?.let {
            val width = resources.displayMetrics.widthPixels
            // The bounds are fitted into the screen width and the screen height minus 220 dp, with
            // 32 dp padding on each side.
            val height = resources.displayMetrics.heightPixels - MAP_ZOOM_PADDING_TOP_BOTTOM_PX

            it.animateCamera(
                CameraUpdateFactory.newLatLngBounds(bounds, width, height, MAP_ZOOM_PADDING_PX),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        inCameraAnimation = false
                    }

                    override fun onCancel() {
                        inCameraAnimation = false
                    }
                }
            )
        }
    }

    /**
     * initTheme runs before the MapView is created, so the visibility decision and the location
     * client exist before the map callback. MapsInitializer requests the latest renderer and calls
     * onMapsInitialized, which leads through subscribeUi to getMapAsync and onMapReadyInternal.
     * Errors while creating the map are logged, and the view is still returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        this._binding = FragmentGoogleMapsBinding.inflate(layoutInflater)

        // Initialize theme (show or hide Google Maps)
        initTheme()

        //handle onCreate within CatchBlock
        try {
            // Gets the MapView from the XML layout and creates it
            binding.map.onCreate(savedInstanceState)

            //subscribe for result or trigger error
            MapsInitializer.initialize(requireContext(), MapsInitializer.Renderer.LATEST, ::onMapsInitialized)

        } catch (e: Exception) {
            Log.e(tag, "Could not initialize map\n${e.stackTraceToString()}")
        }
        return binding.root
    }

    private fun onMapsInitialized(renderer: MapsInitializer.Renderer) {
        subscribeUi()
    }

    /**
     * Tears down in order. First the MapView is destroyed, then binding and googleMap are cleared
     * so later callbacks see no view or map. Then OnDestroyViewCleanup runs and the workers are
     * cancelled, both in the fragment's lifecycleScope, which outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding.map.onDestroy()

        _binding = null

        //do not keep reference to google map value
        googleMap = null

        lifecycleScope.launch(block = OnDestroyViewCleanup(this))

        //cancel all workers
        lifecycleScope.launch(Dispatchers.IO) {
            stopWorker()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView needs each lifecycle event forwarded by its host.
        binding.map.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        binding.map.onPause()
        // Workers stop while the fragment is paused and restart in onResume.
        stopWorker()
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()

        startWorker()
    }

    companion object {
        /**
         * Fallback position for missing tracks, unhandled statuses, empty bounds and markers
         * created without a location.
         */
        val DEFAULT_LAT_LNG = LatLng(50.0, 7.0)
        /**
         * These pixel sizes are computed once, through AppUtils' dp conversion, when the companion
         * object is initialised.
         */
        val MARKER_TEXT_SIZE_INITIALS_PX = AppUtils.convertDpToPixel(16)
        val MARKER_TEXT_SIZE_DISTANCE_PX = AppUtils.convertDpToPixel(10)
        val MAP_ZOOM_PADDING_PX = AppUtils.convertDpToPixel(32)
        val MAP_ZOOM_PADDING_TOP_BOTTOM_PX = AppUtils.convertDpToPixel(220)

        /**
         * Static entry that applies a my-location change to the given fragment and map.
         */
        @JvmStatic
        fun onMapStateChanged(fragment: GoogleMapsFragment, map: GoogleMap, enabled: Boolean) = fragment.onMyLocationEnabledInternal(map, enabled)
    }
}
