/* Stand-in for the old AdMob SDK's ad request: there is no ad server to ask. */
package com.google.ads;

public class AdRequest {
}
