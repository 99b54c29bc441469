package com.selvedex.macaron.shared.i18n

import com.selvedex.macaron.shared.managers.StorageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Manages string resources and provides access to translated strings.
 */
object StringManager {

    /**
     * 特殊的系统语言标识符
     */
    private const val SYSTEM_LANGUAGE = "system"
    
    // Current language setting (user's selected language, including "system")
    private val _savedLanguage = MutableStateFlow(SYSTEM_LANGUAGE)
    val savedLanguage: StateFlow<String> = _savedLanguage.asStateFlow()

    // Current locale (resolved from savedLanguage, "system" -> actual system lang)
    private val _currentLocale = MutableStateFlow("en")
    val currentLocale: StateFlow<String> = _currentLocale.asStateFlow()

    // Locale change counter
    private val _localeChangeCounter = MutableStateFlow(0)
    val localeChangeCounter: StateFlow<Int> = _localeChangeCounter.asStateFlow()

    // Language resources cache
    private val stringCache = LinkedHashMap<String, Map<String, String>>()

    // Supported languages
    private val supportedLanguages = mapOf(
        SYSTEM_LANGUAGE to LanguageInfo(SYSTEM_LANGUAGE, "System", "System"),
        "en" to LanguageInfo("en", "English", "English"),
        "zh" to LanguageInfo("zh", "Chinese Simplified", "简体中文"),
        "zh-Hant" to LanguageInfo("zh-Hant", "Chinese Traditional", "繁體中文"),
        "ja" to LanguageInfo("ja", "Japanese", "日本語"),
        "ko" to LanguageInfo("ko", "Korean", "한국어"),
        "es" to LanguageInfo("es", "Spanish", "Español"),
        "fr" to LanguageInfo("fr", "French", "Français"),
        "de" to LanguageInfo("de", "German", "Deutsch"),
        "it" to LanguageInfo("it", "Italian", "Italiano"),
        "pt" to LanguageInfo("pt", "Portuguese", "Português")
    )

    // List of actual resolved locales (excluding "system")
    private val supportedLocales = supportedLanguages.keys.filter { it != SYSTEM_LANGUAGE }

    private var isInitialized = false
    
    // Platform-provided resource reader
    private var resourceReader: I18nResourceReader? = null
    
    // Platform-provided system locale provider
    private var systemLocaleProvider: (() -> String)? = null

    /**
     * Initialize the string manager with platform-specific resource reader
     */
    fun initialize(
        resourceReader: I18nResourceReader? = null,
        systemLocaleProvider: (() -> String)? = null
    ) {
        // Only the first call has any effect; later calls keep the original reader and locale
        // provider. The reader must be stored before loading strings below, because loading reads
        // through it.
        if (!isInitialized) {
            StringManager.resourceReader = resourceReader
            StringManager.systemLocaleProvider = systemLocaleProvider
            
            // The stored value is not checked against the supported list, so an unknown value
            // stays as the saved setting while the locale resolves to "en".
            val saved = loadSavedLanguage()
            val resolved = resolveActualLocale(saved)
            _currentLocale.value = resolved
            _savedLanguage.value = saved
            
            loadStringsForLocale(resolved)
            isInitialized = true
            println("StringManager initialized with saved language: $saved, actual locale: $resolved")
        }
    }

    /**
     * Get current locale value.
     */
    fun getCurrentLocaleValue(): String {
        return _currentLocale.value
    }
    
    /**
     * Get current language setting (may be "system").
     */
    fun getCurrentLanguageSetting(): String {
        return _savedLanguage.value
    }

    /**
     * Load saved language setting from storage
     */
    private fun loadSavedLanguage(): String {
        return try {
            // When nothing has been stored yet, the setting defaults to following the system
            // language.
            StorageManager.shared.getString("com.macaron.selectedAppLanguage") ?: SYSTEM_LANGUAGE
        } catch (e: Exception) {
            println("Failed to load saved language: ${e.message}")
            SYSTEM_LANGUAGE
        }
    }

    /**
     * Resolve actual locale from the saved language setting.
     * - "system" -> system language
     * - specific language -> that language
     * - invalid/unknown -> English fallback
     */
    private fun resolveActualLocale(language: String): String {
        return when {
            // "system" is never a locale itself; it is always replaced by a concrete mapped
            // language.
            language == SYSTEM_LANGUAGE -> getSystemLanguage()
            supportedLocales.contains(language) -> language
            else -> "en"
        }
    }

    /**
     * Save language setting to storage
     */
    private fun saveLanguage(language: String) {
        try {
            StorageManager.shared.setString("com.macaron.selectedAppLanguage", language)
            println("Language saved to storage: $language")
        } catch (e: Exception) {
            println("Failed to save language: ${e.message}")
        }
    }

    /**
     * Get system language using platform-provided locale
     */
    private fun getSystemLanguage(): String {
        return try {
            val deviceLang = systemLocaleProvider?.invoke() ?: "en"
            mapSystemLanguageToSupported(deviceLang)
        } catch (e: Exception) {
            println("Failed to get system language: ${e.message}")
            "en"
        }
    }
    
    /**
     * Map system language to supported languages
     */
    private fun mapSystemLanguageToSupported(systemLang: String): String {
        return when {
            // Matching is by prefix, so "zh-Hant-TW" maps to "zh" and "en-GB" to "en". Device
            // languages not listed here resolve to "en".
            systemLang.startsWith("en") -> "en"
            systemLang.startsWith("zh") -> "zh"
            systemLang.startsWith("ja") -> "ja"
            systemLang.startsWith("ko") -> "ko"
            systemLang.startsWith("es") -> "es"
            systemLang.startsWith("fr") -> "fr"
            systemLang.startsWith("de") -> "de"
            systemLang.startsWith("it") -> "it"
            systemLang.startsWith("pt") -> "pt"
            else -> "en" // Fallback to English
        }
    }

    /**
     * Load strings for the specified locale
     */
    private fun loadStringsForLocale(locale: String) {
        // Failed loads are cached as empty maps too, so a locale is read at most once until
        // clearCache is called.
        if (stringCache.containsKey(locale)) {
            return
        }
        
        try {
            // With no reader, nothing is read and the locale is cached as empty, so lookups fall
            // through to English and then to the bracketed key.
            val jsonObject = resourceReader?.readJsonResource(locale)
            if (jsonObject != null) {
                val flattenedStrings = flattenJsonObject(jsonObject)

                stringCache[locale] = flattenedStrings
                println("Loaded ${flattenedStrings.size} strings for locale: $locale")
            } else {
                println("Failed to load strings for locale: $locale")
                stringCache[locale] = emptyMap()
            }
            
        } catch (e: Exception) {
            println("Error loading strings for locale $locale: ${e.message}")
            stringCache[locale] = emptyMap()
        }
    }
    
    /**
     * Flatten JSON object into key-value pairs
     * Converts nested JSON structure to dot-notation keys
     */
    private fun flattenJsonObject(jsonObject: JsonObject, prefix: String = ""): Map<String, String> {
        val result = mutableMapOf<String, String>()
        
        // Nested keys are joined with dots, so {"authPage":{"login":"Log in"}} yields
        // "authPage.login" -> "Log in".
        jsonObject.forEach { (key, element) ->
            val fullKey = if (prefix.isEmpty()) key else "$prefix.$key"
            
            when (element) {
                is JsonObject -> {
                    // Recursively process nested objects
                    val nestedParams = flattenJsonObject(element, fullKey)
                    result.putAll(nestedParams)
                }
                else -> {
                    // Add leaf values to result
                    try {
                        // Arrays have no primitive content and are skipped with a log message
                        // rather than failing the whole file.
                        val value = element.jsonPrimitive.content
                        result[fullKey] = value
                    } catch (e: Exception) {
                        println("Failed to extract string value for key: $fullKey")
                    }
                }
            }
        }
        
        return result
    }
    
    /**
     * Set current language
     */
    fun setLanguage(language: String) {
        // An unrecognised language is treated as "system" instead of being rejected.
        val newSetting = if (supportedLanguages.keys.contains(language)) language else SYSTEM_LANGUAGE
        val newLocale = resolveActualLocale(newSetting)

        // Both values are compared because switching between "system" and the language it resolves
        // to changes the setting but not the locale.
        if (_currentLocale.value == newLocale && _savedLanguage.value == newSetting) {
            return
        }

        _savedLanguage.value = newSetting
        _currentLocale.value = newLocale
        saveLanguage(newSetting)

        // Observers can react to this counter even when the new locale equals the old one, because
        // only the setting changed.
        _localeChangeCounter.value += 1

        // Before initialization, loading is deferred; getStringByPath loads the locale on first
        // lookup.
        if (isInitialized) {
            loadStringsForLocale(newLocale)
        }

        println("Language changed to: $newSetting (actual: $newLocale)")
    }
    
    /**
     * Set locale (alias for setLanguage).
     */
    fun setLocale(locale: String) {
        setLanguage(locale)
    }
    
    /**
     * Get string by legacy string key.
     */
    fun getString(key: String): String {
        // Legacy keys are matched case-insensitively. Other keys are lowercased with underscores
        // turned into dots, e.g. "SETTINGS_TITLE" -> "settings.title", which cannot restore
        // camel-case segments.
        val stringKey = convertOldKeyToPath(key)
        return getStringByPath(stringKey)
    }
    
    /**
     * Get string by type-safe key.
     * Automatically uses the currently selected locale.
     */
    fun getString(key: StringKey): String {
        return getStringByPath(key.path)
    }
    
    /**
     * Convert old key format to new path format
     */
    private fun convertOldKeyToPath(oldKey: String): String {
        // Handle common legacy keys
        return when (oldKey.uppercase()) {
            "AUTHPAGE_LOGINTITLE" -> "authPage.loginTitle"
            "AUTHPAGE_LOGIN" -> "authPage.login"
            else -> oldKey.lowercase().replace("_", ".")
        }
    }
    
    /**
     * Get string by path
     */
    private fun getStringByPath(path: String): String {
        // Lookup order is current locale, then English, then the path wrapped in brackets, e.g.
        // "[authPage.login]".
        val currentLocale = _currentLocale.value
        
        // Try to get from current locale
        if (!stringCache.containsKey(currentLocale)) {
            loadStringsForLocale(currentLocale)
        }
        
        val strings = stringCache[currentLocale]
        if (strings != null) {
            strings[path]?.let { return it }
        }
        
        // Fallback to English if not found
        if (currentLocale != "en") {
            if (!stringCache.containsKey("en")) {
                loadStringsForLocale("en")
            }
            
            val englishStrings = stringCache["en"]
            if (englishStrings != null) {
                englishStrings[path]?.let { return it }
            }
        }
        
        // Key not found, return key in brackets
        return "[$path]"
    }
    
    /**
     * Get supported languages
     */
    fun getSupportedLanguages(): List<LanguageInfo> {
        return supportedLanguages.values.toList()
    }

    /**
     * 获取支持的 locale 列表（不含 "system"）。
     */
    fun getSupportedLocales(): List<String> = supportedLocales.toList()

    /**
     * Check if a language is supported (including "system").
     */
    fun isLanguageSupported(language: String): Boolean {
        return supportedLanguages.keys.contains(language)
    }

    /**
     * 检查 locale 是否为有效的具体语言（不含 "system"）。
     */
    fun isLocaleSupported(locale: String): Boolean = supportedLocales.contains(locale)

    /**
     * Get current language display name
     */
    fun getCurrentLanguageDisplayName(): String {
        // This uses the saved setting, so "system" shows "System". "English" appears only when the
        // saved value is not in the supported map.
        return supportedLanguages[_savedLanguage.value]?.displayName ?: "English"
    }
    
    /**
     * Get current language native name
     */
    fun getCurrentLanguageNativeName(): String {
        return supportedLanguages[_savedLanguage.value]?.nativeName ?: "English"
    }
    
    /**
     * Clear cache
     */
    fun clearCache() {
        // Cleared locales, including those that failed earlier, are reloaded on the next lookup.
        stringCache.clear()
        // Note: Cache will be rebuilt automatically when needed
    }
}
