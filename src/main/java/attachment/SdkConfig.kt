/*
 * Holds the settings the SDK runs with and builds them through a fluent builder. ConfigBuilder
 * starts every field at a default, each setter overwrites one field and returns the builder so
 * calls chain, and build() copies the current values into a new SdkConfig. The builder can be
 * built again after more setter calls, and each build yields a separate config. A list passed to
 * setAllowedFileTypes is shared by reference, not copied. The six properties declared in the class
 * body are not set by the builder and keep their initial values until assigned on the config
 * itself.
 */
package attachment

/**
 * Every constructor parameter is a var, so any value the builder produced can still be changed on
 * the built object.
 */
class SdkConfig(
    var userId: String?,
    var userAgent: String,
    var cipherKey: String?,
    var deviceId: String?,
    var serverName: String,
    var serverBuildId: String,
    var fileCompression: Boolean,
    var maxFileSize: Int,
    var toastMessage: String?,
    var cacheEnabled: Boolean,
    var sendReceipts: Boolean,
    var domainName: String?,
    var allowedFileTypes: ArrayList<String>?,
    var unsupportedFileTypeMessage: String?,
    var offlineMode: Boolean,
    var cacheDirectory: String?
) {
    /** Subfolder of Pictures/Downloads that saved files go in; null saves them at the top. */
    var folderName: String? = null

    /** Whether the SDK writes its debug log (network calls, log files). */
    var isDebugEnabled: Boolean = false

    /** Whether the SDK runs over a secure connection; only then does it handle chat notifications. */
    var isSecureConnection: Boolean = false

    /** The FileProvider authority the SDK opens downloaded files with. */
    var authority: String? = null

    /** The composer's long-press menu offers no paste (nor paste as plain text). */
    var isPasteDisabled: Boolean = false

    /** The composer's long-press menu offers no copy. */
    var isCopyDisabled: Boolean = false

    /**
     * Fallback values for the builder; private to SdkConfig but reachable from the nested builder.
     */
    private companion object Defaults {
        val sdkName = "Android IM SDK"
        val sdkPrefix = "im"
        val defaultDomain = "service.example"
        val sdkVersion = "80000"
    }

    /**
     * Properties are readable from outside, but their private setters mean they change only
     * through the set methods below.
     */
    class ConfigBuilder {
        var userId: String? = null
            private set
        var userAgent: String = Defaults.sdkName
            private set
        var cipherKey: String? = null
            private set
        var deviceId: String? = null
            private set
        /**
         * serverName and serverBuildId have no setter methods, so every built config carries these
         * defaults.
         */
        var serverName: String = Defaults.sdkPrefix
            private set
        var domainName: String = Defaults.defaultDomain
            private set
        var serverBuildId: String = Defaults.sdkVersion
            private set
        var fileCompression: Boolean = false
            private set
        /**
         * The default limit equals 10 × 1024 × 1024.
         */
        var maxFileSize: Int = 10485760
            private set
        var toastMessage: String? = null
            private set
        var cacheEnabled: Boolean = false
            private set
        /**
         * Receipts are on unless turned off, unlike the other Boolean switches here, which default
         * to false.
         */
        var sendReceipts: Boolean = true
            private set
        var allowedFileTypes: ArrayList<String>? = null
            private set
        var unsupportedFileTypeMessage: String? = null
            private set
        var offlineMode: Boolean = false
            private set
        var cacheDirectory: String? = null
            private set

        /**
         * Accepts null, as do setDeviceId and setAllowedFileTypes; the other String setters take
         * only non-null values.
         */
        fun setUserId(userId: String?): ConfigBuilder {
            this.userId = userId
            return this
        }
        fun setAllowedFileTypes(allowedFileTypes: ArrayList<String>?): ConfigBuilder {
            this.allowedFileTypes = allowedFileTypes
            return this
        }

        /**
         * Stores the path as given; nothing here checks that it exists or is writable.
         */
        fun setCacheDirectory(cacheDirectory: String): ConfigBuilder {
            this.cacheDirectory = cacheDirectory
            return this
        }

        // Sets the cache directory without returning the builder; accepts null
        internal fun setCacheDirectoryRaw(cacheDirectory: String?) {
            this.cacheDirectory = cacheDirectory
        }

        fun setUnsupportedFileTypeMessage(unsupportedFileTypeMessage: String): ConfigBuilder {
            this.unsupportedFileTypeMessage = unsupportedFileTypeMessage
            return this
        }

        fun setUserAgent(userAgent: String): ConfigBuilder {
            this.userAgent = userAgent
            return this
        }

        fun setCipherKey(cipherKey: String): ConfigBuilder {
            this.cipherKey = cipherKey
            return this
        }

        fun setCacheEnabled(cacheEnabled: Boolean): ConfigBuilder {
            this.cacheEnabled = cacheEnabled
            return this
        }

        fun setToastMessage(toastMessage: String): ConfigBuilder {
            this.toastMessage = toastMessage
            return this
        }

        fun setDomainName(domainName: String): ConfigBuilder {
            this.domainName = domainName
            return this
        }

        fun setDeviceId(deviceId: String?): ConfigBuilder {
            this.deviceId = deviceId
            return this
        }

        fun setSendReceipts(sendReceipts: Boolean): ConfigBuilder {
            this.sendReceipts = sendReceipts
            return this
        }

        fun setFileCompression(fileCompression: Boolean): ConfigBuilder {
            this.fileCompression = fileCompression
            return this
        }

        fun setOfflineMode(offlineMode: Boolean): ConfigBuilder {
            this.offlineMode = offlineMode
            return this
        }

        fun setMaxFileSize(maxFileSize: Int): ConfigBuilder {
            this.maxFileSize = maxFileSize
            return this
        }

        /**
         * Arguments go in the constructor's positional order, so domainName comes after
         * sendReceipts here though it is declared earlier in the builder; changing the
         * constructor's parameter order requires matching this call, or same-typed values would
         * silently swap.
         */
        fun build(): SdkConfig {
            return SdkConfig(
                userId,
                userAgent,
                cipherKey,
                deviceId,
                serverName,
                serverBuildId,
                fileCompression,
                maxFileSize,
                toastMessage,
                cacheEnabled,
                sendReceipts,
                domainName,
                allowedFileTypes,
                unsupportedFileTypeMessage,
                offlineMode,
                cacheDirectory
            )
        }
    }
}
