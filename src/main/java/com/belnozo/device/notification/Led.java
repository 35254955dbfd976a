package com.belnozo.device.notification;

/**
 * Constants are identifiers only; the shown code attaches no colour or position to them.
 */
public enum Led
{
   LED_GOOD_READ, LED_GREEN_SPOT, LED_NOTIFICATION
}
