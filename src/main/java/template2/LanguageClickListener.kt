package template2

import zim.model.ZIMTemplateLanguage

/** The parent of TemplateLanguageFragment: told which template language the user picked. */
interface LanguageClickListener {
    fun onLanguageClick(language: ZIMTemplateLanguage)
}
