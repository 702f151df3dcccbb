/*
 * Collects an editor's settings (content, placeholder, toolbar formats, block features, fonts,
 * limits and auto-detection) and serializes them into one JSONObject. The add/enable/with/set
 * methods only record choices in the lists and fields. populateJson then reads all of them and
 * writes the result into editorJSONObject. Call populateJson only after configuration is finished,
 * because it reads each field at that moment. The private-scope extension toJsonFeatures also
 * reads mentionConfig, customListStyles and customRegexes, so those must be set before
 * serializing.
 */
package editor.model

import android.content.Context
import editor.utils.PaddingPxValues
import org.json.JSONArray
import org.json.JSONObject
import unnamed.RTEListType.RTEUOImageList

/**
 * The formats and features lists keep insertion order, and the add methods append without checking
 * for duplicates. Only features are de-duplicated, and only when serialized.
 */
data class EditorOption(
    val context: Context,
    var content: RteContent = TextContent(""),
    var placeholder: String = "",
    val formats: MutableList<EditorFormat> = mutableListOf(),
    val features: MutableList<RteBlockType> = mutableListOf(),
    val editorJSONObject: JSONObject = JSONObject(),
    var defaultEditorProperties: DefaultEditorProperties = DefaultEditorProperties("Open sans", "14pt", "1.7"),
    var fontOptions: List<RTEWebFont> = emptyList(),
    var customListStyles: List<RTEUOImageList> = emptyList(),
    var rteFonts: List<RteFont> = emptyList(),
    var menuBar: Boolean = false,
    var htmlLimit: Int? = null

) {

    /**
     * Only addLinkFormat sets this, copying its detect argument. populateJson does not read it.
     */
    var linkEnabled:Boolean=false
    var customListEnabled:Boolean=false
    var mentionEnabled:Boolean=false
    /**
     * Stays null until enableMention runs. While null, an atMentions feature serializes as an
     * empty object and suggestions carries no mention trigger regex.
     */
    var mentionConfig:MentionsOption?=null
    /**
     * When this or phoneRegex is null, JSONObject.put removes the key, so the "regex" entry is
     * absent from the autoDetect JSON rather than written as null.
     */
    var emailRegex:String? = null
    var phoneRegex:String? = null
    var customRegexes:List<String> = emptyList()
    var showToolbar:Boolean=true
    var showStatusBar:Boolean=true
    var showFooter:Boolean=true
    /**
     * With either detector left on, which is the default, populateJson appends a LINK format.
     */
    var emailDetect:Boolean=true
    var phoneDetect:Boolean=true
    var padding:PaddingPxValues = PaddingPxValues()

    /**
     * Built during construction with a reference to this instance. It is created once, and a later
     * copy() of the data class gets a fresh one.
     */
    var editorHelper = ToolbarOptionGroup(this)

    /**
     * Appends a FONTFAMILY format and replaces fontOptions with descriptors converted using
     * context. populateJson later emits only their names under "fontOptions".
     */
    fun addFontFamily(fonts:List<RteFont>) {
        formats.add(EditorFormat(FontStyle.FONTFAMILY))
        fontOptions=fonts.toFontDescriptors(context)
    }
    fun withPlainText(text: String): EditorOption {
        this.content = TextContent(text)
        return this
    }
    /** The formats every editor starts with: bold, italic, underline and strikethrough. */
    fun setDefaults() {
        addBoldFormat()
        addItalicFormat()
        addUnderlineFormat()
        addStrikethroughFormat()
    }
    fun addIndentFormat() {
        formats.add(EditorFormat(FontStyle.INDENT))
    }
    /**
     * TextValue is the only content type that populateJson marks with isHTMLContent true.
     */
    fun withHtmlContent(html: String): EditorOption {
        this.content = TextValue(html)
        return this
    }
    fun addFontColor() {
        formats.add(EditorFormat(FontStyle.FONTCOLOR))
    }
    fun withJsonContent(jsonObject: JSONObject): EditorOption {
        this.content = JsonObjectValue(jsonObject)
        return this
    }
    fun addFontFamilyAndSize(fontList: List<RteFont>) {
        this.addFontFamily(fontList)
        this.addFontSize()
    }

    fun withPlaceholder(value: String): EditorOption {
        placeholder = value
        return this
    }
    fun setDefaultProperties(editorProperties: DefaultEditorProperties) {
        defaultEditorProperties = editorProperties
    }
    fun setContentLimit(limit: Int) {
        htmlLimit = limit
    }
    fun applyPadding(padding: PaddingPxValues) {
        this.padding = padding
    }
    fun displayToolbar(show: Boolean) {
        showToolbar = show
    }
    fun displayStatusBar(show: Boolean) {
        showStatusBar = show
    }
    fun allowMention(enabled: Boolean) {
        mentionEnabled = enabled
    }
    fun addSpecialFeature() {
        features.add(RteBlockType.video)
    }
    fun addFontSize() {
        formats.add(EditorFormat(FontStyle.FONTSIZE))
    }
     /**
      * Replaces rather than merges the custom regexes. Calling this together with enableMention
      * adds suggestions twice, but it is written once.
      */
     fun enableAutoDetectRegexes(regexes:List<String>) {
        features.add(RteBlockType.suggestions)
        customRegexes=regexes
    }
    fun addHashtagFeature() {
        features.add(RteBlockType.codeBlock)
    }

    fun addScriptFormat() {
        formats.add(EditorFormat(FontStyle.SCRIPT))
    }
    fun addEmojiFeature() {
        features.add(RteBlockType.blockquote)
    }

    fun addUnderlineFormat() {
        formats.add(EditorFormat(FontStyle.UNDERLINE))
    }
    fun addStrikethroughFormat() {
        formats.add(EditorFormat(FontStyle.STRIKETHROUGH))
    }
    fun addDirectionFormat(){
        formats.add(EditorFormat(FontStyle.DIRECTION))
    }
    fun addAlignFormat() {
        formats.add(EditorFormat(FontStyle.ALIGN))
    }
    fun addTableFeature() {
        features.add(RteBlockType.images)
    }
    fun addBoldFormat() {
        formats.add(EditorFormat(FontStyle.BOLD))
    }
    fun addHeadingsFormat() {
        formats.add(EditorFormat(FontStyle.HEADINGS))
    }
    fun addImageFeature() {
        features.add(RteBlockType.hr)
    }
    fun addLineHeightFormat() {
        formats.add(EditorFormat(FontStyle.LINEHEIGHT))
    }
    fun addItalicFormat() {
        formats.add(EditorFormat(FontStyle.ITALIC))
    }
    fun addHighlightFormat() {
        formats.add(EditorFormat(FontStyle.HIGHLIGHT))
    }

    fun addLinkFeature() {
        features.add(RteBlockType.tables)
    }
    /**
     * With an empty list, the list feature serializes as a plain string. Otherwise it becomes an
     * object whose customTypes holds each style's label and svgMarkup.
     */
    fun enableCustomListStyles(customListStyles:List<RTEUOImageList> = emptyList()) {
        this.customListEnabled=true
        features.add(RteBlockType.list)
        this.customListStyles=customListStyles
    }

    /**
     * Adds both atMentions and suggestions, so the trigger regex is placed first in the
     * suggestions regex array.
     */
    fun enableMention(enabled:Boolean=false,nodeName:String="mention",triggerRegex:String = "/(^|\\s|\\0)@([\\p{L}\\p{M}\\p{N}\\-\\+@]*(?:\\.[\\p{L}\\p{M}\\p{N}\\-\\+@]+)*)/u") {
        features.add(RteBlockType.atMentions)
        features.add(RteBlockType.suggestions)
        mentionConfig = MentionsOption(enabled,nodeName, triggerRegex)

    }
    fun setEmailAutoDetectWithRegex(detect:Boolean,regex: String? =null) {
        emailDetect=detect
        emailRegex=regex

    }
    fun setPhoneAutoDetectWithRegex(detect:Boolean,regex: String? =null){
        phoneDetect=detect
        phoneRegex=regex
    }
    fun addClearFormatting() {
        formats.add(EditorFormat(FontStyle.CLEARFORMATING))
    }
    /**
     * Passing detect=false still adds the LINK format and sets linkEnabled to false.
     */
    fun addLinkFormat(detect:Boolean=true){
        formats.add(EditorFormat(FontStyle.LINK,AutoDetectExtras(detect)))
        linkEnabled=detect
    }

    // Duplicate features (e.g. suggestions added by mentions and by regexes) are written once.
    fun List<RteBlockType>.toJsonFeatures(): JSONArray {
        val f = JSONArray()
        // distinct() keeps the first occurrence, so the output order follows the order in which
        // features were first added.
        for (feature in this.distinct()){
            if(feature==RteBlockType.images){
                    val featureJson = JSONObject()
                    featureJson.put("name",feature.value)
                    f.put(featureJson)
            }else if(feature==RteBlockType.atMentions){
                    val featureJson = JSONObject()
                    val confi = mentionConfig
                    if(confi !=null){
                        featureJson.put("name",confi.name)
                        featureJson.put("nodeOnly",!confi.customNode)
                    }
                    f.put(featureJson)
            }else if(feature==RteBlockType.list){
                if(customListStyles.isEmpty()){
                    f.put(feature.value)
                }else{
                    val featureJson = JSONObject()
                    featureJson.put("name",feature.value)
                    val cli=JSONArray()
                    for(s in customListStyles){
                        val customList = JSONObject()
                        customList.put("type",s.label)
                        customList.put("image",s.svgMarkup)
                        cli.put(customList)
                      }
                    featureJson.put("customTypes",cli)
                    f.put(featureJson)
                }
            } else if(feature==RteBlockType.suggestions){
                val featureJson = JSONObject()
                featureJson.put("name",feature.value)
                val regexes=JSONArray()
                val list = mentionConfig
                if(list != null){
                    list.triggerRegex.let { regexes.put(it) }
                }
                for (regex in customRegexes){
                    regex.let { regexes.put(it) }
                }
                featureJson.put("regexes",regexes)
                f.put(featureJson)

            }else{
                f.put(feature.value)
            }
        }
        return f
    }

    fun populateJson(): editor.model.EditorOption {
        // Content types outside these four write nothing, so any "content" key from an earlier
        // call on this same editorJSONObject stays in place.
        when (val c = content) {
            is TextContent -> {
                editorJSONObject.put("content", c.text)
                editorJSONObject.put("isHTMLContent", false)
            }

            is JsonObjectValue -> {
                editorJSONObject.put("content", c.value)
                editorJSONObject.put("isHTMLContent", false)
            }

            is TextValue -> {
                editorJSONObject.put("content", c.value)
                editorJSONObject.put("isHTMLContent", true)
            }

            is JsonTextValue -> {
                editorJSONObject.put("content", c.toJsonObject())
                editorJSONObject.put("isHTMLContent", false)
            }

            else -> Unit
        }
        editorJSONObject.put("placeholder", placeholder)
        if(emailDetect || phoneDetect){
            // Appends to the formats list itself, so the added entry stays in formats after
            // serializing.
            formats.add(EditorFormat(FontStyle.LINK,))
        }

        val uniqueList = formats
        editorJSONObject.put("formats", EditorFormat.run { uniqueList.toJsonArray() })
        // Only callable here because toJsonFeatures is a member extension that needs this
        // EditorOption as its receiver.
        var f = features.toJsonFeatures()
        // The content limit is not an RteBlockType. It is appended last to the features array as
        // {"name":"contentlimit","limit":n}.
        htmlLimit?.let {
            val htmlLimitFeature = JSONObject()
            htmlLimitFeature.put("name","contentlimit")
            htmlLimitFeature.put("limit",it)
            f.put(htmlLimitFeature)
         }
        editorJSONObject.put("features", f)
        editorJSONObject.put("defaults", defaultEditorProperties.toJson())
        editorJSONObject.put("fontOptions", JSONArray(fontOptions.getFontNames()))
        editorJSONObject.put("menubar", menuBar)
        // Written as {"email":{"detect":..,"regex":..},"phone":{...}}, even when both detectors
        // are off.
        val autoDetect = JSONObject()
        val emailJson= JSONObject()
        emailJson.put("detect",emailDetect)
        emailJson.put("regex",emailRegex)
        val phoneJson= JSONObject()
        phoneJson.put("detect",phoneDetect)
        phoneJson.put("regex",phoneRegex)
        autoDetect.put("email", emailJson)
        autoDetect.put("phone",phoneJson)
        editorJSONObject.put("autoDetect", autoDetect)
        // Returns this, and the serialized result is in editorJSONObject.
        return this
    }
}
