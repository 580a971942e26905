package com.telnotia.legal_swip.objects;

/**
 * One row of a pick list (region, language, law or camera): the shown name, its id, and whether it
 * is the selected row.
 */
public class SelectionObject
{
    private String Name;
    private String Id;
    private boolean Status;

    public SelectionObject(String Name, String Id, boolean Status)
    {
        this.Name = Name;
        this.Id = Id;
        setStatus(Status);
    }

    public String getName() {
        return Name;
    }

    public String getId() {
        return Id;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }
}
