// Stand-in for the Facebook Audience Network SDK: nothing loads; every load reports "no fill".
package com.facebook.ads;

public interface Ad {
}
