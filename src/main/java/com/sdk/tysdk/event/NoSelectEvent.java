/*
 * Empty class; nothing but its type travels with an instance.
 */
package com.sdk.tysdk.event;

public class NoSelectEvent {
}
