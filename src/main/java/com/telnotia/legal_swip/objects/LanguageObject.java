package com.telnotia.legal_swip.objects;

/**
 * Data holder for one language row of the user's region.
 */
public class LanguageObject
{
    private String LanId;
    private String Language;

    public LanguageObject(String LanId, String Language)
    {
        this.LanId = LanId;
        this.Language = Language;
    }

    public String getLanguageId() {
        return LanId;
    }

    public String getLanguageName() {
        return Language;
    }
}
