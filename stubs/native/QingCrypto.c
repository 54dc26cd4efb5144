/*
 * Stand-in for libQingCrypto.so, the native side of the maker's cipher library.
 * The cipher itself stands in as Java (stubs/java/com/galtavia/qing/crypto/QingCrypto.java),
 * so this is empty: System.loadLibrary("QingCrypto") only has to succeed.
 */
