/*
 * Decides, for a group of app variants, whether ads may be requested and which ad app ID and slot
 * IDs to use. isGaokaoFlutterStartupFlow gates everything: outside it every allow check passes and
 * the local config stays at its defaults. Inside it, resolveMode picks Formal or Clean from risk
 * flags and an asset override, and the shouldAllow and hide checks derive from that mode. A JSONC
 * asset config is loaded lazily once and cached. Slot lookups prefer static asset IDs when forced
 * static ads are on, then fall back to cloud IDs from AdRequestLimitUtils, AdIdRecord or MMKV.
 */
package com.sq.common_module.common.startup

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.AppCodeUtils
import com.sq.common_module.common.utils.kt.UserInfoManager
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVInt
import com.sq.common_module.common.utils.kt.getMMKVString
import org.json.JSONObject

object GaokaoSevenAdGate {
    private const val GAOKAO_SEVEN_IDENTITY_CONFIG_ASSET = "gaokao_seven_identity_config.jsonc"
    private const val GAOKAO_SEVEN_AD_CONFIG_ASSET = "gaokao_seven_ad_config.jsonc"
    private const val GAOKAO_EIGHT_CONFIG_ASSET = "gaokao_eight_ad_config.jsonc"
    private const val GAOKAO_NINE_CONFIG_ASSET = "gaokao_nine_ad_config.jsonc"
    private const val GAOKAO_TWELVE_CONFIG_ASSET = "gaokao_twelve_ad_config.jsonc"
    /**
     * Used when an asset omits an interval or gives a negative one, and as the interval in the
     * default LocalConfig.
     */
    private const val DEFAULT_REQUEST_INTERVAL_MS = 60_000L

    /**
     * Clean blocks every gated ad type inside the flow; Formal lets them through.
     */
    enum class AdMode {
        Clean,
        Formal
    }

    /**
     * key is the JSON field parseSlot reads, at top level or under "slots"; label is copied into
     * each SlotResolution.
     */
    enum class SlotType(
        val key: String,
        val label: String
    ) {
        STARTUP_SPLASH("startupSplash", "首开屏"),
        STARTUP_SPLASH_TWICE("startupSplashTwice", "二次开屏"),
        STARTUP_FULL("startupFull", "启动插全屏"),
        FOREGROUND_SPLASH("foregroundSplash", "返前台开屏"),
        BUSINESS_FULL("businessFull", "业务插全屏"),
        REWARD("reward", "激励广告"),
        FEED("feed", "信息流广告")
    }

    /**
     * source is "asset_static", "cloud" or "missing_cloud"; slotId is empty only for
     * "missing_cloud".
     */
    data class SlotResolution(
        val slotId: String,
        val source: String,
        val strategy: String,
        val label: String
    )

    /**
     * Fields stay empty when the asset lacks them; describeIdentityValidation compares them with
     * build values.
     */
    data class IdentityConfig(
        val moduleName: String = "",
        val appCode: String = "",
        val routePath: String = "",
        val jksKey: String = "",
        val packageName: String = ""
    )

    /**
     * Consulted only while isStaticAdsEnabled is true; otherwise the static getters return empty
     * strings.
     */
    private data class StaticAdConfig(
        val forceStaticAds: Boolean = false,
        val forceVisibleOnAllDevices: Boolean = false,
        val gromoreAppId: String = "",
        val splashOpenFallbackCodeId: String = "",
        val slots: Map<SlotType, String> = emptyMap()
    )

    /**
     * The defaults apply outside the flow and whenever loading fails.
     */
    private data class LocalConfig(
        val identity: IdentityConfig = IdentityConfig(),
        val staticAds: StaticAdConfig = StaticAdConfig(),
        val formalRequestIntervalMs: Long = DEFAULT_REQUEST_INTERVAL_MS,
        val cleanRequestIntervalMs: Long = DEFAULT_REQUEST_INTERVAL_MS,
        val policySource: String = "default",
        val identitySource: String = "default"
    )

    /**
     * Volatile so the lock-free read in localConfig sees a reference fully published by another
     * thread; it is never reset, so the config loads once per process.
     */
    @Volatile
    private var cachedConfig: LocalConfig? = null

    fun isGaokaoFlutterStartupFlow(): Boolean {
        return AppCodeUtils.isGaokaoSeven() ||
            AppCodeUtils.isGaokaoEight() ||
            AppCodeUtils.isGaokaoNine() ||
            AppCodeUtils.isGaokaoTwelve()
    }

    /**
     * Uses the header version when it parses as an Int, else AppUtils, and 0 if that call throws.
     */
    fun appVersionCode(): Int {
        return HttpHeaderUtils.versionCode.toIntOrNull()
            ?: runCatching { AppUtils.getAppVersionCode() }.getOrDefault(0)
    }

    fun isPrivacyAgreed(): Boolean {
        return getMMKVBool("isAgreePrivacy")
    }

    /**
     * Order matters: a forced-visible asset beats the risk flags. Example: isRiskUser = 1 with
     * forceVisibleOnAllDevices false gives Clean; the same user with it true gives Formal.
     */
    fun resolveMode(): AdMode {
        if (!isGaokaoFlutterStartupFlow()) {
            return AdMode.Formal
        }
        if (forceVisibleOnAllDevices()) {
            return AdMode.Formal
        }
        if (HttpHeaderUtils.isRiskUser != 1 && !AdRequestLimitUtils.isInnerRisk()) {
            return AdMode.Formal
        }
        return AdMode.Clean
    }

    fun isFormalMode(): Boolean = resolveMode() == AdMode.Formal

    fun isCleanMode(): Boolean = resolveMode() == AdMode.Clean

    fun modeLabel(): String {
        return when (resolveMode()) {
            AdMode.Clean -> "纯净版"
            AdMode.Formal -> "正式版"
        }
    }

    /**
     * True exactly when resolveMode is Clean, because Clean already requires the flow and no
     * forced visibility.
     */
    fun shouldHideAds(): Boolean {
        return isGaokaoFlutterStartupFlow() && !forceVisibleOnAllDevices() && !isFormalMode()
    }

    /**
     * Branches are checked top to bottom, so the forced-static message wins over the risk message,
     * and the risk message wins over the mode message.
     */
    fun hideReason(): String {
        return when {
            forceVisibleOnAllDevices() -> "静态广告强制模式开启，允许请求广告"
            HttpHeaderUtils.isRiskUser == 1 -> "风控用户命中纯净版，禁止请求广告"
            isCleanMode() -> "当前模式=纯净版，禁止请求广告"
            else -> "当前模式=正式版，允许请求广告"
        }
    }

    /**
     * Outside the flow this always allows; inside it, it follows the mode alone.
     */
    fun shouldAllowStartupSplash(): Boolean = !isGaokaoFlutterStartupFlow() || isFormalMode()

    fun shouldAllowSecondStartupSplash(): Boolean = !isGaokaoFlutterStartupFlow() || isFormalMode()

    fun shouldAllowStartupFull(): Boolean = !isGaokaoFlutterStartupFlow() || isFormalMode()

    fun shouldAllowForegroundSplash(): Boolean = !isGaokaoFlutterStartupFlow() || isFormalMode()

    /**
     * Inside the flow it also needs the MMKV int under BACK_TO_FRONT to equal 1, so a missing or
     * other value blocks it even in Formal mode.
     */
    fun shouldAllowSecondForegroundSplash(): Boolean {
        return !isGaokaoFlutterStartupFlow() || (isFormalMode() && getMMKVInt(UserInfoManager.BACK_TO_FRONT) == 1)
    }

    fun shouldAllowBusinessFull(): Boolean = !isGaokaoFlutterStartupFlow() || isFormalMode()

    fun shouldAllowReward(): Boolean = !isGaokaoFlutterStartupFlow() || isFormalMode()

    fun shouldAllowFeed(): Boolean = !isGaokaoFlutterStartupFlow() || isFormalMode()

    /**
     * Same condition as shouldHideAds, so it is true only in Clean mode.
     */
    fun shouldHideAdDecorations(): Boolean {
        return isGaokaoFlutterStartupFlow() && !forceVisibleOnAllDevices() && !isFormalMode()
    }

    fun sourceStrategyLabel(): String {
        return if (isStaticAdsEnabled()) "asset_forced_static" else "cloud_only"
    }

    fun policySource(): String = localConfig().policySource

    fun identitySource(): String = localConfig().identitySource

    fun identityConfig(): IdentityConfig = localConfig().identity

    /**
     * Needs both the flow and forceStaticAds in the asset. Outside the flow the config is the
     * default anyway.
     */
    fun isStaticAdsEnabled(): Boolean {
        return isGaokaoFlutterStartupFlow() && localConfig().staticAds.forceStaticAds
    }

    /**
     * Builds on isStaticAdsEnabled, so forceVisibleOnAllDevices in the asset does nothing unless
     * forceStaticAds is also true.
     */
    fun forceVisibleOnAllDevices(): Boolean {
        return isStaticAdsEnabled() && localConfig().staticAds.forceVisibleOnAllDevices
    }

    /**
     * Looks only at the header risk flag, not AdRequestLimitUtils.isInnerRisk as resolveMode does.
     */
    fun shouldBlockRiskUserForAds(): Boolean {
        return HttpHeaderUtils.isRiskUser == 1 && !forceVisibleOnAllDevices()
    }

    fun staticGromoreAppId(): String {
        return if (isStaticAdsEnabled()) localConfig().staticAds.gromoreAppId else ""
    }

    /**
     * The default argument reads MMKV on each call. A non-blank static ID wins; otherwise the
     * trimmed cloud ID is returned, possibly empty.
     */
    fun resolveGromoreAppId(cloudAppId: String = getMMKVString("gromore_app_id")): String {
        return staticGromoreAppId().ifBlank { cloudAppId.trim() }
    }

    /**
     * Mirrors resolveGromoreAppId's precedence so the reported source matches the ID it returns.
     */
    fun gromoreAppIdSource(cloudAppId: String = getMMKVString("gromore_app_id")): String {
        return when {
            staticGromoreAppId().isNotBlank() -> "asset_static"
            cloudAppId.isNotBlank() -> "cloud"
            else -> "missing_cloud"
        }
    }

    fun splashOpenFallbackCodeId(): String {
        return if (isStaticAdsEnabled()) localConfig().staticAds.splashOpenFallbackCodeId else ""
    }

    /**
     * Picks the interval for the current mode. parseIntervalMs already swaps negatives for the
     * default, and coerceAtLeast keeps the result at zero or more.
     */
    fun adRequestIntervalMs(): Long {
        val config = localConfig()
        return when (resolveMode()) {
            AdMode.Clean -> config.cleanRequestIntervalMs
            AdMode.Formal -> config.formalRequestIntervalMs
        }.coerceAtLeast(0L)
    }

    /**
     * Exact string equality per field. Mismatched names are joined in list order, e.g. differing
     * appCode and jksKey give "appCode,jksKey".
     */
    fun describeIdentityValidation(
        buildAppCode: String,
        buildRoutePath: String,
        buildJksKey: String,
        buildPackageName: String
    ): String {
        val config = identityConfig()
        val checks = listOf(
            "appCode" to (config.appCode == buildAppCode),
            "routePath" to (config.routePath == buildRoutePath),
            "jksKey" to (config.jksKey == buildJksKey),
            "packageName" to (config.packageName == buildPackageName)
        )

        val mismatch = checks.filter { !it.second }.joinToString(",") { it.first }
        return if (mismatch.isEmpty()) {
            "静态身份配置校验通过 source=${identitySource()}"
        } else {
            "静态身份配置校验失败 source=${identitySource()} mismatch=$mismatch config=$config"
        }
    }

    /**
     * Both lookups run eagerly; precedence is static, then cloud, then an empty ID labelled
     * missing_cloud.
     */
    fun resolveSlot(slotType: SlotType): SlotResolution {
        val staticId = staticSlot(slotType)
        val cloudId = cloudSlot(slotType)
        val strategy = sourceStrategyLabel()

        return when {
            staticId.isNotBlank() -> SlotResolution(
                slotId = staticId,
                source = "asset_static",
                strategy = strategy,
                label = slotType.label
            )

            cloudId.isNotBlank() -> SlotResolution(
                slotId = cloudId,
                source = "cloud",
                strategy = strategy,
                label = slotType.label
            )

            else -> SlotResolution(
                slotId = "",
                source = "missing_cloud",
                strategy = strategy,
                label = slotType.label
            )
        }
    }

    /**
     * Each getter re-evaluates the mode and flags, so the values reflect the moment of the call.
     */
    fun describeRuntime(): String {
        return "versionCode=${appVersionCode()} mode=${modeLabel()} privacyAgreed=${isPrivacyAgreed()} riskUser=${HttpHeaderUtils.isRiskUser} strategy=${sourceStrategyLabel()} policySource=${policySource()} requestIntervalMs=${adRequestIntervalMs()} staticAdsEnabled=${isStaticAdsEnabled()} forceVisibleOnAllDevices=${forceVisibleOnAllDevices()}"
    }

    /**
     * Returns "" when static ads are off, which makes resolveSlot fall through to the cloud ID.
     */
    private fun staticSlot(slotType: SlotType): String {
        if (!isStaticAdsEnabled()) {
            return ""
        }
        return localConfig().staticAds.slots[slotType].orEmpty().trim()
    }

    /**
     * Each branch returns the first non-blank candidate in its chain, trimmed at the end. Example
     * for STARTUP_SPLASH_TWICE: blank splashAdIdTwice and blank AdRequestLimitUtils.splashAdId
     * fall back to the MMKV key "splash_ad_id".
     */
    private fun cloudSlot(slotType: SlotType): String {
        return when (slotType) {
            SlotType.STARTUP_SPLASH -> AdRequestLimitUtils.splashAdId.ifBlank {
                getMMKVString("splash_ad_id")
            }

            SlotType.STARTUP_SPLASH_TWICE -> AdIdRecord.splashAdIdTwice.ifBlank {
                AdRequestLimitUtils.splashAdId.ifBlank { getMMKVString("splash_ad_id") }
            }

            SlotType.STARTUP_FULL -> AdIdRecord.screenImageAdId.ifBlank {
                AdRequestLimitUtils.fullAdId.ifBlank { getMMKVString("new_person_full_ad_id") }
            }

            SlotType.FOREGROUND_SPLASH -> AdRequestLimitUtils.splashAdId.ifBlank {
                getMMKVString("splash_ad_id")
            }

            SlotType.BUSINESS_FULL -> AdRequestLimitUtils.fullAdId.ifBlank {
                AdIdRecord.fullId.ifBlank { getMMKVString("new_person_full_ad_id") }
            }

            SlotType.REWARD -> AdRequestLimitUtils.rewardAdId.ifBlank {
                AdIdRecord.rewardId.ifBlank { getMMKVString("reward_ad_id") }
            }

            SlotType.FEED -> AdRequestLimitUtils.feedAdId.ifBlank {
                AdIdRecord.feedId.ifBlank { getMMKVString("special_feed_ad_id") }
            }
        }.trim()
    }

    /**
     * Double-checked locking: a lock-free read first, then a recheck under synchronized(this) so
     * concurrent first callers load once. The first result, including failure defaults, is kept.
     */
    private fun localConfig(): LocalConfig {
        cachedConfig?.let { return it }
        return synchronized(this) {
            cachedConfig ?: loadLocalConfig().also { cachedConfig = it }
        }
    }

    /**
     * Seven reads two assets. Twelve, nine and eight are tested in that order, each reading a
     * single combined asset.
     */
    private fun loadLocalConfig(): LocalConfig {
        if (!isGaokaoFlutterStartupFlow()) {
            return LocalConfig()
        }

        if (AppCodeUtils.isGaokaoSeven()) {
            return loadSplitLocalConfig(GAOKAO_SEVEN_IDENTITY_CONFIG_ASSET, GAOKAO_SEVEN_AD_CONFIG_ASSET)
        }

        val assetName =
            when {
                AppCodeUtils.isGaokaoTwelve() -> GAOKAO_TWELVE_CONFIG_ASSET
                AppCodeUtils.isGaokaoNine() -> GAOKAO_NINE_CONFIG_ASSET
                AppCodeUtils.isGaokaoEight() -> GAOKAO_EIGHT_CONFIG_ASSET
                else -> GAOKAO_EIGHT_CONFIG_ASSET
            }

        return try {
            // use closes the reader even if reading throws; the whole asset is read into memory.
            val raw = Utils.getApp().assets.open(assetName).bufferedReader().use { it.readText() }
            val root = JSONObject(stripJsonComments(raw))
            // identity is optional, and runtime falls back to the root object, so flat files
            // without a "runtime" section still parse.
            val identityJson = root.optJSONObject("identity")
            val runtimeJson = root.optJSONObject("runtime") ?: root
            // On a null identityJson the safe call yields null, and orEmpty turns each field into
            // "".
            LocalConfig(
                identity = IdentityConfig(
                    moduleName = identityJson?.optString("moduleName").orEmpty(),
                    appCode = identityJson?.optString("appCode").orEmpty(),
                    routePath = identityJson?.optString("routePath").orEmpty(),
                    jksKey = identityJson?.optString("jksKey").orEmpty(),
                    packageName = identityJson?.optString("packageName").orEmpty()
                ),
                staticAds = parseStaticAdConfig(runtimeJson),
                formalRequestIntervalMs = parseIntervalMs(runtimeJson, "formalRequestIntervalMs"),
                cleanRequestIntervalMs = parseIntervalMs(runtimeJson, "cleanRequestIntervalMs"),
                policySource = "asset:$assetName",
                identitySource = "asset:$assetName"
            )
        } catch (t: Throwable) {
            // Any throwable, such as a missing asset or a JSONException from bad JSON, yields
            // defaults. Both sources record the class name, e.g. "default:JSONException".
            LocalConfig(
                policySource = "default:${t.javaClass.simpleName}",
                identitySource = "default:${t.javaClass.simpleName}"
            )
        }
    }

    /**
     * Seven keeps identity and runtime settings in separate assets and records each source
     * separately. A failure in either file makes both fall back to defaults.
     */
    private fun loadSplitLocalConfig(
        identityAssetName: String,
        runtimeAssetName: String
    ): LocalConfig {
        return try {
            val appContext = Utils.getApp()
            val identityRaw = appContext.assets.open(identityAssetName).bufferedReader().use { it.readText() }
            val identityJson = JSONObject(stripJsonComments(identityRaw))
            val runtimeRaw = appContext.assets.open(runtimeAssetName).bufferedReader().use { it.readText() }
            val runtimeJson = JSONObject(stripJsonComments(runtimeRaw))

            LocalConfig(
                identity = IdentityConfig(
                    moduleName = identityJson.optString("moduleName"),
                    appCode = identityJson.optString("appCode"),
                    routePath = identityJson.optString("routePath"),
                    jksKey = identityJson.optString("jksKey"),
                    packageName = identityJson.optString("packageName")
                ),
                staticAds = parseStaticAdConfig(runtimeJson),
                formalRequestIntervalMs = parseIntervalMs(runtimeJson, "formalRequestIntervalMs"),
                cleanRequestIntervalMs = parseIntervalMs(runtimeJson, "cleanRequestIntervalMs"),
                policySource = "asset:$runtimeAssetName",
                identitySource = "asset:$identityAssetName"
            )
        } catch (t: Throwable) {
            LocalConfig(
                policySource = "default:${t.javaClass.simpleName}",
                identitySource = "default:${t.javaClass.simpleName}"
            )
        }
    }

    /**
     * optLong returns the default when the key is absent or not numeric. Negatives are replaced:
     * -5 becomes 60000, while 0 is kept.
     */
    private fun parseIntervalMs(json: JSONObject, key: String): Long {
        return json.optLong(key, DEFAULT_REQUEST_INTERVAL_MS).takeIf { it >= 0 } ?: DEFAULT_REQUEST_INTERVAL_MS
    }

    /**
     * Both flags default to false. Only non-blank slot values enter the map, so a missing slot
     * reads as null and staticSlot turns it into "".
     */
    private fun parseStaticAdConfig(json: JSONObject): StaticAdConfig {
        val forceStaticAds = json.optBoolean("forceStaticAds", false)
        val forceVisibleOnAllDevices = json.optBoolean("forceVisibleOnAllDevices", false)
        val gromoreAppId = json.optString("gromoreAppId").trim()
        val splashOpenFallbackCodeId = json.optString("splashOpenFallbackCodeId").trim()
        val slots = buildMap {
            SlotType.values().forEach { type ->
                val value = parseSlot(json, type.key)
                if (value.isNotBlank()) {
                    put(type, value)
                }
            }
        }

        return StaticAdConfig(
            forceStaticAds = forceStaticAds,
            forceVisibleOnAllDevices = forceVisibleOnAllDevices,
            gromoreAppId = gromoreAppId,
            splashOpenFallbackCodeId = splashOpenFallbackCodeId,
            slots = slots
        )
    }

    /**
     * A non-blank top-level key wins over the nested "slots" object. Example:
     * {"reward":"","slots":{"reward":"x"}} yields "x".
     */
    private fun parseSlot(json: JSONObject, key: String): String {
        val directValue = json.optString(key).trim()
        if (directValue.isNotBlank()) {
            return directValue
        }
        return json.optJSONObject("slots")?.optString(key)?.trim().orEmpty()
    }

    /**
     * Removes block comments first, non-greedily and across lines, so one block cannot swallow the
     * text between two blocks. Then it cuts each line from "//" to the end and trims trailing
     * whitespace before parsing.
     */
    private fun stripJsonComments(input: String): String {
        return input
            .replace(Regex("/\\*.*?\\*/", setOf(RegexOption.DOT_MATCHES_ALL)), "")
            .lineSequence()
            .map { it.replace(Regex("//.*$"), "").trimEnd() }
            .joinToString("\n")
    }
}
