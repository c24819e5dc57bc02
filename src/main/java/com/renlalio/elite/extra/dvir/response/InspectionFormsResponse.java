/*
 * Bundles a list of inspection forms with a map from description tags to localized strings and two
 * URL strings. The map has the same type as the static map InspectionDTO uses to resolve
 * descriptions.
 */
package com.renlalio.elite.extra.dvir.response;

import com.renlalio.elite.extra.dvir.dto.InspectionFormDTO;
import com.renlalio.elite.extra.dvir.dto.LocalizedStringDTO;
import lombok.Getter;
import lombok.Setter;

import java.util.List;
import java.util.Map;

public class InspectionFormsResponse extends DVIRResponse {
    @Getter @Setter
    private List<InspectionFormDTO> forms;

    @Getter @Setter
    private Map<String, LocalizedStringDTO> localizedStrings;

    @Getter @Setter
    private String inspectionProceduresURL;

    @Getter @Setter
    private String disciplineMatrixURL;
}
