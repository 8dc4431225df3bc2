/*
 * Carries the two optional login arguments, the login id and the last name, and converts them to
 * and from a Bundle or a SavedStateHandle. It uses the keys "login_id" and "lastname", the same
 * values as LoginFragment's INTENT_KEY constants. A missing key reads back as null.
 */
package de.cyverix.app.tracking

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle

data class LoginFragmentArgs(
    val loginId: String? = null,
    val lastname: String? = null
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // Sets the bundle's class loader before any value is read.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            return LoginFragmentArgs(
                loginId = if (bundle.containsKey("login_id")) bundle.getString("login_id") else null, lastname = if (bundle.containsKey("lastname")) bundle.getString("lastname") else null)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginFragmentArgs {
            return LoginFragmentArgs(
                loginId = if (savedStateHandle.contains("login_id")) savedStateHandle["login_id"] else null, lastname = if (savedStateHandle.contains("lastname")) savedStateHandle["lastname"] else null)
        }
    }

    fun toBundle(): Bundle {
        val result = Bundle()
        // putString also stores null values, so a round trip through fromBundle gives back null
        // for them.
        result.putString("login_id", this.loginId)
        result.putString("lastname", this.lastname)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["login_id"] = this.loginId
        result["lastname"] = this.lastname
        return result
    }
}
