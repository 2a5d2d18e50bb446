// Stand-in for the Facebook Audience Network Ad, which no registry here serves.
package com.facebook.ads;

public interface Ad {}
