/*
 * A HashMap with String keys and values of any type, given one named type.
 */
package com.weltania.android.utils;

import java.util.HashMap;

public class BRHashMap extends HashMap<String, Object> {
}
