/*
 * Gathers fifteen nullable collaborators for the chat client into one mutable config. They can be
 * passed to the public constructor or collected with Builder, whose with methods each set one
 * field and return the same builder for chaining. Build then copies those fields through the
 * private constructor. Anything never set stays null, and since every property is a var, a built
 * config can still be changed.
 */
package app.config2

import ai.assist.ActionHandler
import ai.assist.AiAssistant
import ai.assist.AssistConfig
import ai.assist.CategoryLoader
import ai.assist.GroupLoader
import ai.assist.ListAdapterDelegate
import ai.assist.ListLoader
import ai.assist.NotesFragment
import ai.assist.ResponseLoader
import ai.assist.ScreenHost
import ai.assist.TagLoader
import ai.assist.TextSearchCallback
import ai.assist.ViewFactory
import attachment.DialogHost
import attachment.ImProvider
import attachment.TabListener

class ClientConfig(
    var connection: ImProvider?,
    var dialogHost: DialogHost?,
    var tabListener: TabListener?,
    var responseLoader: ResponseLoader?,
    var textSearchCallback: TextSearchCallback?,
    var viewFactory: ViewFactory?,
    var tagLoader: TagLoader?,
    var analytics: NotesFragment?,
    var actionHandler: ActionHandler?,
    var categoryLoader: CategoryLoader?,
    var listAdapterDelegate: ListAdapterDelegate?,
    var assistConfig: AssistConfig?,
    var screenHost: ScreenHost?,
    var aiAssistant: AiAssistant?,
    var groupLoader: GroupLoader?
) {
    /**
     * The builder's names differ from the config's: session becomes dialogHost, user tabListener,
     * encryption responseLoader, logger textSearchCallback, storage viewFactory, network
     * tagLoader, notifications actionHandler, attachments categoryLoader, chatSettings
     * listAdapterDelegate, moderator assistConfig, policy screenHost, proxy aiAssistant and theme
     * groupLoader; only connection and analytics keep their names.
     */
    private constructor(b: Builder) : this(
        connection = b.connection,
        dialogHost = b.session,
        tabListener = b.user,
        responseLoader = b.encryption,
        textSearchCallback = b.logger,
        viewFactory = b.storage,
        tagLoader = b.network,
        analytics = b.analytics,
        actionHandler = b.notifications,
        categoryLoader = b.attachments,
        listAdapterDelegate = b.chatSettings,
        assistConfig = b.moderator,
        screenHost = b.policy,
        aiAssistant = b.proxy,
        groupLoader = b.theme
    )

    class Builder {
        // Setters are private, so these values change only through the with methods below, and
        // each starts as null.
        var connection: ImProvider? = null
            private set
        var session: DialogHost? = null
            private set
        var user: TabListener? = null
            private set
        var encryption: ResponseLoader? = null
            private set
        var logger: TextSearchCallback? = null
            private set
        var storage: ViewFactory? = null
            private set
        var network: TagLoader? = null
            private set
        var analytics: NotesFragment? = null
            private set
        var notifications: ActionHandler? = null
            private set
        var attachments: CategoryLoader? = null
            private set
        var chatSettings: ListAdapterDelegate? = null
            private set
        var moderator: AssistConfig? = null
            private set
        var policy: ScreenHost? = null
            private set
        var proxy: AiAssistant? = null
            private set
        var theme: GroupLoader? = null
            private set
        var cache: ListLoader? = null
            private set

        // Unlike the other with methods this takes a non-null AssistConfig, so the moderator
        // cannot be set back to null through the builder.
        fun withModerator(mod: AssistConfig) = apply { moderator = mod }
        fun withProxy(n: AiAssistant?) = apply { proxy = n }

        fun withEncryption(d: ResponseLoader?) = apply { encryption = d }
        fun withLogger(e: TextSearchCallback?) = apply { logger = e }
        fun withConnection(a: ImProvider?) = apply { connection = a }
        fun withTheme(o: GroupLoader?) = apply { theme = o }
        fun withStorage(f: ViewFactory?) = apply { storage = f }
        fun withNetwork(g: TagLoader?) = apply { network = g }
        fun withAnalytics(h: NotesFragment?) = apply { analytics = h }
        fun withNotifications(i: ActionHandler?) = apply { notifications = i }
        fun withAttachments(j: CategoryLoader?) = apply { attachments = j }
        fun withChatSettings(k: ListAdapterDelegate?) = apply { chatSettings = k }
        fun withPolicy(m: ScreenHost?) = apply { policy = m }
        fun withSession(b: DialogHost?) = apply { session = b }
        fun withUser(c: TabListener?) = apply { user = c }

        // Each call makes a new ClientConfig from the builder's current values, so later with
        // calls do not change configs already built.
        fun build(): ClientConfig = ClientConfig(this)
    }

    companion object
}
