/*
 * A list of strings and an index into it, both public. They start as null and 0.
 */
package com.sdk.tysdk.bean;

import java.util.ArrayList;

public class ImageBrowseParam {
    public ArrayList<String> imags;
    public int position;
}
