// Stand-in for Facebook Audience Network (Ad): ad services are not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
