/*
 * Stand-in for libmegjb.so, the carrier billing library that the application loads at start.
 * No Java code calls into it, so it is empty: System.loadLibrary("megjb") only has to succeed.
 */
