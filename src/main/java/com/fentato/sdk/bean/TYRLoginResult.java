/*
 * Empty object handed to the login plugin's onCall; it has no fields.
 */
package com.fentato.sdk.bean;

public class TYRLoginResult {
}
