/*
 * Hilt entry point that MyApplication.onCreate casts its singleton component to, so that component
 * can inject the application's members.
 */
package com.sq.earning;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Members injector of MyApplication, implemented by SingletonC.
 */
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
