// Stand-in for the streaming service's web sign-in page (not part of the client library): signs in
// the accounts of stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the login screen keeps from a sign-in: the [cookie] that names the account to
 * [YouTube]'s account calls, and the session's [visitorData] and [dataSyncId].
 */
data class SignInSession(
    val cookie: String,
    val visitorData: String,
    val dataSyncId: String,
)

object SignIn {
    /** Signs in the catalog account of [email] (any case) when [password] is its own. */
    suspend fun signIn(email: String, password: String): Result<SignInSession> =
        withContext(Dispatchers.IO) {
            runCatching {
                val account = YouTube.catalog.accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) && it.password == password }
                    ?: throw IllegalArgumentException("Wrong email or password")
                SignInSession(
                    cookie = "SAPISID=${account.id}; __Secure-3PAPISID=${account.id}",
                    visitorData = "Cgt${account.id.reversed()}",
                    dataSyncId = "${account.id}||",
                )
            }
        }
}
