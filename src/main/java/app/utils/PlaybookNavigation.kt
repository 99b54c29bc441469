package app.utils

import app.navigation.ProjectRouter

/** Opens the category detail page of a first-level category (isSecond false). */
fun navigateToCategoryDetail(categoryId: String, title: String) {
    val navController = ProjectRouter.navController
    if (navController != null) {
        navController.navigate("category_detail/$categoryId/$title/false")
    }
}

/** Opens the template detail page, coming from the playbook page. */
fun navigateToProjectDetail(projectId: String) {
    val navController = ProjectRouter.navController
    if (navController != null) {
        navController.navigate("project_detail/$projectId/PLAYBOOK_PAGE")
    }
}
