/*
 * Four enum constants naming ad modes, with no fields or methods.
 */
package com.daldelia.enlargevpn.ads;

public enum EnumAdMode {
    ADMOB,
    FACEBOOK,
    MAX,
    IRON,
}
