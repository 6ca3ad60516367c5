/*
 * Empty event posted on the default EventBus after a question is deleted.
 */
package com.code.family.tree.qa;

public class EventUpdateQa {
}
