package app.view

import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project

/** The app's one Project API service, made on first use with the shared network client. */
object ProjectServiceHolder {
    val project: Project by lazy { Project(NetworkManager.shared) }
}
