/*
 * Base type for forms, categories and items, carrying a description tag, an id and a position.
 * Descriptions are resolved through one static map shared by every instance, so setting it once
 * affects all of them; instances sort by ascending position.
 */
package com.renlalio.elite.extra.dvir.dto;

import lombok.Getter;
import lombok.Setter;

import java.util.Locale;
import java.util.Map;

public class InspectionDTO implements Comparable<InspectionDTO>{

    @Getter @Setter
    private String descriptionTag;

    @Getter @Setter
    private Integer id;

    @Getter @Setter
    private Integer position;

    // Static map of descriptionTags to localized values
    @Getter @Setter
    private static Map<String, LocalizedStringDTO> localizedStrings;


    // lookup the description in the static map from the description tag and locale
    public String getDescription(Locale locale) {
        if (localizedStrings != null) {
            LocalizedStringDTO decription = localizedStrings.get(descriptionTag);
            if (decription != null) {
                return decription.getString(locale);
            }
        }
        // Falls back to the raw tag when no map has been set or the tag has no entry in it.
        return descriptionTag;
    }

    public String getDescription() {
        return getDescription(Locale.getDefault());
    }

    @Override
    public String toString() {
        return getDescription();
    }

    // Sorting Comparable
    public int compareTo(InspectionDTO other) {
        return  position.compareTo(other.getPosition());
    }
}
