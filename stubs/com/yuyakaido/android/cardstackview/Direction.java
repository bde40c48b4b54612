/** Stand-in for yuyakaido CardStackView's Direction: the four ways a card leaves the stack. */
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> FREEDOM = Collections.unmodifiableList(Arrays.asList(values()));
}
