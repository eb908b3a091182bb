/*
 * Single-element enum factory that returns a new MockUserService on every get() and needs no
 * dependencies.
 */
package ru.zenrodor.velorent.core.dataservices.mock;

import dagger.internal.Factory;

public enum MockUserService_Factory implements Factory<MockUserService> {
  INSTANCE;

  @Override
  public MockUserService get() {
    return new MockUserService();
  }

  public static Factory<MockUserService> create() {
    return INSTANCE;
  }
}
