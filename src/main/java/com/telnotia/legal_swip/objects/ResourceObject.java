package com.telnotia.legal_swip.objects;

/**
 * Data holder for a resource. There are no checks, and fields that are not passed in stay null, or
 * 0 for id.
 */
public class ResourceObject
{
    /**
     * The fields are package-private, so other classes in this package can write them directly
     * without going through the setters.
     */
    int id;
    String ResourceId;
    String ResourceName;
    /**
     * Boxed Integer, so it may be null. Unboxing it into an int would throw NullPointerException.
     */
    Integer ResourceIsDisplay;
    String ResourceHyperlink;
    String ResourceDescription;
    String regionId, languageId, categoryId;

    /**
     * The only constructor that fills regionId, languageId and categoryId. It assigns fields
     * directly rather than via the setters, and id stays 0.
     */
    public ResourceObject(String ResourceId, String ResourceName, Integer ResourceIsDisplay, String ResourceHyperlink, String ResourceDescription,String RegionId,String LanguageId,String CategoryId)
    {
        this.ResourceId = ResourceId;
        this.ResourceName = ResourceName;
        this.ResourceIsDisplay = ResourceIsDisplay;
        this.ResourceHyperlink = ResourceHyperlink;
        this.ResourceDescription = ResourceDescription;
        this.regionId = RegionId;
        this.languageId = LanguageId;
        this.categoryId = CategoryId;
    }

    /**
     * Leaves regionId, languageId and categoryId null and id at 0.
     */
    public ResourceObject(String UploadingId, String UploadingName, Integer UploadingIsDisplay, String UploadingHyperlink, String UploadingDescription)
    {
        setResourceId(UploadingId);
        setResourceName(UploadingName);
        setResourceIsDisplay(UploadingIsDisplay);
        setResourceHyperlink(UploadingHyperlink);
        setResourceDescription(UploadingDescription);
    }

    /**
     * Sets id, but regionId, languageId and categoryId stay null until their setters are called.
     */
    public ResourceObject(int id, String UploadingId, String UploadingName, Integer UploadingIsDisplay, String UploadingHyperlink, String UploadingDescription)
    {
        setId(id);
        setResourceId(UploadingId);
        setResourceName(UploadingName);
        setResourceIsDisplay(UploadingIsDisplay);
        setResourceHyperlink(UploadingHyperlink);
        setResourceDescription(UploadingDescription);
    }

    public int getId() {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getResourceId() {
        return ResourceId;
    }

    public void setResourceId(String UploadingId) {
        this.ResourceId = UploadingId;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String UploadingName) {
        this.ResourceName = UploadingName;
    }

    public Integer getResourceIsDisplay() {
        return ResourceIsDisplay;
    }

    public void setResourceIsDisplay(Integer UploadingIsDisplay)
    {
        this.ResourceIsDisplay = UploadingIsDisplay;
    }

    public String getResourceDescription() {
        return ResourceDescription;
    }

    public void setResourceDescription(String UploadingDescription) {
        this.ResourceDescription = UploadingDescription;
    }

    public String getResourceHyperlink() {
        return ResourceHyperlink;
    }

    public void setResourceHyperlink(String UploadingHyperlink) {
        this.ResourceHyperlink = UploadingHyperlink;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
