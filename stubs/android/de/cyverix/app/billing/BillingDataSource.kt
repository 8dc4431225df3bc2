/*
 * Stand-in for the app's Play-Billing-backed data source (billing is a Play service that is not rebuilt here).
 * Nothing is sold through it: no product id is valid, nothing is ever purchased, no price or title arrives, and a
 * purchase flow never opens. It always answers unpaid.
 */
package de.cyverix.app.billing

import android.app.Activity
import android.app.Application
import android.util.Log

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

class BillingDataSource(@Suppress("unused") private val application: Application) {

    private val tag = "BillingDataSource"

    fun isValidSku(productId: String): Boolean = false

    fun isPurchased(productId: String): Flow<Boolean> = flowOf(false)

    fun getSkuPrice(productId: String): Flow<String> = emptyFlow()

    fun getSkuTitle(productId: String): Flow<String> = emptyFlow()

    fun launchBillingFlow(activity: Activity, productId: String) {
        Log.w(tag, "No purchase can complete here: $productId")
    }
}
