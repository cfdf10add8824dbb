/*
 * Empty object handed to the init plugin's onCall; it has no fields.
 */
package com.fentato.sdk.bean;

public class TYRInitResult {
}
