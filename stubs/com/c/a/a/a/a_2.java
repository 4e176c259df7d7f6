// Stand-in for the licence checker's obfuscator (licence service, not rebuilt); a null device id is accepted.
package com.c.a.a.a;

public class a_2 {
    public a_2(byte[] salt, String packageName, String deviceId) {}
}
