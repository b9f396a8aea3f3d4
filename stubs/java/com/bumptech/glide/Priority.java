// Stand-in for Glide 4's com.bumptech.glide.Priority (Glide ships only as an androidx AAR, which can't be
// linked here). Load jobs run in this order: IMMEDIATE first, LOW last.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
}
