/*
 * Mutable record for an upload: its numeric id plus String id, name, location, type and status.
 * The two constructors differ only in whether the numeric id is set. There is no no-argument
 * constructor, so every instance starts with all five String fields passed in. The fields have
 * package access and can be written without the setters.
 */
package com.telnotia.legal_swip.objects;

public class UploadingObject
{
    /**
     * Stays 0 when the five-argument constructor is used.
     */
    int id;
    String UploadingId;
    String UploadingName;
    String UploadingLocation;
    String UploadingType;
    /**
     * Status is free text. Nothing here limits it to particular values.
     */
    String UploadingStatus;

    /**
     * Leaves id at 0. Arguments pass through the setters, which store them unchecked, nulls
     * included.
     */
    public UploadingObject(String UploadingId, String UploadingName, String UploadingLocation, String UploadingType, String UploadingStatus)
    {
        setUploadingId(UploadingId);
        setUploadingName(UploadingName);
        setUploadingLocation(UploadingLocation);
        setUploadingType(UploadingType);
        setUploadingStatus(UploadingStatus);
    }

    /**
     * Same as the five-argument constructor, with id set first.
     */
    public UploadingObject(int id, String UploadingId, String UploadingName, String UploadingLocation, String UploadingType, String UploadingStatus)
    {
        setId(id);
        setUploadingId(UploadingId);
        setUploadingName(UploadingName);
        setUploadingLocation(UploadingLocation);
        setUploadingType(UploadingType);
        setUploadingStatus(UploadingStatus);
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUploadingId() {
        return UploadingId;
    }

    public void setUploadingId(String uploadingId) {
        UploadingId = uploadingId;
    }

    public String getUploadingName() {
        return UploadingName;
    }

    public void setUploadingName(String uploadingName) {
        UploadingName = uploadingName;
    }

    public String getUploadingLocation() {
        return UploadingLocation;
    }

    public void setUploadingLocation(String uploadingLocation) {
        UploadingLocation = uploadingLocation;
    }

    public String getUploadingStatus() {
        return UploadingStatus;
    }

    public void setUploadingStatus(String uploadingStatus) {
        UploadingStatus = uploadingStatus;
    }

    public String getUploadingType() {
        return UploadingType;
    }

    public void setUploadingType(String uploadingType) {
        UploadingType = uploadingType;
    }
}
