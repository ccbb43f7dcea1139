/*
 * Empty marker interface for MVP views; it declares no methods.
 */
package com.zalbera.baby.mvp;

public interface BaseView {
}
