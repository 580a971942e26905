/*
 * Plain mutable record for a category's ids, name, titles, descriptions and link, with a getter
 * and setter per field. Both argument constructors fill every field through the setters, and only
 * the longer one also sets the numeric Id. The no-argument constructor leaves every String null
 * and Id at 0, so the caller has to fill the fields through the setters.
 */
package com.telnotia.legal_swip.objects;

public class CategoryObject
{
    /**
     * Numeric Id, separate from the String CategoryId. It stays 0 unless the fifteen-argument
     * constructor or setId supplies it.
     */
    private int Id;
    /**
     * All the ids below are kept as Strings and are never parsed or compared by this class.
     */
    private String CategoryId;
    private String RegionId;
    private String LanId;
    /**
     * Stored like the other ids, with no check against CategoryId, so a category can name itself
     * or a missing id here.
     */
    private String ParentCategoryId;
    private String Name;
    private String UpperTitle;
    private String LowerTitle;
    private String LowerDesc;
    private String LawTypeId;
    private String Url;

    /**
     * The two title and description pairs are set last in both argument constructors. They hold
     * any text, including null.
     */
    private String Title1;
    private String Title1Desc;
    private String Title2;
    private String Title2Desc;


    /**
     * Leaves Id at 0 and every String null until the setters run.
     */
    public CategoryObject()
    {

    }

    /**
     * Sets every field except Id, which keeps its default of 0. Each argument goes through its
     * setter, so a change to a setter also changes how objects are built here.
     */
    public CategoryObject(String CategoryId, String RegionId, String LanId, String ParentCategoryId, String Name, String UpperTitle, String LowerTitle, String LowerDesc, String LawTypeId, String Url
        ,String Title1,String Title1Desc,String Title2,String Title2Desc)
    {
        setCategoryId(CategoryId);
        setRegionId(RegionId);
        setLanId(LanId);
        setParentCategoryId(ParentCategoryId);
        setName(Name);
        setUpperTitle(UpperTitle);
        setLowerTitle(LowerTitle);
        setLowerDesc(LowerDesc);
        setLawTypeId(LawTypeId);
        setUrl(Url);

        setTitle1(Title1);
        setTitle1Desc(Title1Desc);
        setTitle2(Title2);
        setTitle2Desc(Title2Desc);


    }
     /**
      * Same as the fourteen-argument constructor, except that the numeric Id is set first.
      */
     public CategoryObject(int Id,String CategoryId, String RegionId, String LanId, String ParentCategoryId, String Name, String UpperTitle, String LowerTitle, String LowerDesc, String LawTypeId, String Url
            ,String Title1,String Title1Desc,String Title2,String Title2Desc)
     {
         setId(Id);
         setCategoryId(CategoryId);
         setRegionId(RegionId);
         setLanId(LanId);
         setParentCategoryId(ParentCategoryId);
         setName(Name);
         setUpperTitle(UpperTitle);
         setLowerTitle(LowerTitle);
         setLowerDesc(LowerDesc);
         setLawTypeId(LawTypeId);
         setUrl(Url);
         setTitle1(Title1);
         setTitle1Desc(Title1Desc);
         setTitle2(Title2);
         setTitle2Desc(Title2Desc);

     }
    public int getId() {
        return Id;
    }

    /**
     * Like every setter here, it stores the value as given, with no validation, and accepts null
     * for the String fields.
     */
    public void setId(int id) {
        Id = id;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String regionId)
    {
        RegionId = regionId;
    }

    public String getLanId() {
        return LanId;
    }

    public void setLanId(String lanId)
    {
        LanId = lanId;
    }

    public String getParentCategoryId() {
        return ParentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId)
    {
        ParentCategoryId = parentCategoryId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUpperTitle() {
        return UpperTitle;
    }

    public void setUpperTitle(String upperTitle) {
        UpperTitle = upperTitle;
    }

    public String getLowerTitle() {
        return LowerTitle;
    }

    public void setLowerTitle(String lowerTitle) {
        LowerTitle = lowerTitle;
    }

    public String getLowerDesc() {
        return LowerDesc;
    }

    public void setLowerDesc(String lowerDesc) {
        LowerDesc = lowerDesc;
    }

    public String getLawTypeId() {
        return LawTypeId;
    }

    public void setLawTypeId(String lawTypeId) {
        LawTypeId = lawTypeId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTitle1() {
        return Title1;
    }

    public void setTitle1(String title1) {
        Title1 = title1;
    }

    public String getTitle1Desc() {
        return Title1Desc;
    }

    public void setTitle1Desc(String title1Desc) {
        Title1Desc = title1Desc;
    }

    public String getTitle2() {
        return Title2;
    }

    public void setTitle2(String title2) {
        Title2 = title2;
    }

    public String getTitle2Desc() {
        return Title2Desc;
    }

    public void setTitle2Desc(String title2Desc) {
        Title2Desc = title2Desc;
    }
}
