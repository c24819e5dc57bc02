package com.renlalio.elite.extra.dvir.dto;

import lombok.Getter;
import lombok.Setter;

import java.util.Locale;
import java.util.Map;

/**
 * One text in several languages, keyed by language code ("en", "es"...).
 */
public class LocalizedStringDTO {

    private static final String DEFAULT_LANGUAGE = "en";

    @Getter @Setter
    private Map<String, String> strings;

    /**
     * The text in the locale's language, else the English text, else null.
     */
    public String getString(Locale locale) {
        if (strings == null) {
            return null;
        }
        String text = strings.get(locale.getLanguage());
        return text != null ? text : strings.get(DEFAULT_LANGUAGE);
    }
}
