package app.auth.model

import android.content.Context
import com.selvedex.macaron.im.database.LocalDatabase

/** Gives the app's local database, built on first use. */
interface DatabaseProvider {
    fun localDb(context: Context): LocalDatabase
}
