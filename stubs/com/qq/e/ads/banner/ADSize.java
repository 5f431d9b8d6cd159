// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README.
package com.qq.e.ads.banner;

/**
 * Banner sizes.
 */
public enum ADSize {
    BANNER
}
