/*
 * Stand-in for the app's Play-Billing-backed data source (billing is a Play service that is not rebuilt here).
 * It always answers unpaid: the products the app's config offers (iapContent) are valid, none is ever purchased,
 * no price or title arrives from the store, and a purchase flow completes no purchase.
 */
package de.cyverix.app.billing

import android.app.Activity
import android.app.Application
import android.util.Log

import de.cyverix.app.MikaApplication

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

class BillingDataSource(private val application: Application) {

    private val tag = "BillingDataSource"

    fun isValidSku(productId: String): Boolean =
        (application as MikaApplication).globalConfig?.global?.iapContent?.any { it.productID == productId } == true

    fun isPurchased(productId: String): Flow<Boolean> = flowOf(false)

    fun getSkuPrice(productId: String): Flow<String> = emptyFlow()

    fun getSkuTitle(productId: String): Flow<String> = emptyFlow()

    fun launchBillingFlow(activity: Activity, productId: String) {
        Log.w(tag, "No purchase can complete here: $productId")
    }
}
