/* Stand-in for Daum AdAM's ad error. */
package net.daum.adam.publisher.impl;

public enum AdError {
    NO_AD
}
