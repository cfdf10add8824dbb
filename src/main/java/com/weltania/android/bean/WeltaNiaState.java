/*
 * Names one step between game and channel. toString prints the name and then the values: a uid of
 * 42 gives onLoginSuccess[42], and a state with no values gives onInit[].
 */
package com.weltania.android.bean;

import java.util.Arrays;

/**
 * 游戏与渠道之间的一步: 游戏的调用或渠道的结果, 以方法名和参数表示
 */
public class WeltaNiaState {

    private final String name;
    private final Object[] values;

    public WeltaNiaState(String name, Object... values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + Arrays.toString(values);
    }
}
