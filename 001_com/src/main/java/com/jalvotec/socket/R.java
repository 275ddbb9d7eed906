package com.jalvotec.socket;

public final class R {
    private R() {
    }

    public final static class string {
        public static final int app_name = 0x7f0e0027;

        private string() {
        }
    }
}
