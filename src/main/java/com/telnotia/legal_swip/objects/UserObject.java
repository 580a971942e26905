/*
 * Mutable record for the app user's settings: numeric id, user id, region id, language id and
 * agreement flag. The argument constructors use the setters, and the no-argument one leaves
 * everything null or 0. AgreementScreen sets Agreement to the text "true", and LanguageScreen
 * changes LanguageId before writing the record back.
 */
package com.telnotia.legal_swip.objects;

public class UserObject
{
    private int id;
    private String RegionId;
    private String LanguageId;
    /**
     * Kept as a String, not a boolean. AgreementScreen stores the literal "true", so any reader
     * has to compare text.
     */
    private String Agreement;
    private String UserId;

    /**
     * Leaves id at 0.
     */
    public UserObject(String UserId, String RegionId,String LanguageId,String Agreement)
    {
        setUserId(UserId);
        setRegionId(RegionId);
        setLanguageId(LanguageId);
        setAgreement(Agreement);
    }

    public UserObject(int id,String UserId, String RegionId,String LanguageId,String Agreement)
    {
        setId(id);
        setUserId(UserId);
        setRegionId(RegionId);
        setLanguageId(LanguageId);
        setAgreement(Agreement);
    }

    /**
     * All Strings stay null and id stays 0 until the setters run.
     */
    public UserObject()
    {

    }

    public int getId()
    {
        return id;
    }

    public String getUserId()
    {
        return UserId;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String regionId)
    {
        RegionId = regionId;
    }

    public String getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(String languageId) {
        LanguageId = languageId;
    }

    public String getAgreement() {
        return Agreement;
    }

    public void setAgreement(String agreement) {
        Agreement = agreement;
    }
}
