/*
 * Which game event a TYRUploadInfo report describes.
 */
package com.fentato.sdk.constan;

public enum UserUploadType {
    JOIN_SERVER, CREATE_ROLE, FACTION, EXIT, UPGRADE
}
