// Stand-in for the Facebook Audience Network AdError, which no registry here serves.
package com.facebook.ads;

public class AdError
{
    public String getErrorMessage()
    {
        return "";
    }
}
