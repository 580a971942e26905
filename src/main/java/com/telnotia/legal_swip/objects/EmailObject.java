package com.telnotia.legal_swip.objects;

/**
 * One e-mail address the server holds for a user. IsActive is "true" or "false".
 */
public class EmailObject
{
    private String Email;
    private String UserId;
    private String IsActive;

    public EmailObject(String Email, String UserId, String IsActive)
    {
        this.Email = Email;
        this.UserId = UserId;
        this.IsActive = IsActive;
    }
}
