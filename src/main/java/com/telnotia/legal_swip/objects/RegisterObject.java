package com.telnotia.legal_swip.objects;

/**
 * What the device sends to register itself: its id, a push token and the device kind.
 */
public class RegisterObject
{
    private String Udid;
    private String Token;
    private String Device;

    public RegisterObject(String Udid, String Token, String Device)
    {
        this.Udid = Udid;
        this.Token = Token;
        this.Device = Device;
    }

    public String getUdid() {
        return Udid;
    }

    public String getToken() {
        return Token;
    }

    public String getDevice() {
        return Device;
    }
}
