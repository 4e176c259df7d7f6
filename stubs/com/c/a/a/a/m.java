// Stand-in for the licence checker's callback (licence service, not rebuilt): a() allow, b() refuse, c() error.
package com.c.a.a.a;

public interface m {
    void a();

    void b();

    void c();
}
