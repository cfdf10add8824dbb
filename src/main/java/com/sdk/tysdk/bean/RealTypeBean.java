package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * Serializable type with no fields or methods, so its instances carry no data.
 */
public class RealTypeBean implements Serializable {
}
