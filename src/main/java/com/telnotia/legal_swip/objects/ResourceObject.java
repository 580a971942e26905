/*
 * Mutable record for a resource: its id, name, display flag, hyperlink and description, plus
 * optional region, language and category ids. The eight-argument constructor assigns the fields
 * directly and fills the three scope ids. The five- and six-argument constructors use the setters
 * and leave those ids null. Only the six-argument constructor sets the numeric id. The fields have
 * package access, so code in the same package can read and write them without the accessors.
 */
package com.telnotia.legal_swip.objects;

public class ResourceObject
{
    /**
     * Defaults to 0 unless the six-argument constructor or setId is used.
     */
    int id;
    String ResourceId;
    String ResourceName;
    /**
     * Boxed Integer, so it can be null. A caller that unboxes it into an int gets a
     * NullPointerException in that case.
     */
    Integer ResourceIsDisplay;
    String ResourceHyperlink;
    String ResourceDescription;
    /**
     * These three ids are set only by the eight-argument constructor or by their setters, and are
     * null otherwise.
     */
    String regionId, languageId, categoryId;

    /**
     * Assigns fields directly instead of calling the setters, so logic added to a setter later is
     * not applied here. Leaves id at 0.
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
     * Leaves id at 0 and the region, language and category ids null.
     */
    public ResourceObject(String ResourceId, String ResourceName, Integer ResourceIsDisplay, String ResourceHyperlink, String ResourceDescription)
    {
        setResourceId(ResourceId);
        setResourceName(ResourceName);
        setResourceIsDisplay(ResourceIsDisplay);
        setResourceHyperlink(ResourceHyperlink);
        setResourceDescription(ResourceDescription);
    }

    /**
     * Same as the five-argument constructor, with the numeric id set first.
     */
    public ResourceObject(int id, String ResourceId, String ResourceName, Integer ResourceIsDisplay, String ResourceHyperlink, String ResourceDescription)
    {
        setId(id);
        setResourceId(ResourceId);
        setResourceName(ResourceName);
        setResourceIsDisplay(ResourceIsDisplay);
        setResourceHyperlink(ResourceHyperlink);
        setResourceDescription(ResourceDescription);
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

    public void setResourceId(String ResourceId) {
        this.ResourceId = ResourceId;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String ResourceName) {
        this.ResourceName = ResourceName;
    }

    public Integer getResourceIsDisplay() {
        return ResourceIsDisplay;
    }

    public void setResourceIsDisplay(Integer ResourceIsDisplay)
    {
        this.ResourceIsDisplay = ResourceIsDisplay;
    }

    public String getResourceDescription() {
        return ResourceDescription;
    }

    public void setResourceDescription(String ResourceDescription) {
        this.ResourceDescription = ResourceDescription;
    }

    public String getResourceHyperlink() {
        return ResourceHyperlink;
    }

    public void setResourceHyperlink(String ResourceHyperlink) {
        this.ResourceHyperlink = ResourceHyperlink;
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
