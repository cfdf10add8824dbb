/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class ADListBean implements Serializable {
}
