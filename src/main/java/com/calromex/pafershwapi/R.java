package com.calromex.pafershwapi;

public final class R {
    /**
     * Nested class for string resources.
     */
    public static final class string {
        /**
         * Resource ID for the application name.
         */
        public static final int app_name = 2131886147;

        private string() {
            // constructor is private, it's a struct class
        }

    }

    /**
     * Private constructor, this is a pure static class
     */
    private R() {}
}
