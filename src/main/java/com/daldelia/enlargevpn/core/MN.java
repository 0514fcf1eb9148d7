package com.daldelia.enlargevpn.core;

/**
 * One stored notification message (ModelNotificationList, ActivityLauncher's "message" extra).
 */
public class MN extends BaseModel {
}
