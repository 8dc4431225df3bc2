/*
 * Turns column values Room cannot store directly into TEXT and back, and each to-method has a
 * from-method partner that reads its output. Every JSON pair shares the one Gson below, so its
 * @Expose filter and underscore naming apply the same way when writing and reading.
 */
package de.cyverix.app.common.data

import androidx.room.TypeConverter
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import de.cyverix.app.common.dom.Split
import de.cyverix.app.common.util.DateTimeTypeConverter
import org.joda.time.DateTime

/**
 * Room type converters: lists, maps and objects are stored as JSON text, DateTime as its ISO 8601
 * text. Null stays null in both directions.
 */
object Converters {

    /**
     * Configured like the workers' Gson (ApiHubWorker), so stored API JSON reads back the same; it
     * also writes nulls, so map entries with a null value survive a round trip.
     */
    internal val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        .excludeFieldsWithoutExposeAnnotation().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .serializeNulls()
        .create()

    @TypeConverter
    @JvmStatic
    fun toStringFromListSplit(splits: List<Split>?): String? = splits?.let { gson.toJson(it) }

    /**
     * The anonymous TypeToken keeps the element type at runtime; without it Gson would return maps
     * instead of Split objects.
     */
    @TypeConverter
    @JvmStatic
    fun fromStringToListSplit(json: String?): List<Split>? =
        json?.let { gson.fromJson<List<Split>>(it, object : TypeToken<List<Split>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun toStringFromListString(strings: List<String>?): String? = strings?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun fromStringToListString(json: String?): List<String>? =
        json?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun toStringFromDateTime(dateTime: DateTime?): String? = dateTime?.toString()

    /**
     * Joda's string constructor parses the stored text; malformed text throws
     * IllegalArgumentException rather than returning null.
     */
    @TypeConverter
    @JvmStatic
    fun fromStringToDateTime(text: String?): DateTime? = text?.let { DateTime(it) }

    @TypeConverter
    @JvmStatic
    fun toStringFromMapBoolean(map: Map<String, Boolean?>?): String? = map?.let { gson.toJson(it) }

    /**
     * LinkedHashMap keeps the keys in their JSON order, and an entry stored as null reads back as
     * a key with a null value.
     */
    @TypeConverter
    @JvmStatic
    fun fromStringToMapBoolean(json: String?): MutableMap<String, Boolean?>? =
        json?.let { gson.fromJson<LinkedHashMap<String, Boolean?>>(it, object : TypeToken<LinkedHashMap<String, Boolean?>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun toStringFromMapAny(map: Map<String, Any?>?): String? = map?.let { gson.toJson(it) }

    /**
     * Values come back as Gson's generic types: numbers become Double and nested objects become
     * maps, so a stored 3 reads back as 3.0.
     */
    @TypeConverter
    @JvmStatic
    fun fromStringToMapAny(json: String?): MutableMap<String, Any?>? =
        json?.let { gson.fromJson<LinkedHashMap<String, Any?>>(it, object : TypeToken<LinkedHashMap<String, Any?>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun toStringFromListIcon(icons: List<OverlayCategoryData.Icon>?): String? = icons?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun fromStringToListIcon(json: String?): List<OverlayCategoryData.Icon>? =
        json?.let { gson.fromJson<List<OverlayCategoryData.Icon>>(it, object : TypeToken<List<OverlayCategoryData.Icon>>() {}.type) }
}
