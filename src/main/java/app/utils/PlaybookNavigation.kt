package app.utils

import android.net.Uri
import app.navigation.ProjectRouter

/** Opens the category detail page of a first-level category (isSecond false). */
fun navigateToCategoryDetail(categoryId: String, title: String) {
    val navController = ProjectRouter.navController
    if (navController != null) {
        navController.navigate("category_detail/${Uri.encode(categoryId)}/${Uri.encode(title)}/false")
    }
}

/** Opens the template detail page, coming from the playbook page. */
fun navigateToProjectDetail(projectId: String) {
    val navController = ProjectRouter.navController
    if (navController != null) {
        navController.navigate("project_detail/$projectId/PLAYBOOK_PAGE")
    }
}
