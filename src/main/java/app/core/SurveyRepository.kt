/*
 * Wraps the survey network API: it loads the default survey steps for the current locale, caches
 * them in local storage per locale and submits the user's answers. fetchSurveySteps reads the
 * locale once and uses it for both the request and the cache key, so each cache entry matches the
 * request it came from. prefetchSurveySteps runs the same fetch but drops the result and any
 * error, serving only to fill the cache. Failed or non-200 replies reach callers of fetch and
 * create as exceptions.
 */
package app.core

import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.StorageManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Survey
import com.selvedex.macaron.shared.network.models.CreateUserSurveyReply
import com.selvedex.macaron.shared.network.models.CreateUserSurveyReq
import com.selvedex.macaron.shared.network.models.CreateUserSurveyReqSurveyStepDetail
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReply
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyStep
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReq

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object SurveyRepository {

    /**
     * The locale is appended to this prefix, giving one cache entry per locale.
     */
    private const val SURVEY_CACHE_PREFIX = "survey_steps_cache_"

    private val survey: Survey = Survey(NetworkManager.shared)

    private val storage: StorageManager = StorageManager.shared

    /**
     * Lets decoding skip unknown fields; encoding in cacheSteps is not affected by it.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    /**
     * The cache changes only when the fetch succeeds.
     */
    suspend fun prefetchSurveySteps() {
        try {
            fetchSurveySteps()
        } catch (_: Exception) {
        }
    }

    suspend fun fetchSurveySteps(): List<GetDefaultSurveyReplySurveyStep> {
        val locale = StringManager.getCurrentLocaleValue()
        val reply = try {
            val request = GetDefaultSurveyReq(locale)
            val response = survey.GetDefaultSurvey(request)
            // Thrown inside the try, so it is rewrapped below: the caller sees "Network request
            // failed: Get survey failed: ...".
            if (response.code != 200) {
                throw Exception("Get survey failed: ${response.message}")
            }
            response.metadata as GetDefaultSurveyReply?
        } catch (e: Exception) {
            throw Exception("Network request failed: ${e.message}")
        }
        // An empty list is cached too, replacing any earlier entry for this locale.
        val steps = reply?.stepList ?: emptyList()
        cacheSteps(locale, steps)
        return steps
    }

    suspend fun createUserSurveyWithSteps(steps: List<CreateUserSurveyReqSurveyStepDetail>): CreateUserSurveyReply {
        // Unlike fetch, exceptions from this call reach the caller unwrapped.
        val response = survey.CreateUserSurvey(CreateUserSurveyReq(steps))
        if (response.code != 200) {
            throw Exception("Create user survey failed: ${response.message}")
        }
        // Missing metadata on a 200 reply yields a default reply rather than null.
        return response.metadata ?: CreateUserSurveyReply()
    }

    // Caching is best effort; a failure here must not affect the returned steps.
    private fun cacheSteps(locale: String, steps: List<GetDefaultSurveyReplySurveyStep>) {
        try {
            val encoded = json.encodeToString(
                ListSerializer(GetDefaultSurveyReplySurveyStep.serializer()),
                steps
            )
            storage.setString("${SURVEY_CACHE_PREFIX}${locale}", encoded)
        } catch (_: Exception) {
        }
    }
}
