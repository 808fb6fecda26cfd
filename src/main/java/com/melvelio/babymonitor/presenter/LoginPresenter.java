/*
 * Declares an empty login presenter type that has no members.
 */
package com.melvelio.babymonitor.presenter;

public interface LoginPresenter {
}
