package de.cyverix.app.tracking.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of the record locator lookup: the participant (and person) a registration id belongs to.
 * relay is true when the id is a relay team's, whose members are chosen after the login.
 */
data class RecordLocator(
    @Expose
    @SerializedName("recordLocatorId")
    val recordLocatorId: String? = null,

    @Expose
    @SerializedName("participantId")
    val participantId: String? = null,

    @Expose
    @SerializedName("personId")
    val personId: String? = null,

    @Expose
    @SerializedName("relay")
    val relay: Boolean? = null,

    // The participant's values a login may be checked against, by field name (e.g. "lastname").
    @Expose
    @SerializedName("validationFields")
    val validationFields: Map<String, String>? = null
) {
    /**
     * Whether the login input matches the locator's value of the module's validation field; case
     * and surrounding blanks are ignored. A field the locator has no value for matches nothing.
     */
    fun isValidatedBy(validationField: String?, validation: String?): Boolean {
        val expected = validationFields?.get(validationField ?: return false) ?: return false
        return validation != null && expected.trim().equals(validation.trim(), ignoreCase = true)
    }
}
