package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.model.entity.Task;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ToDoModule_ProvideTaskListFactory implements Factory<List<Task.Record>> {
  @Override
  public List<Task.Record> get() {
    return provideTaskList();
  }

  public static ToDoModule_ProvideTaskListFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static List<Task.Record> provideTaskList() {
    return Preconditions.checkNotNullFromProvides(ToDoModule.provideTaskList());
  }

  /**
   * Holder idiom: INSTANCE is built on the first create call, and JVM class initialisation
   * guarantees there is only one.
   */
  private static final class InstanceHolder {
    private static final ToDoModule_ProvideTaskListFactory INSTANCE = new ToDoModule_ProvideTaskListFactory();
  }
}
