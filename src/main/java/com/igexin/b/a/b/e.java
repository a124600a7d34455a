/*
 * Base for entries holding a callback, a key passed twice through f.a (left null for a null key),
 * a value and a d reference. f() calls the callback's a(false), then clears all four before the
 * parent's f().
 */
package com.igexin.b.a.b;

public abstract class e extends com.igexin.b.a.d.d {
  public b b_4;
  public String a_9;
  public d d_3;
  public Object c;

  public e(int d, String key, b callback) {
    super(d);
    if (key != null) {
      this.a_9 = a(key);
    }
    this.b_4 = callback;
  }

  public e(String key, b callback) {
    this(0, key, callback);
  }

  private String a(String keyArgs) {
    return f.a(f.a(keyArgs));
  }

  @Override
  public void f() {
    if (b_4 != null) b_4.a(false);
    b_4 = null;
    d_3 = null;
    c = null;
    a_9 = null;
    super.f();
  }
}
