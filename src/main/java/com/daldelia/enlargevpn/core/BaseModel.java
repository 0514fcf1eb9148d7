/*
 * Empty abstract base whose only effect is making subclasses Serializable.
 */
package com.daldelia.enlargevpn.core;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
