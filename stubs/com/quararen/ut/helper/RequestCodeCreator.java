// Stand-in for the maker's utility library: hands out activity request codes that no other caller holds.
package com.quararen.ut.helper;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCodeCreator {
    private static final AtomicInteger NEXT = new AtomicInteger(0x1000);

    private RequestCodeCreator() {
    }

    /** A new request code, within the 16 bits that FragmentActivity allows. */
    public static int a() {
        return NEXT.getAndIncrement() & 0xffff;
    }
}
