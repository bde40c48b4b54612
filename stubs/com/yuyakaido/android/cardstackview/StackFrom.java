/** Stand-in for yuyakaido CardStackView's StackFrom: the side the cards behind the top one peek out of. */
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom
}
