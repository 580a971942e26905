package com.telnotia.legal_swip.objects;

/**
 * Data holder for one region row, as the server lists it.
 */
public class RegionObject
{
    private String RegionId;
    private String RegionName;

    public RegionObject(String RegionId, String RegionName)
    {
        this.RegionId = RegionId;
        this.RegionName = RegionName;
    }

    public String getRegionId() {
        return RegionId;
    }

    public String getRegionName() {
        return RegionName;
    }
}
