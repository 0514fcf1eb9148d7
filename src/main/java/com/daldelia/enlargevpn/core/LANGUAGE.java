/*
 * Enum of fourteen language codes, declared as lowercase constant names.
 */
package com.daldelia.enlargevpn.core;

public enum LANGUAGE {
    en,
    en_uk,
    ar,
    ru,
    tr,
    ir,
    cn,
    fr,
    hi,
    pk,
    id,
    ml,
    tl,
    tm
}
