/*
 * A value source that takes no arguments; DelegatingActivity stores these as lifecycle and input
 * hooks.
 */
package com.weltaria.common.act.v2.callback;

public interface Supplier<T> {


    T get();


}
