/*
 * Keeps one shared instance and applies keyed updates to e entries. Each keyed a(...) overload
 * ends in the twelve-argument one, which looks up key, type and owner through the object stored by
 * a(cache). If it finds an entry whose r() is false, it copies the request fields onto it and
 * hands it to a(ce, forceSet). With nothing stored, nothing found or r() true, it returns null.
 * d() zeroes the four volatile counters of the shared instance, so b() must have run first.
 */
package com.igexin.b.a.b;

import com.igexin.b.a.d.a.a;

import java.util.concurrent.TimeUnit;

public class c extends com.igexin.b.a.d.e {
  private byte[] w;
  private byte[] v;
  public volatile long d;
  public volatile long e;
  public volatile long b;
  public volatile long c;
  static c a_7 = null;
  a<String, Integer, b, e> f;

  /**
   * Creates the shared instance on the first call and returns that same one afterwards.
   */
  public static c b() {
    if (a_7 == null) a_7 = new c();
    return a_7;
  }

  public static void d() {
    a_7.b = 0L;
    a_7.d = 0L;
    a_7.c = 0L;
    a_7.e = 0L;
  }

  public e a(String key, int type, b owner, Object value, boolean forceSet) {
    // Defaults: size -1, timeout -1 ms, priority 0, and no argument, listener, dimension or
    // filter.
    return a(key, type, owner, value, forceSet, -1, -1L, (byte) 0, null, null);
  }

  public e a(String key, int type, b owner, Object value, boolean forceSet, int size, long timeout, byte priority, Object arg, com.igexin.b.a.d.a.c listener) {
    return a(key, type, owner, value, forceSet, size, timeout, priority, arg, listener, 0, null);
  }

  public e a(String key, int type, b owner, Object value, boolean forceSet, int size, long timeout, byte priority, Object arg, com.igexin.b.a.d.a.c listener, int dimension, com.igexin.b.a.d.a.f filter) {
    if (f == null) {
      e ce = null;
      return ce;
    }
    e ce = f.a(key, type, owner);
    // The filter, when given, is applied with its dimension before the fields are copied.
    if (ce != null) if (!ce.r()) {
      if (filter != null) {
        ce.a(dimension, filter);
      }
      a(ce, value, forceSet, size, timeout, priority, arg, listener);
      return ce;
    } else {
      return null;
    }
    return ce;
  }

  public e a(String key, int type, b owner, Object value, boolean forceSet, int dimension, com.igexin.b.a.d.a.f filter) {
    return a(key, type, owner, value, forceSet, -1, -1L, (byte) 0, null, null, dimension, filter);
  }

  public byte[] a() {
    return w;
  }

  public final void c() {
    f();
  }

  public void a(a<String, Integer, b, e> cache) {
    this.f = cache;
  }

  public void a(byte[] rawData) {
    this.v = rawData;
    // Keeps the raw bytes in v and the result of com.igexin.b.b.a.a in w, which a() returns.
    w = com.igexin.b.b.a.a(rawData);
    if (w != null) {

    }
  }

  boolean a(e ce, Object value, boolean forceSet, int size, long timeout, byte priority, Object arg, com.igexin.b.a.d.a.c listener) {
    ce.c = value;
    // The timeout is always read as milliseconds.
    ce.a(timeout, TimeUnit.MILLISECONDS);
    ce.x = size;
    ce.a(priority);
    ce.C = arg;
    ce.a(listener);
    return a(ce, forceSet);
  }
}
