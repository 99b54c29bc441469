package app.navigation

import android.net.Uri
import androidx.navigation.NavHostController
import java.net.URLEncoder

/** 按是否为新用户进入邮箱注册页或邮箱登录页 */
fun emailPasswordNavigation(navController: NavHostController): (String, Boolean) -> Unit =
    { email, isRegister ->
        if (isRegister) navController.navigate("password_register/$email")
        else navController.navigate("password_login/$email")
    }

/**
 * Both values go into the route unencoded, so each must be one path segment with no '/'.
 */
fun passwordRegisterNavigation(navController: NavHostController): (String, String) -> Unit =
    { verifiedEmail, code ->
        navController.navigate("password_register/$verifiedEmail/$code")
    }

fun resetPasswordNavigation(navController: NavHostController): (String, String) -> Unit =
    { verifiedEmail, code ->
        navController.navigate("reset_password/$verifiedEmail/$code")
    }

/**
 * The last path segment is always "true" from this entry point; the name is percent-encoded
 * into its segment.
 */
fun categoryDetailNavigation(navController: NavHostController): (String, String) -> Unit =
    { categoryCode, categoryName ->
        navController.navigate("category_detail/$categoryCode/${Uri.encode(categoryName)}/true")
    }

/** Opens a page by (url, title). */
typealias RouteNavigation = (String, String) -> Unit

/**
 * url 与 title 使用 URLEncoder 编码后传递，避免 URL 特殊字符问题。
 */
fun webViewNavigation(navController: NavHostController): (String, String) -> Unit =
    { url, title ->
        navController.navigate(
            "webview/" + URLEncoder.encode(url, "UTF-8") + "/" + URLEncoder.encode(title, "UTF-8")
        )
    }
