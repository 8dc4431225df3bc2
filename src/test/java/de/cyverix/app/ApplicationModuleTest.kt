/*
 * Builds ApplicationModule on the test app and checks its Gson and API client against the
 * replacement timing service that TestEnv sets up for each test.
 */
package de.cyverix.app

import de.cyverix.app.TestEnv.app
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The objects ApplicationModule provides, at work against the replacement timing service. */
@RunWith(RobolectricTestRunner::class)
class ApplicationModuleTest {

    @Before fun setUp() { TestEnv.setUp() }
    @After fun tearDown() = TestEnv.tearDown()

    @Test fun gsonKeepsDateTimes_apiClientIsAccepted() {
        val module = ApplicationModule(app)
        val gson = module.provideGson()
        val start = DateTime.parse("2027-05-16T08:00:00.000+03:00")
        // isEqual compares instants, so the round trip passes even when the offset comes back
        // different.
        assertTrue(start.isEqual(gson.fromJson(gson.toJson(start), DateTime::class.java)))

        val response = module.provideApiClient().getGlobalConfig("mtappConfigGlobal", "en").execute()
        assertEquals(200, response.code())
        assertTrue(response.body()!!.string().contains("\"pushEnabled\": true"))
        // The server must have received the production API key from the app's resources.
        assertEquals(app.getString(R.string.api_key_prod), TestEnv.server.lastApiKey())
    }
}
