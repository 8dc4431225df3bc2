package de.cyverix.app.push

import android.content.Context

import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Regions

import de.cyverix.app.R

/**
 * The app's AWS access: the Cognito identity pool and the SNS region, and the state AWSUtilsBase
 * keeps between calls. NotificationsRepository calls init when it is first used.
 */
object AWSUtils : AWSUtilsBase {

    /**
     * The region of the SNS platform application and of the identity pool.
     */
    val REGION: Regions = Regions.EU_CENTRAL_1

    /**
     * The Cognito identity pool the credentials come from. It is a setting
     * (R.string.aws_identity_pool_id), read when init is called.
     */
    lateinit var IDENTITY_POOL_ID: String
        private set

    /**
     * Set on a background thread by init and read by every SNS call.
     */
    @Volatile
    override var credentialsProvider: CognitoCredentialsProvider? = null

    /**
     * The environment part of every topic name; set by init.
     */
    @Volatile
    override var environmentName: String = ""

    override fun init(context: Context) {
        IDENTITY_POOL_ID = context.getString(R.string.aws_identity_pool_id)
        super.init(context)
    }
}
